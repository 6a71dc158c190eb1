/*
 * Shows a paged list of courses, filtered by a domain picked in a spinner. reloadTrainings resets
 * paging and asks the activity-scoped view model for page 1. The scroll listener asks for each
 * later page once the end of the list is reached. Results come back through the view model's state
 * LiveData into showLoadState, which appends getModules() to the list shared with the adapter and
 * updates the paging flags. Observers are attached in onStart and removed in onStop, and the page
 * size 10 serves both as the request size and as the test for the last page.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.status.ResultCode;
import app.academy.records.Course;
import app.academy.records.Lesson;
import app.ui.adapters.content.CatalogAdapter;
import app.ui.domain.DomainSpinnerAdapter;
import app.viewmodel.feature.TrainingViewModel;

import com.brilerix.academy.R;

import java.util.ArrayList;
import java.util.List;

public class CatalogFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    /**
     * page is the 1-based page last requested. selectedDomainId stays -1 until a domain row is
     * picked and is passed unchanged to startTraining.
     */
    public int page = 1, selectedDomainId = -1;
    /**
     * firstPage chooses between first-load handling and appending. loadingMore blocks overlapping
     * requests, and lastPageReached stops scroll paging until reloadTrainings clears it.
     */
    public boolean firstPage = true, loadingMore = false, lastPageReached = false;;
    public List<Pair<Integer, Object>> domainItems;
    /**
     * The same list instance backs CatalogAdapter, so it is changed in place and the adapter is
     * then notified.
     */
    public List<Course> trainings;
    public TrainingViewModel viewModel;
    public DomainSpinnerAdapter domainAdapter;
    public CatalogAdapter trainingAdapter;
    public View rootView;
    public SwipeRefreshLayout swipeRefresh;
    public Spinner domainSpinner;
    public RecyclerView trainingList;
    public TextView emptyText;

    /**
     * Both observers are kept in fields so that onStop removes the exact instances that onStart
     * registered.
     */
    public Observer<ResultCode> stateObserver;
    public Observer<String> messageObserver;

    @Override
    public void showLoadState(ResultCode code) {
        // Starting and loading both mark a request in flight. Only a first page hides the list and
        // shows the dialog, so a later page keeps the existing items in view while it loads.
        if(code == ResultCode.starting || code == ResultCode.loading) {
            this.loadingMore = true;
            this.emptyText.setVisibility(View.GONE);

            if(this.firstPage) {
                this.trainingList.setVisibility(View.GONE);
                if(this.progressDialog != null) this.progressDialog.show();
            }

            return;
        }
        if(code == ResultCode.success) {
            if(this.firstPage) {
                this.swipeRefresh.setRefreshing(false);
                // On the first page, null modules show the error text, an empty result shows
                // no_trainings, and any items are shown. A short page also ends paging: with 7
                // items they are shown and lastPageReached becomes true, so scrolling never asks
                // for page 2.
                if(this.viewModel.getModules() != null) {
                    if(this.viewModel.getModules().size() == 0) {
                        this.emptyText.setText(R.string.no_trainings);
                        this.emptyText.setVisibility(View.VISIBLE);
                        this.lastPageReached = true;
                    } else {
                        this.trainingList.setVisibility(View.VISIBLE);
                        this.trainings.addAll(this.viewModel.getModules());
                        if(this.trainingAdapter != null) this.trainingAdapter.notifyDataSetChanged();
                        if(this.viewModel.getModules().size() < 10) this.lastPageReached = true;
                    }
                } else {
                    this.emptyText.setText(R.string.no_trainings_error);
                    this.emptyText.setVisibility(View.VISIBLE);
                    this.lastPageReached = true;
                }
                this.firstPage = false;
                // the first page's starting state set loadingMore too: clear it, or no next page loads
                this.loadingMore = false;
            } else {
                // A later page shorter than 10, or null modules, ends paging. Its items are added
                // only when there are some and the adapter exists.
                if (this.viewModel.getModules() == null || this.viewModel.getModules().size() < 10) {
                    this.lastPageReached = true;
                    if (this.viewModel.getModules() != null && this.viewModel.getModules().size() > 0 && this.trainingAdapter != null) {
                        this.trainings.addAll(viewModel.getModules());

                        if(this.trainingAdapter != null) this.trainingAdapter.notifyDataSetChanged();
                    }
                } else {
                    this.trainings.addAll(this.viewModel.getModules());
                    if(this.trainingAdapter != null) this.trainingAdapter.notifyDataSetChanged();
                }

                this.loadingMore = false;
            }
        } else {
            // Errors stop the refresh spinner and leave alerts to the base class. A failed later
            // page is asked again on the next scroll.
            swipeRefresh.setRefreshing(false);
            // The scroll listener raised page before sending the request. If page 3 fails, page
            // drops back to 2, and the next trigger asks for 3 again.
            if(!this.firstPage) this.page--;
            this.loadingMore = false;
            super.showLoadState(code);
        }

        // This runs after both success and error. The early return for starting and loading skips
        // it, so the dialog stays up while a request is in flight.
        if(this.progressDialog != null) this.progressDialog.dismiss();
    }

    /**
     * Used by pull-to-refresh and by domain selection. The list is cleared and the adapter
     * notified first, so items from the previous filter disappear before the new page 1 arrives as
     * a first page.
     */
    public final void reloadTrainings() {
        this.trainings.clear();
        if(this.trainingAdapter != null) this.trainingAdapter.notifyDataSetChanged();

        this.loadingMore = this.lastPageReached = false;
        this.firstPage = true;
        this.page = 1;

        this.viewModel.startTraining(this.selectedDomainId, 10, this.page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.stateObserver = this::showLoadState;
        this.messageObserver = new LoadStateObserver(this);

        // The view model is scoped to the activity, so it outlives this fragment and is shared
        // with the activity's other fragments. initState runs on every creation of the fragment.
        this.viewModel = new ViewModelProvider(requireActivity()).get(TrainingViewModel.class);
        this.viewModel.initState();
        this.domainItems = new ArrayList<>();
        this.trainings = new ArrayList<>();

        // The grouped entries are copied into a new list at creation time. Later changes to
        // groupedLessons do not reach the spinner.
        this.domainItems.addAll(this.viewModel.groupedLessons);

        this.domainAdapter = new DomainSpinnerAdapter(getActivity(), this.domainItems);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_catalog, container, false);
        swipeRefresh = rootView.findViewById(R.id.srl_training_list);

        trainingList = rootView.findViewById(R.id.rv_trainings);
        domainSpinner = rootView.findViewById(R.id.spinner_domains);
        emptyText = rootView.findViewById(R.id.tv_content_catalog);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        trainingList.setLayoutManager(layoutManager);
        trainingList.setHasFixedSize(true);
        trainingList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();

                // load the next page once the end of the list is reached
                if(
                    !CatalogFragment.this.lastPageReached
                    && !CatalogFragment.this.loadingMore
                    && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount >= 10
                ) {
                    // loadingMore is set before the request, so further scroll events send nothing
                    // until showLoadState clears it. For example, with 10 items and 6 visible from
                    // position 4, 6+4 ≥ 10 sends page 2. The totalItemCount ≥ 10 test keeps a
                    // short first page from paging.
                    CatalogFragment.this.loadingMore = true;
                    CatalogFragment.this.page++;

                    CatalogFragment.this.viewModel.startTraining(CatalogFragment.this.selectedDomainId, 10, CatalogFragment.this.page);
                }
            }
        });

        // The adapter gets the trainings list itself, which is why showLoadState only needs addAll
        // plus notifyDataSetChanged.
        trainingAdapter = new CatalogAdapter(context, trainings);
        trainingList.setAdapter(trainingAdapter);

        // Pull-to-refresh calls reloadTrainings directly, not the empty onRefresh inherited from
        // the base class.
        swipeRefresh.setOnRefreshListener(this::reloadTrainings);
        this.domainSpinner.setOnItemSelectedListener(this);
        this.domainSpinner.setAdapter(this.domainAdapter);

        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Only domain rows trigger a reload. A domain type header leaves the filter and the list
        // unchanged.
        if(this.domainAdapter.items.get(pos).first != 0) {
            // For domain rows, the second element of the pair is a Lesson, and its id becomes the
            // filter for every later request.
            this.selectedDomainId = ((Lesson) this.domainAdapter.items.get(pos).second).getId();
            this.reloadTrainings();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public void onStart() {
        super.onStart();
        // Both observers are tied to this fragment's lifecycle, are removed again in onStop and
        // are re-added on the next start, so updates only arrive between start and stop.
        this.viewModel.statusFlow.observe(this, this.messageObserver);
        this.viewModel.state.observe(this, this.stateObserver);
    }

    @Override
    public void onStop() {
        super.onStop();

        this.viewModel.statusFlow.removeObserver(this.messageObserver);
        this.viewModel.state.removeObserver(this.stateObserver);
    }

}
