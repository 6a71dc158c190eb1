/*
 * Shows one publication in a full-screen dialog: its title, both descriptions, an optional link
 * and a swipeable set of its media. The media list is sorted and one indicator view is inflated
 * per item. The item at currentIndex is shown by placing a new OneMediaFragment in the container.
 * SwipeTouchListener calls onSwipeLeft and onSwipeRight, which move currentIndex within the list,
 * update the indicators and swap the fragment. A link is taken from the text after "lien:" in the
 * short description, which is then cut at that point. Otherwise, a non-empty link-over value is
 * used.
 */
package com.brilerix.academy.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.academy.records.MediaItem;
import app.academy.records.Publication;
import app.ui.callback.SwipeListener;
import app.ui.fragment.OneMediaFragment;
import app.ui.gesture.SwipeTouchListener;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.OpenLinkOverClickListener;
import app.ui.listeners.OpenLinkClickListener;
import app.util.UiHelper;

import com.brilerix.academy.R;

import java.util.Collections;

public class QuickPlayerActivityDialog extends BaseActivity implements SwipeListener {

    public Publication publication;

    public CardView closeCard;

    public TextView titleView;
    public TextView shortDescView;
    public TextView longDescView;
    public TextView linkView;

    public FrameLayout container;
    public LinearLayout indicatorLayout;

    /**
     * Zero-based position of the media item on screen. The swipe handlers keep it between 0 and
     * pageCount - 1.
     */
    public int currentIndex;
    /**
     * Number of media items. It stays 0 when the publication has no media list, and then neither
     * swipe handler does anything.
     */
    public int pageCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The SDK level is read once here to choose the Html.fromHtml overload used below.
        int sdk = Build.VERSION.SDK_INT;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quick_player);

        if(getIntent().getSerializableExtra("publication") != null) {
            publication = (Publication) getIntent().getSerializableExtra("publication");
        }

        // The publication extra is required; without it, finish() is requested and onCreate ends.
        if(publication != null) {
            UiHelper.getConfiguration(this);
            currentIndex = 0;
        } else {
            finish();
            return;
        }

        titleView = findViewById(R.id.tv_title_quickplayer);
        shortDescView = findViewById(R.id.tv_short_desc_quickplayer);
        longDescView = findViewById(R.id.tv_long_desc_quickplayer);
        linkView = findViewById(R.id.tv_link_quickplayer);
        container = findViewById(R.id.fl_quickplayer);
        indicatorLayout = findViewById(R.id.ll_indicators_quickplayer);
        closeCard = findViewById(R.id.cv_close_quickplayer);
        CardView fillCard = findViewById(R.id.cv_full_quickplayer);

        SwipeTouchListener listener = new SwipeTouchListener(this, container, this);

        titleView.setText(publication.getName());

        // The five characters of "lien:" are skipped to get the link. "Intro lien:xyz" gives the
        // link "xyz", and "Intro " is kept as the short description.
        int linkIndex = publication.getShortDescription().indexOf("lien:");

        if(linkIndex >= 0) {

            String link = publication.getShortDescription().substring(linkIndex + 5);
            // The publication object itself is changed, so the short-description view below shows
            // only the text before the marker.
            publication.setShortDescription(publication.getShortDescription().substring(0, linkIndex));

            // When "lien:" ends the text, the link is empty and nothing is set on the link view.
            // The link-over branch is not tried in that case either.
            if(link.length() > 0) {

                if(sdk >= Build.VERSION_CODES.N) {
                    // The view shows the formatted placeholder text, not the URL. API 24 and later
                    // use FROM_HTML_MODE_LEGACY; older versions use the one-argument form.
                    linkView.setText(Html.fromHtml(String.format(getResources().getString(R.string.link), getResources().getString(R.string.link_holder)), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    linkView.setText(Html.fromHtml(String.format(getResources().getString(R.string.link), getResources().getString(R.string.link_holder))));
                }

                linkView.setOnClickListener(new OpenLinkClickListener(this, link));
                linkView.setVisibility(View.VISIBLE);
            }

        } else if(publication.getLinkOver() != null && publication.getLinkOver().length() > 0) {

            if(sdk >= Build.VERSION_CODES.N) {
                linkView.setText(Html.fromHtml(String.format(getResources().getString(R.string.link), getResources().getString(R.string.link_holder)), Html.FROM_HTML_MODE_LEGACY));
            } else {
                linkView.setText(Html.fromHtml(String.format(getResources().getString(R.string.link), getResources().getString(R.string.link_holder))));
            }

            linkView.setOnClickListener(new OpenLinkOverClickListener(this));
            linkView.setVisibility(View.VISIBLE);
        }

        shortDescView.setText(publication.getShortDescription());
        longDescView.setText(publication.getLongDescription());

        if(publication.getMedias() != null) {

            pageCount = publication.getMedias().size();

            if(pageCount == 0) {
                container.setVisibility(View.GONE);
            } else {

                // The sort is done in place and depends on MediaItem's natural ordering. Every
                // index used later, including in the swipe handlers, refers to this sorted order.
                Collections.sort(publication.getMedias());

                for (int i=0; i < pageCount; i++) {

                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Each indicator is inflated without a parent. Only the one at currentIndex is
                    // made visible here; the others keep their layout visibility until
                    // updateIndicators runs.
                    View item = inflater.inflate(R.layout.page_indicator, null);

                    if(i == currentIndex) {
                        CardView indicator = item.findViewById(R.id.one_indicator_newcomers);
                        indicator.setVisibility(View.VISIBLE);
                    }

                    indicatorLayout.addView(item);
                }

                // The first media item is shown at once. Later fragments replace it under the same
                // tag.
                MediaItem item = publication.getMedias().get(currentIndex);
                OneMediaFragment fragment = new OneMediaFragment(item, this);
                androidx.fragment.app.FragmentManager manager = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.fl_quickplayer, fragment, "OneMediaFragment");
                transaction.commit();
            }

        } else {
            container.setVisibility(View.GONE);
        }

        closeCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }) ;

    }

    @Override
    public void onSwipeLeft() {

        // A left swipe moves forward. With 3 items, a swipe at index 2 does nothing.
        if(currentIndex < (pageCount-1)) {

            currentIndex++;
            updateIndicators(currentIndex);

            MediaItem item = publication.getMedias().get(currentIndex);
            OneMediaFragment fragment = new OneMediaFragment(item, this);
            androidx.fragment.app.FragmentManager manager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.fl_quickplayer, fragment, "OneMediaFragment");
            transaction.commit();
        }
    }

    @Override
    public void onSwipeRight() {

        // A right swipe moves back. At index 0 it does nothing.
        if(currentIndex > 0) {

            currentIndex--;
            updateIndicators(currentIndex);

            MediaItem item = publication.getMedias().get(currentIndex);
            OneMediaFragment fragment = new OneMediaFragment(item, this);
            androidx.fragment.app.FragmentManager manager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.fl_quickplayer, fragment, "OneMediaFragment");
            transaction.commit();
        }
    }

    /**
     * Assumes indicatorLayout holds exactly pageCount children, in media order, one per item. For
     * position 1 of 3, the second indicator is shown and the first and third are hidden.
     */
    public final void updateIndicators(int position) {

        for (int i = 0; i < pageCount; i++) {
            CardView indicator = indicatorLayout.getChildAt(i).findViewById(R.id.one_indicator_newcomers);
            if (i == position) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the given context start the viewer even if it is not an
     * activity. Any exception is turned into a short toast, including a parse failure or no app
     * able to open the URI.
     */
    public final void openLink(Context context, String link) {

        try {
            Uri uri = Uri.parse(link);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(this, R.string.link_error_format, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the window to fill the screen in both directions. This runs on every resume.
     */
    @Override
    public void onResume() {

        super.onResume();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height =  ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }
}
