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
 * Hosts the Plan and History tabs. Through TextHolder, setText selects the tab whose title matches
 * a section name.
 */
public class LearningFragment extends BaseFragment implements TextHolder {

    public View root;
    public TabLayout tlLearning;
    public ViewPager vpLearning;
    public PlanViewModel viewModel;
    public b.q.q<ResultCode> statusObserver;

    @Override
    public void showLoadState(ResultCode code) {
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
        viewModel = new b.q.y(this).a(PlanViewModel.class);
        viewModel.initState();
    }

    @Override
    public String getText() {
        // Fixed identifier for this fragment.
        return "LearningFragment";
    }

    @Override
    public void setText(String section) {
        // The lookup needs the FragmentTabsAdapter attached in onCreateView. Any other adapter
        // leaves the tab selection unchanged.
        if (vpLearning.getAdapter() instanceof FragmentTabsAdapter){
            int position = ((FragmentTabsAdapter) vpLearning.getAdapter()).findPositionByTitle(section);
            if (position >= 0 || position < tlLearning.getTabCount()) {
                TabLayout.Tab tab = tlLearning.g(position);
                if (tab!=null)
                    tab.a();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_learning, container, false);
        vpLearning = root.findViewById(R.id.vp_learning);
        tlLearning = root.findViewById(R.id.tl_learning);

        String section = "";
        // An optional "request_param" extra names the tab to open first.
        if (B().getIntent() != null && B().getIntent().hasExtra("request_param"))
            section = B().getIntent().getStringExtra("request_param");

        viewModel.state.e(B(), statusObserver);

        FragmentTabsAdapter tabsAdapter = new FragmentTabsAdapter(u);
        // Tab order is Plan first, then History. findPositionByTitle matches against these
        // localized titles.
        tabsAdapter.addFragment(new TabItem(PlanFragment.class, "PlanFragment", Q().getString(R.string.menu_plan)));
        tabsAdapter.addFragment(new TabItem(HistoryFragment.class, "HistoryFragment", Q().getString(R.string.menu_history)));
        vpLearning.setAdapter(tabsAdapter);

        // Called after setAdapter so the tabs are built from the adapter's titles.
        tlLearning.setupWithViewPager(vpLearning);

        // Tints tab icons: colorAccent in a and c, textGray3 in b. Tabs without an icon are
        // skipped.
        TabLayout.d_2 tabListener = new TabLayout.d_2() {
            @Override
            public void a(TabLayout.Tab tab) {
                Drawable icon = tab.a;
                if (icon != null)
                    icon.setColorFilter(b.h.c.a_2.b(B(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void b(TabLayout.Tab tab) {
                Drawable icon = tab.a;
                if (icon != null)
                    icon.setColorFilter(b.h.c.a_2.b(B(), R.color.textGray3), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void c(TabLayout.Tab tab) {
                Drawable icon = tab.a;
                if (icon != null)
                    icon.setColorFilter(b.h.c.a_2.b(B(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            }
        };
        // Register the tab listener only once
        if (!tlLearning.J.contains(tabListener))
            tlLearning.J.add(tabListener);

        // Runs after the adapter and tabs exist, so the title lookup and the tab selection can
        // succeed.
        setText(section);

        return root;
    }

}
