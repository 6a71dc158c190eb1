/*
 * Shows a sequence of "stage" publications one page at a time, each with an image, a
 * StagesFragment and a row of page indicators. onCreate wires the buttons and the image swipe
 * gestures, observes the view model state and asks PublicationManager to load stage publications
 * into that view model. When the state turns to success, showResultAlert builds one indicator per
 * stage and shows the first page. Next and previous, from buttons or swipes, move currentIndex by
 * one and keep the indicators, buttons, image and fragment in step; going past the last stage
 * closes the activity.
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

import app.academy.records.MediaItem;
import app.academy.records.Publication;
import app.api.model.StringHolder;
import app.api.status.ResultCode;
import app.data.DataManager;
import app.data.PublicationManager;
import app.ui.callback.SwipeListener;
import app.ui.fragment.StagesFragment;
import app.ui.gesture.SwipeTouchListener;
import app.ui.listeners.BaseActivity;
import app.util.UiHelper;
import app.viewmodel.feature.StageViewModel;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;

import com.brilerix.academy.R;
import com.brilerix.academy.api.Constants;

public class StagesActivity
extends BaseActivity
implements View.OnClickListener,
SwipeListener {
    /**
     * Source of the stages list that every navigation method indexes into; it is obtained through
     * ViewModelProvider, so it is tied to this activity's lifecycle.
     */
    public StageViewModel viewModel;
    public int stageCount;
    /**
     * Zero-based index of the shown stage; showNext and showPrevious only change it after checking
     * it stays within 0 to size - 1.
     */
    public int currentIndex;
    public ImageView imageView;
    public RelativeLayout containerLayout;
    public TextView noContentText;
    public Button nextButton;
    public Button previousButton;
    public Button faqButton;
    public Button demandButton;
    public LinearLayout indicatorsLayout;
    /**
     * Its value "stage" is used both to look up the publication type id and as the argument passed
     * to every StagesFragment.
     */
    public StringHolder stageRequest;
    public ProgressDialog progressDialog;
    public Observer<ResultCode> stateObserver;

    public StagesActivity() {
        this.currentIndex = 0;
    }

    /**
     * Takes the first media item whose type is "image" and whose URL is non-empty; a URL
     * containing "http" is returned as is, any other is formatted into the media base pattern.
     * Returns "" when there are no medias or none match, e.g. a list holding only a video.
     */
    public String getImageUrl(Publication publication) {
        if (publication.getMedias() != null && publication.getMedias().size() > 0) {
            for (MediaItem mediaItem : publication.getMedias()) {
                if (!mediaItem.getType().equals("image") || mediaItem.getUrl().isEmpty()) continue;
                // relative media paths are resolved here too, for the pages after the first
                return mediaItem.getUrl().contains("http") ? mediaItem.getUrl() : String.format(Constants.getInstance().getMedia(), mediaItem.getUrl());
            }
        }
        return "";
    }

    /**
     * The indicator is moved before the increment because updateIndicators takes the new and old
     * index; at index 0 of 3 stages it calls updateIndicators(1, 0) and index becomes 1. On the
     * last stage, or an empty list where size - 1 is -1, the activity finishes, which is what the
     * terminate label leads to.
     */
    public final void showNext() {
        if (this.currentIndex < this.viewModel.getStages().size() - 1) {
            this.updateIndicators(this.currentIndex + 1, this.currentIndex);
            ++this.currentIndex;
            this.updateButtons();
            Glide.with(this).asDrawable().load(this.getImageUrl(this.viewModel.getStages().get(this.currentIndex))).placeholder(R.drawable.pub_holder).into(this.imageView);
            androidx.fragment.app.FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Forward moves slide right to left; showPrevious uses the mirrored animations.
            transaction.setCustomAnimations(R.anim.slide_in_right_to_left, R.anim.slide_out_right_to_left);
            // Replacing under a fixed tag leaves a single StagesFragment in fl_stages, built for
            // the new index.
            transaction.replace(R.id.fl_stages, new StagesFragment(this.currentIndex, this.stageRequest.value), "StagesFragment");
            transaction.commit();
        } else {
            this.finish();
        }
    }

    /**
     * Does nothing on the first stage, so a right swipe there is ignored.
     */
    public final void showPrevious() {
        if (this.currentIndex > 0) {
            this.updateIndicators(this.currentIndex - 1, this.currentIndex);
            --this.currentIndex;
            this.updateButtons();
            Glide.with(this).asDrawable().load(this.getImageUrl(this.viewModel.getStages().get(this.currentIndex))).placeholder(R.drawable.pub_holder).into(this.imageView);
            androidx.fragment.app.FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left_to_right, R.anim.slide_out_left_to_right);
            transaction.replace(R.id.fl_stages, new StagesFragment(this.currentIndex, this.stageRequest.value), "StagesFragment");
            transaction.commit();
        }
    }

    /**
     * ACTION_VIEW lets the system choose an app for the URL; FLAG_ACTIVITY_NEW_TASK starts it in
     * its own task.
     */
    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    /**
     * Resets both buttons to INVISIBLE, then reveals them by index. Previous shows only past
     * the first stage. Next shows for any index in range; on the last index its arrow is dropped
     * and its label becomes terminate.
     */
    public final void updateButtons() {
        this.nextButton.setVisibility(View.INVISIBLE);
        this.previousButton.setVisibility(View.INVISIBLE);
        if (this.currentIndex > 0) {
            this.previousButton.setVisibility(View.VISIBLE);
        }
        if (this.currentIndex <= this.viewModel.getStages().size() - 1) {
            this.nextButton.setVisibility(View.VISIBLE);
            this.nextButton.setText(R.string.next);
            // setCompoundDrawables draws a drawable only at its own bounds, so they are set to a
            // 24dp square before attaching it.
            Drawable drawable = this.getResources().getDrawable(R.drawable.red_arrow_right);
            int size = (int) UiHelper.dpToPx(24, this);
            drawable.setBounds(new Rect(0, 0, size, size));
            this.nextButton.setCompoundDrawables(null, null, drawable, null);
        }
        if (this.currentIndex == 0) {
            this.previousButton.setVisibility(View.INVISIBLE);
        }
        if (this.currentIndex == this.viewModel.getStages().size() - 1) {
            this.nextButton.setText(R.string.terminate);
            this.nextButton.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Each child is an inflated page_indicator whose marker view is shown for the selected index
     * and hidden for the previous one. The child count check skips the update before a successful
     * load has built the indicators; after that, both indexes must be below the child count.
     */
    public final void updateIndicators(int selectedIndex, int previousIndex) {
        if (this.indicatorsLayout.getChildCount() > 0) {
            this.indicatorsLayout.getChildAt(selectedIndex).findViewById(R.id.one_indicator_newcomers).setVisibility(View.VISIBLE);
            this.indicatorsLayout.getChildAt(previousIndex).findViewById(R.id.one_indicator_newcomers).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A right swipe steps back and a left swipe (onSwipeLeft) steps forward, matching the slide
     * animations.
     */
    @Override
    public void onSwipeRight() {
        this.showPrevious();
    }

    @Override
    public void onSwipeLeft() {
        this.showNext();
    }

    @Override
    public void onClick(View view) {
        // The view id is tested against each button in turn; only one test can match a given
        // click.
        if (view.getId() == R.id.btn_next_stages) {
            this.showNext();
        }
        if (view.getId() == R.id.btn_previous_stages) {
            this.showPrevious();
        }
        if (view.getId() == R.id.btn_faq_stages) {
            // the FAQ button has no action
        }
        // The demand button opens an external form through openUrl.
        if (view.getId() == R.id.btn_demande_stages) {
            this.openUrl("https://docs.google.com/forms/d/EXAMPLE_FORM_ID/edit");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_stages);
        this.setupToolbar(true);
        this.getActionBar().setTitle(R.string.menu_stages);
        // The wait dialog is created as non-cancelable and dismissed at once; showResultAlert
        // later shows or hides this same instance as the load state changes.
        this.progressDialog = ProgressDialog.show(this, "", this.getString(R.string.description_wait), true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.dismiss();
        this.nextButton = (Button)this.findViewById(R.id.btn_next_stages);
        this.previousButton = (Button)this.findViewById(R.id.btn_previous_stages);
        this.faqButton = (Button)this.findViewById(R.id.btn_faq_stages);
        this.demandButton = (Button)this.findViewById(R.id.btn_demande_stages);
        this.imageView = (ImageView)this.findViewById(R.id.iv_image_stages);
        this.containerLayout = (RelativeLayout)this.findViewById(R.id.rl_container_stages);
        this.noContentText = (TextView)this.findViewById(R.id.tv_nocontent_stages);
        FrameLayout frameLayout = (FrameLayout)this.findViewById(R.id.fl_stages);
        this.indicatorsLayout = (LinearLayout)this.findViewById(R.id.ll_indicators_stages);
        this.nextButton.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.faqButton.setOnClickListener(this);
        this.demandButton.setOnClickListener(this);
        // The swipe listener is given the image view and this activity as its callback; the object
        // is not kept in a field.
        new SwipeTouchListener(this, this.imageView, this);
        this.stageRequest = new StringHolder();
        this.stageRequest.value = "stage";
        // State changes are routed to showResultAlert, which BaseActivity also declares.
        this.stateObserver = this::showResultAlert;
        this.viewModel = new androidx.lifecycle.ViewModelProvider(this).get(StageViewModel.class);
        // The state is initialised before the observer is attached and before loading begins.
        this.viewModel.initState();
        this.viewModel.state.observe(this, this.stateObserver);
        // The type id comes from the "stage" request value; the view model is passed to the
        // loader, and its state changes reach showResultAlert through the observer above.
        int typeId = DataManager.getInstance().getPublicationTypeId(this.stageRequest.value);
        PublicationManager.getInstance().loadPublications(this.viewModel, "publication", true, typeId, 10, 1);
    }

    @Override
    public void showResultAlert(ResultCode resultCode) {
        if (resultCode == ResultCode.starting || resultCode == ResultCode.loading) {
            this.nextButton.setVisibility(View.INVISIBLE);
            this.previousButton.setVisibility(View.INVISIBLE);
            this.noContentText.setVisibility(View.INVISIBLE);
            this.containerLayout.setVisibility(View.INVISIBLE);
            if (this.progressDialog != null) {
                this.progressDialog.show();
            }
        } else {
            this.progressDialog.hide();
            if (resultCode == ResultCode.success) {
                this.stageCount = this.viewModel.getStages().size();
                if (this.stageCount > 0) {
                    this.containerLayout.setVisibility(View.VISIBLE);
                    // One indicator per stage, with only the current one's marker shown; for 3
                    // stages at index 0 three views are added and only the first is marked.
                    for (int i = 0; i < this.stageCount; ++i) {
                        // Inflated with no parent and then attached with addView, so the
                        // indicators row owns each view.
                        View view = ((LayoutInflater)this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.page_indicator, null);
                        if (i == this.currentIndex) {
                            view.findViewById(R.id.one_indicator_newcomers).setVisibility(View.VISIBLE);
                        }
                        this.indicatorsLayout.addView(view);
                    }
                    this.updateButtons();
                    if (this.viewModel.getStages().size() > 0) {
                        // relative media paths are resolved against the media base URL
                        String imageUrl = this.getImageUrl(this.viewModel.getStages().get(this.currentIndex));
                        String url = imageUrl.contains("http") ? imageUrl : String.format(Constants.getInstance().getMedia(), imageUrl);
                        Glide.with(this).asDrawable().load(url).placeholder(R.drawable.pub_holder).into(this.imageView);
                    }
                    androidx.fragment.app.FragmentManager fragmentManager = this.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The first fragment is added without animations, unlike later page changes.
                    transaction.replace(R.id.fl_stages, new StagesFragment(this.currentIndex, this.stageRequest.value), "StagesFragment");
                    transaction.commit();
                } else {
                    // GONE removes the empty container from the layout so the no-content text
                    // takes its place.
                    this.containerLayout.setVisibility(View.GONE);
                    this.noContentText.setVisibility(View.VISIBLE);
                }
            } else {
                super.showResultAlert(resultCode);
            }
        }
    }
}
