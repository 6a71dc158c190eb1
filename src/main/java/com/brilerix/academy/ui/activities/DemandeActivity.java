/*
 * Hosts a two-tab screen for a new training demand. The catalog and custom buttons swap
 * CatalogFragment or DemandFragment into fl_demande and restyle both buttons so the chosen one
 * looks selected. onCreate shows the catalog first and prepares the TrainingViewModel. It copies
 * an EmployeeRecord from the "employee" intent extra into viewModel.item when present, and then
 * observes the view model state. showResultAlert reacts only to codes other than starting, loading
 * and success, passing them on to BaseActivity.
 */
package com.brilerix.academy.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.academy.records.EmployeeRecord;
import app.api.status.ResultCode;
import app.ui.fragment.CatalogFragment;
import app.ui.fragment.DemandFragment;
import app.ui.listeners.BaseActivity;
import app.viewmodel.feature.TrainingViewModel;

import com.brilerix.academy.R;

import java.util.Objects;

/** new demande activity **/

public class DemandeActivity extends BaseActivity implements View.OnClickListener
{
    // elements
    public Button catalogButton, customButton;
    /**
     * Kept in a field so the same observer instance is registered on viewModel.state.
     */
    public Observer<ResultCode> observer;
    /**
     * Holds the employee record taken from the intent and the state this activity observes.
     */
    public TrainingViewModel viewModel;

    // click listener
    @Override
    public void onClick(View view)
    {
        // catalog click
        if (view.getId() == R.id.btn_catalog_demande)
        {
            // check visibility
            CatalogFragment visibleFragment = (CatalogFragment) getSupportFragmentManager().findFragmentByTag("CatalogFragment");
            // The fragment is replaced only when no fragment has this tag or isVisible() returns false.
            // The button styles are switched in the same branch.
            if (visibleFragment == null || !visibleFragment.isVisible())
            {
                // begin transaction
                androidx.fragment.app.FragmentManager manager = getSupportFragmentManager();
                // Each tab gets its own transaction, and replace drops whichever fragment
                // currently fills fl_demande.
                androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                // The "CatalogFragment" tag here must match the lookup above and the tag used in
                // onCreate.
                transaction.replace(R.id.fl_demande, new CatalogFragment(), "CatalogFragment");
                transaction.commit();

                // update ui
                catalogButton.setBackground(getResources().getDrawable(R.drawable.rounded_left_selected));
                // Selected style is the filled background with white text; the other button gets
                // the unselected background and gray text.
                catalogButton.setTextColor(getResources().getColor(R.color.colorWhite));
                customButton.setBackground(getResources().getDrawable(R.drawable.rounded_right_unselected));
                customButton.setTextColor(getResources().getColor(R.color.textGray2));
            }
        }

        // custom click
        if (view.getId() == R.id.btn_custom_demande)
        {
            // check visibility
            DemandFragment visibleFragment = (DemandFragment) getSupportFragmentManager().findFragmentByTag("CustomFragment");
            // The lookup tag "CustomFragment" must equal the tag passed to replace below,
            // otherwise the lookup finds nothing and every click rebuilds the fragment.
            if (visibleFragment == null || !visibleFragment.isVisible())
            {
                // begin transaction
                androidx.fragment.app.FragmentManager manager = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                // replace swaps out the catalog fragment, so the two tabs never sit in the
                // container together.
                transaction.replace(R.id.fl_demande, new DemandFragment(), "CustomFragment");
                transaction.commit();

                // update ui
                catalogButton.setBackground(getResources().getDrawable(R.drawable.rounded_left_unselected));
                // The style swap mirrors the catalog branch: the custom button becomes filled with
                // white text and the catalog button goes gray.
                catalogButton.setTextColor(getResources().getColor(R.color.textGray2));
                customButton.setBackground(getResources().getDrawable(R.drawable.rounded_right_selected));
                customButton.setTextColor(getResources().getColor(R.color.colorWhite));
            }

            // not first instance
            else Toast.makeText(this, "Already visible 2", Toast.LENGTH_SHORT).show();
        }
    }

    // on create
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // create
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_demande);

        // toolbar
        setupToolbar(true);
        // requireNonNull throws immediately if setupToolbar left no action bar.
        Objects.requireNonNull(getActionBar()).setTitle(R.string.new_demande);

        // get elements
        catalogButton = findViewById(R.id.btn_catalog_demande);
        // The two buttons act as the left and right halves of one segmented tab control.
        customButton = findViewById(R.id.btn_custom_demande);

        // add click listener
        catalogButton.setOnClickListener(this);
        // Both buttons share onClick, which tells them apart by view id.
        customButton.setOnClickListener(this);

        // begin transaction
        androidx.fragment.app.FragmentManager manager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        // The initial catalog fragment gets the same tag as the catalog click uses, so clicking
        // catalog first finds it visible and does nothing.
        transaction.replace(R.id.fl_demande, new CatalogFragment(), "CatalogFragment");
        transaction.commit();

        // setup observer
        observer = this::showResultAlert;

        // get view model
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        viewModel = viewModelProvider.get(TrainingViewModel.class);
        // initState runs before the employee record is assigned and before state is observed.
        viewModel.initState();

        // get intent
        if (getIntent().hasExtra("employee") && getIntent().getSerializableExtra("employee") != null &&
                (getIntent().getSerializableExtra("employee") instanceof EmployeeRecord))
            viewModel.item = (EmployeeRecord) getIntent().getSerializableExtra("employee");

        // observe state
        viewModel.state.observe(this, observer);
    }

    // show result alert
    @Override
    public void showResultAlert(ResultCode resultCode)
    {
        // error
        if (resultCode != ResultCode.starting && resultCode != ResultCode.loading &&
                resultCode != ResultCode.success) super.showResultAlert(resultCode);
    }
}
