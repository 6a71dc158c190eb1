package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DataManager;
import app.ui.adapters.content.TrainingAdapter;
import app.viewmodel.plan.PlanViewModel;

import com.brilerix.academy.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class PlanFragment extends BaseFragment {

    /**
     * Lists the enrollments with TrainingAdapter, or shows the under-development layout when there
     * are none.
     */
    public View rootView;
    public RecyclerView recyclerView;
    public RelativeLayout underDevLayout;
    public TextView linkView;
    public TrainingAdapter adapter;
    public PlanViewModel planViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        planViewModel = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(PlanViewModel.class);
        // A new state holder is created each time the fragment runs onCreate.
        planViewModel.initState();
        // take over the enrollments cached by the data manager
        if (DataManager.getInstance().plans != null) {
            planViewModel.enrollments = DataManager.getInstance().plans;
        }
        // The adapter exists only for a non-empty list, and onCreateView attaches it only in that same case.
        if (planViewModel.enrollments!=null && planViewModel.enrollments.size() > 0)
            adapter = new TrainingAdapter(context, planViewModel.enrollments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_plan, container, false);
        recyclerView = rootView.findViewById(R.id.rv_plan);
        underDevLayout = rootView.findViewById(R.id.under_dev_plan);
        linkView = rootView.findViewById(R.id.txt_link_to_click);

        // enrollments must be non-null here. An empty list shows the placeholder, and the recycler
        // keeps its layout visibility.
        if (planViewModel.enrollments.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            underDevLayout.setVisibility(View.VISIBLE);
        }
        linkView.setOnClickListener(new PlanLinkClickListener(this));
        return rootView;
    }
}
