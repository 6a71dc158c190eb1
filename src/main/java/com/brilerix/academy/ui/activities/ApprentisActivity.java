/*
 * Shows apprenticeship publications one at a time as a swipeable carousel. Each item's image goes
 * into the ImageView, a StagesFragment for the same index goes into the frame below it, and a row
 * of dots marks the position. onCreate connects the view model's state to showResultAlert and then
 * asks PublicationManager to load the "apprenti" category. When a success code arrives, the dots,
 * buttons, image and first fragment are built. Buttons and swipes call showNext or showPrevious,
 * which move currentPosition and then redraw the indicators, buttons, image and fragment in that
 * order; next on the last item closes the activity.
 */
package com.brilerix.academy.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;

import app.api.model.StringHolder;
import app.api.status.ResultCode;
import app.ui.callback.SwipeListener;
import app.data.DataManager;
import app.data.PublicationManager;
import app.ui.gesture.SwipeTouchListener;
import app.academy.records.MediaItem;
import app.academy.records.Publication;
import app.ui.listeners.BaseActivity;
import app.ui.fragment.StagesFragment;
import app.util.UiHelper;
import app.viewmodel.feature.ApprenticeshipViewModel;

import com.brilerix.academy.R;
import com.brilerix.academy.api.Constants;

import java.util.Objects;

/** apprentis activity **/

public class ApprentisActivity extends BaseActivity implements View.OnClickListener, SwipeListener
{
    // elements
    public ProgressDialog progressDialog;
    public Button nextButton, previousButton, faqButton, btnDemande;
    public ImageView imageView;
    public RelativeLayout containerLayout;
    public TextView noContentText;
    public LinearLayout indicatorsLayout;
    public ApprenticeshipViewModel viewModel;
    /**
     * category.value is used both to look up the publication type id in onCreate and as the
     * category handed to every StagesFragment.
     */
    public StringHolder category;
    /**
     * currentPosition indexes viewModel.getApprenticeships(); it starts at 0, and showNext and
     * showPrevious keep it between 0 and size - 1. itemCount is set from the list size on each
     * success code.
     */
    public int itemCount, currentPosition = 0;
    /**
     * Kept in a field so the same observer instance is registered on viewModel.state.
     */
    public Observer<ResultCode> observer;

    // find image
    public String findImageUrl(Publication publication)
    {
        // medias exists
        if (publication.getMedias() != null && publication.getMedias().size() > 0)
        {
            // The first media that is an image with a non-empty url wins, and later medias are not
            // examined.
            for (MediaItem mediaItem : publication.getMedias())
            {
                // Absolute urls, meaning any that contain "http", are returned as they are. A
                // relative url such as "img/a.jpg" is passed through String.format with the media
                // format from Constants.
                if (mediaItem.getType().equals("image") && !mediaItem.getUrl().isEmpty()) return mediaItem.getUrl().contains("http") ? mediaItem.getUrl() : String.format(Constants.getInstance().getMedia(), mediaItem.getUrl());
            }
        }
        // Returned when there are no medias or no image media with a url; callers pass it to Glide
        // unchanged.
        return "";
    }

    // next apprentis
    public final void showNext()
    {
        // check index
        if (currentPosition < (viewModel.getApprenticeships().size() - 1))
        {
            // update indicator before increment
            updateIndicators(currentPosition + 1, currentPosition);

            // update position
            currentPosition += 1;
            // Must run after currentPosition changes, because updateButtons reads it to decide
            // visibility and labels.
            updateButtons();

            // load image
            Glide.with(this).asDrawable()
                    .load(findImageUrl(viewModel.getApprenticeships().get(currentPosition)))
                    .placeholder(R.drawable.pub_holder).into(imageView);

            // begin transaction
            androidx.fragment.app.FragmentManager manager = getSupportFragmentManager();
            // Example: with 5 items at index 2, the dot for 3 is shown, the dot for 2 is hidden,
            // the position becomes 3, and a StagesFragment for index 3 replaces the current one.
            FragmentTransaction transaction = manager.beginTransaction();
            // Right-to-left slide animations are set before replace so they apply to this
            // transaction.
            transaction.setCustomAnimations(R.anim.slide_in_right_to_left, R.anim.slide_out_right_to_left);
            // replace removes whatever fragment is in fl_apprentis, so the container holds one
            // StagesFragment at a time, always tagged "StagesFragment".
            transaction.replace(R.id.fl_apprentis, new StagesFragment(currentPosition, category.value), "StagesFragment");
            transaction.commit();
        }
        else finish(); // can't increment index
    }

    // previous apprentis
    public final void showPrevious()
    {
        // check index
        if (currentPosition > 0)
        {
            // update indicator before decrement
            updateIndicators(currentPosition - 1, currentPosition);

            // update position
            currentPosition -= 1;
            // At index 0 showPrevious does nothing at all, unlike showNext, which finishes the
            // activity at the last index.
            updateButtons();

            // load image
            Glide.with(this).asDrawable()
                    .load(findImageUrl(viewModel.getApprenticeships().get(currentPosition)))
                    .placeholder(R.drawable.pub_holder).into(imageView);

            // begin transaction
            androidx.fragment.app.FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Left-to-right animations mirror the direction used by showNext.
            transaction.setCustomAnimations(R.anim.slide_in_left_to_right, R.anim.slide_out_left_to_right);
            transaction.replace(R.id.fl_apprentis, new StagesFragment(currentPosition, category.value), "StagesFragment");
            transaction.commit();
        }
    }

    // update buttons
    public final void updateButtons()
    {
        // hide
        nextButton.setVisibility(View.INVISIBLE);
        // Both buttons are hidden first so every call starts from the same state, then each is
        // revealed by the checks below.
        previousButton.setVisibility(View.INVISIBLE);

        // show
        if (currentPosition > 0) previousButton.setVisibility(View.VISIBLE);

        // show
        if (currentPosition <= (viewModel.getApprenticeships().size() - 1))
        {
            // Restores the "next" label and arrow icon, which may have been cleared earlier when
            // the last item showed "terminate".
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.next);
            final Drawable image = getResources().getDrawable(R.drawable.red_arrow_right);
            // Converts 24 dp to pixels; at a density of 2.0 this gives 48. setBounds is required
            // because setCompoundDrawables draws the drawable with the bounds already set on it.
            int dimen = (int) UiHelper.dpToPx(24, this);
            image.setBounds(new Rect(0, 0, dimen, dimen));
            nextButton.setCompoundDrawables(null,null, image, null);
        }

        // check index
        if (currentPosition == 0) previousButton.setVisibility(View.INVISIBLE);
        // Example: with 3 items at index 2, the previous button is visible and the next button
        // reads "terminate" with no icon; pressing it calls finish() through showNext.
        if (currentPosition == (viewModel.getApprenticeships().size() - 1))
        {
            nextButton.setText(R.string.terminate);
            nextButton.setCompoundDrawables(null,null, null, null);
        }
    }

    // update indicators
    public final void updateIndicators(int newIndex, int oldIndex)
    {
        // indicators items exist
        if (indicatorsLayout.getChildCount() > 0)
        {
            // Assumes one child per item in list order, as built in showResultAlert, so both
            // indices must be below the child count. The childCount check skips this before the
            // first success code has added the dots.
            indicatorsLayout.getChildAt(newIndex).findViewById(R.id.one_indicator_newcomers).setVisibility(View.VISIBLE);
            indicatorsLayout.getChildAt(oldIndex).findViewById(R.id.one_indicator_newcomers).setVisibility(View.INVISIBLE);
        }
    }

    // swipe touch listener
    @Override
    public void onSwipeRight() { showPrevious(); }
    /**
     * Swiping left advances and swiping right goes back, both through the same methods the buttons
     * use.
     */
    @Override
    public void onSwipeLeft() { showNext(); }

    // click listener
    @Override
    public void onClick(View view)
    {
        // next click
        if (view.getId() == R.id.btn_next_apprentis) showNext();

        // previous click
        if (view.getId() == R.id.btn_previous_apprentis) showPrevious();

        // faq click: no action
        if (view.getId() == R.id.btn_faq_apprentis) ;

        // demand click
        if (view.getId() == R.id.btn_demande_apprentis)
        {
            // The apply button opens a fixed workflow page outside the app through an ACTION_VIEW
            // intent.
            Uri linkUri = Uri.parse("https://bpm.academy.example/activiti-app/workflow/#/apps/18018/tasks");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, linkUri);
            // FLAG_ACTIVITY_NEW_TASK starts the browser in its own task instead of this activity's
            // task.
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(browserIntent);
        }
    }

    // on create
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // create
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_apprentis);

        // toolbar
        setupToolbar(true);
        // requireNonNull throws immediately if setupToolbar left no action bar.
        Objects.requireNonNull(getActionBar()).setTitle(R.string.menu_learner);

        // progress dialog
        progressDialog = ProgressDialog.show(this, "", getString(R.string.description_wait), true);
        progressDialog.setCancelable(false);
        progressDialog.dismiss();

        // get elements
        nextButton = findViewById(R.id.btn_next_apprentis);
        previousButton = findViewById(R.id.btn_previous_apprentis);
        faqButton = findViewById(R.id.btn_faq_apprentis);
        btnDemande = findViewById(R.id.btn_demande_apprentis);
        imageView = findViewById(R.id.iv_image_apprentis);
        containerLayout = findViewById(R.id.rl_container_apprentis);
        noContentText = findViewById(R.id.tv_nocontent_apprentis);
        FrameLayout frameLayout = findViewById(R.id.fl_apprentis);
        indicatorsLayout = findViewById(R.id.ll_indicators_apprentis);

        // add click listener
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        faqButton.setOnClickListener(this);
        btnDemande.setOnClickListener(this);

        // swipe touch listener
        new SwipeTouchListener(this, imageView, this);

        // category
        category = new StringHolder();
        // "apprenti" is the key used for the publication type lookup and for every StagesFragment.
        category.value = "apprenti";

        // setup observer
        observer = this::showResultAlert;

        // get view model
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        viewModel = viewModelProvider.get(ApprenticeshipViewModel.class);
        viewModel.initState();
        // Observing begins before loadPublications is called, so the codes the load posts to this
        // view model reach showResultAlert.
        viewModel.state.observe(this, observer);

        // load publications
        int categoryId = DataManager.getInstance().getPublicationTypeId(category.value);
        // The view model is passed in so the loader can fill its apprenticeship list and report
        // progress through its state.
        PublicationManager.getInstance().loadPublications(viewModel, "publication", true, categoryId, 10, 1);
    }

    // show result alert
    @Override
    public void showResultAlert(ResultCode resultCode)
    {
        // reset ui
        // While loading, navigation and content stay hidden until a final code arrives.
        if (resultCode == ResultCode.starting || resultCode == ResultCode.loading)
        {
            // Navigation and content views are hidden; currentPosition is left unchanged, so a
            // later success reuses it.
            nextButton.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
            noContentText.setVisibility(View.INVISIBLE);
            containerLayout.setVisibility(View.INVISIBLE);
            if (progressDialog != null) progressDialog.show();
        }

        // action
        else
        {
            // hide dialog
            progressDialog.hide();

            // process result code
            if (resultCode == ResultCode.success)
            {
                // get items number
                itemCount = viewModel.getApprenticeships().size();
                // A zero count takes the else branch, which replaces the container with the
                // no-content text.
                if (itemCount > 0)
                {
                    // update ui
                    containerLayout.setVisibility(View.VISIBLE);

                    // indicators
                    for (int i=0; i < itemCount; i++)
                    {
                        // One page_indicator view is inflated per item. Only the dot at
                        // currentPosition starts visible, which is 0 on first load.
                        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.page_indicator, null);
                        if (i == currentPosition) view.findViewById(R.id.one_indicator_newcomers).setVisibility(View.VISIBLE);
                        // Dots are added in item order, and updateIndicators relies on that when
                        // it indexes them by position.
                        indicatorsLayout.addView(view);
                    }

                    // update button
                    updateButtons();

                    // load image
                    if (viewModel.getApprenticeships().size() > 0)
                    {
                        // complete url
                        String url = findImageUrl(viewModel.getApprenticeships().get(currentPosition)).contains("http") ?
                                findImageUrl(viewModel.getApprenticeships().get(currentPosition)) :
                                String.format(Constants.getInstance().getMedia(), findImageUrl(viewModel.getApprenticeships().get(currentPosition)));

                        // load image
                        Glide.with(this).asDrawable()
                                .load(url).placeholder(R.drawable.pub_holder).into(imageView);
                    }

                    // begin transaction
                    androidx.fragment.app.FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    // The first fragment is added without custom animations, unlike the swaps in
                    // showNext and showPrevious.
                    transaction.replace(R.id.fl_apprentis, new StagesFragment(currentPosition, category.value), "StagesFragment");
                    transaction.commit();
                }
                else
                {
                    // update ui
                    containerLayout.setVisibility(View.GONE);
                    // GONE removes the container from layout so the no-content text takes its
                    // place.
                    noContentText.setVisibility(View.VISIBLE);
                }
            }

            // error
            else super.showResultAlert(resultCode);
        }
    }
}
