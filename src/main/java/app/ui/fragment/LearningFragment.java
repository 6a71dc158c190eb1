/*
 * Hosts a two-tab ViewPager of child fragments, Plan first and History second, with a TabLayout
 * bound to it and icon tints that follow selection. onCreateView reads an optional section name
 * from the activity intent's "request_param" extra and passes it to selectTabByTitle once the
 * adapter and listener are in place. Load states from this fragment's PlanViewModel reach
 * showLoadState through an observer owned by the activity.
 */
package app.ui.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.brilerix.academy.R;
import com.google.android.material.tabs.TabLayout;

import app.api.status.ResultCode;
import app.ui.adapters.tabs.FragmentTabsAdapter;
import app.ui.adapters.tabs.TabItem;
import app.ui.callback.TextHolder;
import app.viewmodel.screen.PlanViewModel;

/**
 * Hosts the Plan and History tabs. Through TextHolder, selectTabByTitle selects the tab whose title matches
 * a section name.
 */
public class LearningFragment extends BaseFragment implements TextHolder {

    public View root;
    public TabLayout tlLearning;
    public ViewPager vpLearning;
    public PlanViewModel viewModel;
    public androidx.lifecycle.Observer<ResultCode> statusObserver;

    @Override
    public void showLoadState(ResultCode code) {
        // The two in-progress codes show the dialog; anything else dismisses it and goes to
        // BaseFragment.
        if (code == ResultCode.starting || code == ResultCode.loading) {
            if (progressDialog != null)
                progressDialog.show();
        } else {
            if (progressDialog != null)
                progressDialog.dismiss();
            super.showLoadState(code);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusObserver = this::showLoadState;
        // Scoped to this fragment, so it is a separate instance from any PlanViewModel scoped to
        // the activity.
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(PlanViewModel.class);
        viewModel.initState();
    }

    @Override
    public String getText() {
        // A fixed identifier that does not depend on the selected tab.
        return "LearningFragment";
    }

    @Override
    public void selectTabByTitle(String section) {
        // Only a FragmentTabsAdapter can map a title to a position; any other adapter, or none,
        // leaves the selection unchanged.
        if (vpLearning.getAdapter() instanceof FragmentTabsAdapter){
            int position = ((FragmentTabsAdapter) vpLearning.getAdapter()).findPositionByTitle(section);
            // Any negative or too large position is ignored; with two tabs only 0 and 1 select
            // anything.
            if (position >= 0 && position < tlLearning.getTabCount()) {
                TabLayout.Tab tab = tlLearning.getTabAt(position);
                if (tab!=null)
                    tab.select();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_learning, container, false);
        vpLearning = root.findViewById(R.id.vp_learning);
        tlLearning = root.findViewById(R.id.tl_learning);

        // Without the extra, the empty string is passed on, and the tab set up by
        // setupWithViewPager stays selected unless the adapter maps that title.
        String section = "";
        if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("request_param"))
            section = getActivity().getIntent().getStringExtra("request_param");

        viewModel.state.observe(getActivity(), statusObserver);

        // The child fragment manager makes the tab fragments belong to this fragment, so they go
        // with it.
        FragmentTabsAdapter tabsAdapter = new FragmentTabsAdapter(getChildFragmentManager());
        tabsAdapter.addFragment(new TabItem(PlanFragment.class, "PlanFragment", getResources().getString(R.string.menu_plan)));
        tabsAdapter.addFragment(new TabItem(HistoryFragment.class, "HistoryFragment", getResources().getString(R.string.menu_history)));
        vpLearning.setAdapter(tabsAdapter);

        // Must follow setAdapter, because TabLayout builds its tabs from the adapter's pages and
        // before that there would be no tab to select.
        tlLearning.setupWithViewPager(vpLearning);

        // Tints tab icons: colorAccent on select and reselect, textGray3 on unselect. Tabs without an icon are
        // skipped.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Drawable icon = tab.getIcon();
                if (icon != null)
                    icon.setColorFilter(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Drawable icon = tab.getIcon();
                if (icon != null)
                    icon.setColorFilter(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.textGray3), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting reapplies the accent, since selectTabByTitle can target the tab that
                // is already selected.
                Drawable icon = tab.getIcon();
                if (icon != null)
                    icon.setColorFilter(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            }
        };
        // Register the tab listener only once
        tlLearning.addOnTabSelectedListener(tabListener);

        // Runs after the listener is added, so a selection made here also tints the icon.
        selectTabByTitle(section);

        return root;
    }

}
