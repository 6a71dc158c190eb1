/*
 * Lists the publications of one type, loaded in pages of 10 through PublicationViewModel. onCreate
 * reads the type from the intent extras and requests page 1. Each request state reaches
 * showResultAlert, which on success appends the view model's latest page to items and either
 * creates the adapter or refreshes it. A scroll listener requests the next page when the list
 * bottom is visible, unless loading or reachedEnd is set. reachedEnd becomes true once a page
 * returns fewer than 10 items. firstLoad sets the first page apart: only that page sets the window
 * colour and can show the empty message.
 */
package com.brilerix.academy.ui.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.academy.records.Publication;
import app.api.status.ResultCode;
import app.ui.adapters.content.PublicationRecyclerAdapter;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.PublicationRefreshListener;
import app.viewmodel.feature.PublicationViewModel;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.brilerix.academy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PublicationListActivity extends BaseActivity {

    /**
     * Number of the last page requested. It starts at 1, the scroll listener increments it before
     * each request, and it is decremented again when a later page fails.
     */
    public int page = 1;
    public boolean firstLoad = true;

    /**
     * True from a starting, loading or scroll-triggered request until success or failure. It
     * blocks duplicate page requests while one is in flight.
     */
    public boolean loading = false;
    public boolean reachedEnd = false;

    public int typeId;
    public String title = "";
    public boolean isActivity;
    public TextView titleView;

    /**
     * Holds every page loaded so far. New pages are appended with addAll and then shown by
     * notifyDataSetChanged.
     */
    public List<Publication> items;

    public RecyclerView recyclerView;
    public PublicationViewModel viewModel;
    public PublicationRecyclerAdapter adapter;

    public TextView emptyView;
    public ProgressDialog progressDialog;
    public Observer<ResultCode> stateObserver;
    public SwipeRefreshLayout refreshLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publication_list);

        setupToolbar(true);

        // All four extras must be present and typeId must be positive; otherwise finish() is
        // requested and onCreate ends.
        if(getIntent().hasExtra("publication_type")
                && getIntent().hasExtra("publication_title")
                && getIntent().hasExtra("publication_type_id")
                && getIntent().hasExtra("publication_is_activity")) {

            getIntent().getStringExtra("publication_type");
            title = getIntent().getStringExtra("publication_title");
            typeId = getIntent().getIntExtra("publication_type_id", 0);
            isActivity = getIntent().getBooleanExtra("publication_is_activity", true);

            if(typeId <= 0) {
                finish();
                return;
            }

        } else {
            finish();
            return;
        }

        getActionBar().setTitle(title);

        // The dialog is made non-cancellable and dismissed straight away. showResultAlert shows it
        // again only during the first load.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.description_wait), true);
        progressDialog.setCancelable(false);
        progressDialog.dismiss();

        refreshLayout = findViewById(R.id.srl_pub_list);
        recyclerView  = findViewById(R.id.rv_pub_list);

        emptyView = findViewById(R.id.tv_pub_list);
        titleView = findViewById(R.id.tv_type_pub_list);
        titleView.setText(title);

        items = new ArrayList<>();

        refreshLayout.setOnRefreshListener(new PublicationRefreshListener(this));

        stateObserver = resultCode -> showResultAlert(resultCode);
        viewModel = new ViewModelProvider(this).get(PublicationViewModel.class);
        // initState runs before the observer is attached, and the page 1 request is made last,
        // after the scroll listener is set up.
        viewModel.initState();
        viewModel.state.observe(this, stateObserver);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                if(!reachedEnd) {

                    // The next page is requested when the last item is on screen. For example, 10
                    // items with the first visible at 4 and 6 visible gives 10 >= 10, which
                    // requests page 2. firstVisibleItem >= 0 rules out the -1 returned when
                    // nothing is laid out. totalItemCount >= 10 stops paging when the first page
                    // was short.
                    if (!loading && (visibleItemCount + firstVisibleItem) >= totalItemCount && (firstVisibleItem >= 0) && (totalItemCount >= 10)) {

                        loading = true;
                        viewModel.requestPublication(typeId, 10, ++page);
                    }
                }
            }
        });

        viewModel.requestPublication(typeId, 10, page);

    }

    @Override
    public void showResultAlert(ResultCode result) {

        // Starting and loading states hide the empty message. During the first load they also hide
        // the list and show the progress dialog. They return early, so the dialog stays open.
        if(result == ResultCode.starting || result == ResultCode.loading) {

            loading = true;

            emptyView.setVisibility(View.GONE);

            if(firstLoad) {
                recyclerView.setVisibility(View.GONE);
                if(progressDialog != null) {
                    progressDialog.show();
                }
            }

            return;

        } else if (result == ResultCode.success) {

            if(firstLoad) {

                refreshLayout.setRefreshing(false);

                if(viewModel.getPublications().size() == 0) {

                    emptyView.setText(R.string.no_trainings);
                    emptyView.setVisibility(View.VISIBLE);
                    reachedEnd = true;

                } else {

                    // The first publication's colour is used only if it is exactly six uppercase
                    // hex digits; it then gets a '#' prefix. "1A2B3C" becomes "#1A2B3C", while
                    // "1a2b3c" or "" falls back to white.
                    String type_color = viewModel.getPublications().get(0).getTypeColor();

                    if(type_color == "" || !Pattern.matches("[0-9ABCDEF]{6}", type_color)) {
                        type_color = "#FFFFFF";
                    } else {
                        type_color = "#"+type_color;
                    }

                    getWindow().getDecorView().setBackgroundColor(Color.parseColor(type_color));

                    items.addAll(viewModel.getPublications());
                    recyclerView.setVisibility(View.VISIBLE);

                    if(adapter == null) {
                        adapter = new PublicationRecyclerAdapter(this, items, 1, 0, isActivity);
                        recyclerView.setAdapter(adapter);
                    } else{
                        adapter.notifyDataSetChanged();
                    }

                    // A first page shorter than 10 means there is no further page.
                    if(viewModel.getPublications().size() < 10) {
                        reachedEnd = true;
                    }
                }

                firstLoad = false;

            } else {

                // A later page shorter than 10 ends paging; if it is empty, nothing is added. A
                // page is appended only when the adapter already exists.
                if(viewModel.getPublications().size() < 10) {

                    reachedEnd = true;

                    if(viewModel.getPublications().size() > 0 && adapter != null) {

                        items.addAll(viewModel.getPublications());
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    if(adapter != null) {

                        items.addAll(viewModel.getPublications());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            loading = false;

        } else {

            // A failed later page is asked again on the next scroll.
            refreshLayout.setRefreshing(false);
            if(!firstLoad) page--;
            loading = false;
            super.showResultAlert(result);
        }

        // Reached after success or failure, so the progress dialog closes whichever way the
        // request ended.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
