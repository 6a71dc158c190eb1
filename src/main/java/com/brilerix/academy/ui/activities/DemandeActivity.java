package com.brilerix.academy.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import b.q.q;
import b.q.y;

import app.academy.records.EmployeeRecord;
import app.academy.records.Lesson;
import app.api.status.ResultCode;
import app.ui.fragment.CatalogFragment;
import app.ui.fragment.DemandFragment;
import app.ui.listeners.BaseActivity;
import app.viewmodel.feature.TrainingViewModel;

import com.brilerix.academy.R;

import java.util.List;
import java.util.Objects;

/** new demande activity **/

public class DemandeActivity extends BaseActivity implements View.OnClickListener
{
    // elements
    public Button catalogButton, customButton;
    public q<ResultCode> observer;
    public TrainingViewModel viewModel;

    // click listener
    @Override
    public void onClick(View view)
    {
        // catalog click
        if (view.getId() == R.id.btn_catalog_demande)
        {
            // check visibility
            CatalogFragment visibleFragment = (CatalogFragment) q().H("CatalogFragment");
            // The fragment is replaced only when no fragment has this tag or e0() returns false.
            // The button styles are switched in the same branch.
            if (visibleFragment == null || !visibleFragment.e0())
            {
                // begin transaction
                b.n.b.r manager = q();
                b.n.b.a_2 transaction = new b.n.b.a_2(manager);
                transaction.g(R.id.fl_demande, new CatalogFragment(), "CatalogFragment");
                transaction.c();

                // update ui
                catalogButton.setBackground(getResources().getDrawable(R.drawable.rounded_left_selected));
                catalogButton.setTextColor(getResources().getColor(R.color.colorWhite));
                customButton.setBackground(getResources().getDrawable(R.drawable.rounded_right_unselected));
                customButton.setTextColor(getResources().getColor(R.color.textGray2));
            }
        }

        // custom click
        if (view.getId() == R.id.btn_custom_demande)
        {
            // check visibility
            DemandFragment visibleFragment = (DemandFragment) q().H("CustomFragment");
            if (visibleFragment == null || !visibleFragment.e0())
            {
                // begin transaction
                b.n.b.r manager = q();
                b.n.b.a_2 transaction = new b.n.b.a_2(manager);
                transaction.g(R.id.fl_demande, new DemandFragment(), "CustomFragment");
                transaction.c();

                // update ui
                catalogButton.setBackground(getResources().getDrawable(R.drawable.rounded_left_unselected));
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
        setContentView(R.layout.activity_demande);

        // toolbar
        setupToolbar(true);
        Objects.requireNonNull(getActionBar()).setTitle(R.string.new_demande);

        // get elements
        catalogButton = findViewById(R.id.btn_catalog_demande);
        customButton = findViewById(R.id.btn_custom_demande);

        // add click listener
        catalogButton.setOnClickListener(this);
        customButton.setOnClickListener(this);

        // begin transaction
        b.n.b.r manager = q();
        b.n.b.a_2 transaction = new b.n.b.a_2(manager);
        // The catalog tab is shown first.
        transaction.g(R.id.fl_demande, new CatalogFragment(), "CatalogFragment");
        transaction.c();

        // setup observer
        observer = this::showResultAlert;

        // get view model
        y viewModelProvider = new y(this);
        viewModel = viewModelProvider.a(TrainingViewModel.class);
        viewModel.initState();

        // get intent
        if (getIntent().hasExtra("employee") && getIntent().getSerializableExtra("employee") != null &&
                (getIntent().getSerializableExtra("employee") instanceof EmployeeRecord))
            viewModel.item = (EmployeeRecord) getIntent().getSerializableExtra("employee");

        // observe state
        viewModel.state.e(this, observer);
        List<Lesson> lessons = viewModel.lessons;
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
