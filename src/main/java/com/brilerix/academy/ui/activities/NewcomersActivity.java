/*
 * Shows newcomer publications one at a time in a fragment container, moving between them with the
 * next and previous buttons or with swipes. onCreate wires the views, registers statusObserver on
 * a LibraryViewModel, and passes that view model to PublicationManager.loadPublications for the
 * new_comer category. showResultAlert reacts to state changes: it hides everything while loading
 * and, on success, shows a MediaFragment or the empty text. position is the shared index into
 * viewModel.getResources(); showNext and showPrevious change it, redraw the buttons and replace
 * the fragment.
 */
package com.brilerix.academy.ui.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.api.model.StringHolder;
import app.api.status.ResultCode;
import app.ui.callback.SwipeListener;
import app.data.DataManager;
import app.data.PublicationManager;
import app.ui.gesture.SwipeTouchListener;
import app.ui.listeners.BaseActivity;
import app.ui.fragment.MediaFragment;
import app.util.UiHelper;
import app.viewmodel.feature.LibraryViewModel;

import com.brilerix.academy.R;

public class NewcomersActivity extends BaseActivity implements View.OnClickListener, SwipeListener {
    public ProgressDialog progressDialog;
    public StringHolder newcomerRequest;
    public Button nextButton;
    public Button previousButton;
    public Button faqButton;
    public TextView emptyText;
    public RelativeLayout containerLayout;
    public FrameLayout fragmentContainer;
    public LibraryViewModel viewModel;
    public Observer<ResultCode> statusObserver;

    /**
     * Index of the resource on screen; showNext and showPrevious check the bounds before changing
     * it.
     */
    public int position = 0;
    /**
     * Number of resources, recorded when a load succeeds.
     */
    public int count;

    @SuppressLint("ResourceType")
    public final void showNext() {
        // Advances while a later resource exists and slides the new MediaFragment in from the
        // right. At the last resource, next finishes the activity, which is why that button then
        // reads terminate.
        if(position < viewModel.getResources().size() - 1) {
            position += 1;

            updateButtons();

            androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right_to_left, R.anim.slide_out_right_to_left);
            transaction.replace(R.id.fl_newcomers, new MediaFragment(position), "NewcomersFragment");
            transaction.commit();
        } else {
            finish();
        }
    }

    @SuppressLint("ResourceType")
    public final void showPrevious() {
        // Moves back one resource with the reverse slide; at position 0 it does nothing.
        if(position > 0) {
            position -= 1;

            updateButtons();

            androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left_to_right, R.anim.slide_out_left_to_right);
            transaction.replace(R.id.fl_newcomers, new MediaFragment(position), "NewcomersFragment");
            transaction.commit();
        }
    }

    public final void updateButtons() {
        // Both buttons start hidden and are shown again according to position. With 3 resources:
        // position 0 shows only next, with the arrow; position 1 shows both; position 2 shows
        // previous, and next reading terminate with no icon.
        nextButton.setVisibility(View.INVISIBLE);
        previousButton.setVisibility(View.INVISIBLE);

        if(position > 0) {
            previousButton.setVisibility(View.VISIBLE);
        }

        if(position <= viewModel.getResources().size() - 1) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.next);

            Drawable img = getResources().getDrawable(R.drawable.red_arrow_right);
            // setCompoundDrawables uses the drawable's bounds, so they are set here to 24 dp
            // converted to pixels.
            int size = (int) UiHelper.dpToPx(24, this);
            img.setBounds(new Rect(0, 0, size, size));
            nextButton.setCompoundDrawables( null, null, img, null );
        }

        if(position == 0) {
            previousButton.setVisibility(View.INVISIBLE);
        }

        if(position == viewModel.getResources().size() - 1) {
            nextButton.setText(R.string.terminate);
            nextButton.setCompoundDrawables( null, null, null, null );
        }
    }

    @Override
    public void onSwipeLeft() {
        showNext();
    }

    @Override
    public void onSwipeRight() {
        showPrevious();
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by view id.
        if (view.getId() == R.id.btn_next_newcomers) {
            showNext();
        }
        if (view.getId() == R.id.btn_previous_newcomers) {
            showPrevious();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcomers);
        setupToolbar(true);
        getActionBar().setTitle(R.string.menu_newcomers);

        // The wait dialog is created and dismissed at once so showResultAlert can reuse it.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.description_wait), true);
        progressDialog.setCancelable(false);
        progressDialog.dismiss();

        if(getIntent().hasExtra("time")) {
            getIntent().getLongExtra("time", 0L);
        }

        nextButton = findViewById(R.id.btn_next_newcomers);
        previousButton = findViewById(R.id.btn_previous_newcomers);
        faqButton = findViewById(R.id.btn_faq_newcomers);

        fragmentContainer = findViewById(R.id.fl_newcomers);

        containerLayout = findViewById(R.id.rl_container_newcomers);
        emptyText = findViewById(R.id.tv_nocontent_newcomers);

        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        faqButton.setOnClickListener(this);

        // Receives the fragment container and this activity as its SwipeListener; the instance is
        // not stored in a field.
        new SwipeTouchListener(this, fragmentContainer, this);

        newcomerRequest = new StringHolder();
        // new_comer names the publication type whose id selects the category to load.
        newcomerRequest.value = "new_comer";

        statusObserver = this::showResultAlert;

        viewModel = new ViewModelProvider(this).get(LibraryViewModel.class);
        viewModel.initState();
        // Observation starts before the load request below.
        viewModel.state.observe(this, statusObserver);

        int categoryId = DataManager.getInstance().getPublicationTypeId(newcomerRequest.value);
        PublicationManager.getInstance().loadPublications(viewModel, "publication", true, categoryId, 10, 1);
    }

    @Override
    public void showResultAlert(ResultCode status) {
        // While loading, the wait dialog shows and the buttons, empty text and content are all
        // hidden until a result arrives.
        if(status == ResultCode.loading || status == ResultCode.starting) {
            progressDialog.show();
            nextButton.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.INVISIBLE);
            containerLayout.setVisibility(View.INVISIBLE);
        } else {

            // hide keeps the dialog so later show calls can reuse it.
            progressDialog.hide();

            if(status == ResultCode.success) {
                count = viewModel.getResources().size();

                if(count > 0) {
                    containerLayout.setVisibility(View.VISIBLE);

                    updateButtons();

                    androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The first display has no slide animation and uses the current position,
                    // which is 0 on the first load.
                    transaction.replace(R.id.fl_newcomers, new MediaFragment(position), "NewcomersFragment");
                    transaction.commit();
                } else {
                    // With no resources, the container is taken out of the layout and the empty
                    // text is shown instead.
                    containerLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            } else {
                // Statuses other than success go to BaseActivity's handler.
                super.showResultAlert(status);
            }
        }
    }

}
