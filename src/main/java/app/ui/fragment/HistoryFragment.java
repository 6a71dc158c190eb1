/*
 * Lists training history. onCreate fills the activity-scoped PlanViewModel's plans with the shared
 * history followed by the static history. onCreateView then shows them in a vertical RecyclerView
 * or, when the list is empty, a placeholder with its two link texts hidden.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilerix.academy.R;

import app.data.DataManager;
import app.ui.adapters.content.TrainingAdapter;
import app.viewmodel.screen.PlanViewModel;

public class HistoryFragment extends BaseFragment {

    public View root;
    public PlanViewModel viewModel;
    public RecyclerView rvPlan;
    public RelativeLayout underDevPlan;
    public TrainingAdapter planAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        viewModel = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(PlanViewModel.class);
        viewModel.initState();

        // A copy of the shared history list is extended with the additional enrollments
        if (DataManager.getInstance().staticHistory != null) {
            // Order matters: history entries come first, then static ones, so two history and one
            // static entry give three rows with the static one last; without static history, plans
            // keep whatever the view model already held.
            viewModel.plans = new java.util.ArrayList<>(DataManager.getInstance().history);
            viewModel.plans.addAll(DataManager.getInstance().staticHistory);
        }

        // The adapter is built only for a non-empty list, matching the branch in onCreateView that
        // attaches it.
        if(viewModel.plans != null && viewModel.plans.size()>0)
            planAdapter = new TrainingAdapter(context, viewModel.plans);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_plan, container, false);
        rvPlan = root.findViewById(R.id.rv_plan);
        underDevPlan = root.findViewById(R.id.under_dev_plan);

        // An empty list shows the placeholder instead of the RecyclerView, with both link texts
        // removed from layout.
        if(viewModel.plans.size()>0){
            rvPlan.setVisibility(View.VISIBLE);
            rvPlan.setAdapter(planAdapter);
            rvPlan.setLayoutManager(new LinearLayoutManager(context));
        }
        else {
            underDevPlan.setVisibility(RelativeLayout.VISIBLE);
            root.findViewById(R.id.txt_link_to_click).setVisibility(View.GONE);
            root.findViewById(R.id.txt_linkedin).setVisibility(View.GONE);
        }


        return root;
    }

}
