/*
 * Builds the home screen from HomeViewModel. Each map entry becomes one titled, horizontally
 * scrolling publication section, stacked at the top of llContent, and showcases filtered to one
 * show type feed a ViewPager2 banner carousel. Load states flow from the view model's state
 * LiveData to showLoadState; the observer registers in onCreateView, detaches in onPause and
 * re-attaches in onResume, together with the banner's auto-scroll task. onStart decides from a
 * stored preference and the view model's welcomeState whether to show the welcome dialog, marking
 * people hired less than a month ago as newcomers.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.brilerix.academy.R;

import app.academy.records.Publication;
import app.academy.records.Showcase;
import app.api.status.ResultCode;
import app.ui.adapters.content.BannerSliderAdapter;
import app.ui.adapters.content.PublicationRecyclerAdapter;
import app.ui.player.WelcomeDialog;
import app.util.UiHelper;
import app.viewmodel.feature.HomeViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import app.storage.Preferences;

public class HomeFragment extends BaseFragment {

    public HomeViewModel viewModel;
    public View root;
    public TextView tvNotificationText, tvInvitationsText;
    public CardView cvNotification;
    public ViewPager2 vpActivities;
    public LinearLayout llContent;
    public androidx.lifecycle.Observer<ResultCode> statusObserver;
    public BannerSliderAdapter bannerSliderAdapter;

    @Override
    public void showLoadState(ResultCode code) {
        // Starting and loading show the progress dialog; every other code dismisses it and is left
        // to BaseFragment.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_home, container, false);
        tvNotificationText = root.findViewById(R.id.tv_notification_home_text);
        TextView tvTime = root.findViewById(R.id.tv_time_home);
        tvInvitationsText = root.findViewById(R.id.tv_invitations_home);
        cvNotification = root.findViewById(R.id.cv_notification_home);
        vpActivities = root.findViewById(R.id.vp_activities_home);
        llContent = root.findViewById(R.id.ll_content);


        vpActivities.setVisibility(View.INVISIBLE);

        statusObserver = this::showLoadState;
        // Scoped to this fragment and fetched in onCreateView, so initState runs each time the
        // view is rebuilt.
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(HomeViewModel.class);
        viewModel.initState();
        // Registered with the activity as owner; onResume repeats the same registration, which
        // LiveData ignores for an observer already attached to that owner.
        viewModel.state.observe(getActivity(), statusObserver);

        // Notification count and invitations start at their empty values, and no code in this
        // fragment changes them afterwards.
        tvNotificationText.setText(String.valueOf(0));
        cvNotification.setVisibility(View.INVISIBLE);
        tvInvitationsText.setText(R.string.home_invitation_nothing);
        if (viewModel.sections.size() > 0) {
            // i alternates 1, 0, 1, 0 per section and is passed to each adapter; j is the
            // insertion index, so sections keep the map's iteration order and sit ahead of any
            // views already in llContent.
            int i = 1;
            int j = 0;
            for (Map.Entry<String, List<Publication>> entry : viewModel.sections.entrySet()) {
                // Inflated without a parent, so its layout params are supplied in addView below.
                // The activity's inflater gives it the activity's theme (night mode included).
                View newSection = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.include_home_section, null);
                TextView tvTitle = newSection.findViewById(R.id.tv_include_title_home);
                RecyclerView rvContent = newSection.findViewById(R.id.rv_include_section_home);
                TextView tvMore = newSection.findViewById(R.id.tv_include_more_home);

                rvContent.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                // Each section's adapter gets that entry's own list; the 0 and true arguments are
                // the same for every section.
                rvContent.setAdapter(new PublicationRecyclerAdapter(getActivity(), entry.getValue(), 0, i, true));

                tvTitle.setText(entry.getKey());
                // The listener receives the whole entry, both title and list, for that section's
                // more link.
                tvMore.setOnClickListener(new PublicationClickListener(this, entry));
                llContent.addView(newSection, j, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                j++;
                i = (i + 1) % 2;
            }
        }

        if (viewModel.showcases != null) {
            // Filtering a copy leaves the view model's showcase list untouched; only showcases
            // whose show type equals the literal "activité" reach the carousel.
            List<Showcase> showcaseFilters = new ArrayList<>(viewModel.showcases);

            for (Iterator<Showcase> it = showcaseFilters.iterator(); it.hasNext(); ) {
                Showcase showcase = it.next();
                if (!showcase.getShowType().equals("activité"))
                    it.remove();
            }

            bannerSliderAdapter = new BannerSliderAdapter(getActivity(), showcaseFilters, vpActivities);
            vpActivities.setAdapter(bannerSliderAdapter);
            // Disabling clipping lets neighbouring pages show beside the current one.
            vpActivities.setClipToPadding(false);
            vpActivities.setClipChildren(false);
            // ViewPager2's single child is its internal RecyclerView; turning its overscroll off
            // removes the edge glow.
            vpActivities.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Three pages on each side stay laid out, so the peeking neighbours are already drawn.
            vpActivities.setOffscreenPageLimit(3);

            androidx.viewpager2.widget.CompositePageTransformer compositePageTransformer = new androidx.viewpager2.widget.CompositePageTransformer();
            // Pages are spaced 40 dp apart and then scaled vertically by their distance from the
            // centre.
            compositePageTransformer.addTransformer(new androidx.viewpager2.widget.MarginPageTransformer((int) UiHelper.dpToPx(40, getActivity())));
            compositePageTransformer.addTransformer(new ScalePageTransformer(this));
            vpActivities.setPageTransformer(compositePageTransformer);

            vpActivities.setVisibility(View.VISIBLE);
        } else vpActivities.setVisibility(View.INVISIBLE);

        return root;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Detaching here keeps load states from reaching a paused screen, and removing the
        // callback stops the banner from sliding while paused.
        viewModel.state.removeObserver(statusObserver);
        if (bannerSliderAdapter != null) {
            bannerSliderAdapter.handler.removeCallbacks(bannerSliderAdapter.autoScrollTask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.state.observe(getActivity(), statusObserver);
        if (bannerSliderAdapter != null) {
            // The first automatic slide comes 5000 ms after resuming.
            bannerSliderAdapter.handler.postDelayed(bannerSliderAdapter.autoScrollTask, 5000);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Calendar.add clamps the day when the next month is shorter, so day 31 becomes the next
        // month's last day.
        Date dateStart = viewModel.employee.getHireDate();
        Calendar c = Calendar.getInstance();
        c.setTime(dateStart);
        c.add(Calendar.MONTH, 1);
        Date datePlusOneMonth = c.getTime();

        // With a stored value, the dialog shows only when it is 0 and the view model has not shown
        // it yet; without one, 0 is stored first. Either way welcomeState becomes 1, so the dialog
        // appears at most once per view model, and because only 0 is ever written here, a new view
        // model can show it again.
        if (Preferences.get(getActivity(), "welcome_state") != null) {
            if ((Integer) Preferences.get(getActivity(), "welcome_state") == 0 && viewModel.welcomeState == 0) {
                viewModel.welcomeState = 1;
                String firstName = viewModel.employee.getName();
                // Newcomer means the current time is still before the hire date plus one month.
                boolean isNewComer = new Date().before(datePlusOneMonth);
                WelcomeDialog welcomeDialog = new WelcomeDialog();
                Bundle bundle = new Bundle();
                bundle.putString("welcome_firstname", firstName);
                bundle.putBoolean("welcome_newcomer", isNewComer);
                welcomeDialog.setArguments(bundle);
                getChildFragmentManager();
                welcomeDialog.show(getParentFragmentManager(), "HomeFragment");
            }
        } else if (viewModel.welcomeState == 0) {
            Preferences.put(getActivity(), "welcome_state", 0);
            String firstName = viewModel.employee.getName();
            boolean isNewComer = new Date().before(datePlusOneMonth);
            WelcomeDialog welcomeDialog = new WelcomeDialog();
            Bundle bundle = new Bundle();
            bundle.putString("welcome_firstname", firstName);
            bundle.putBoolean("welcome_newcomer", isNewComer);
            welcomeDialog.setArguments(bundle);
            getChildFragmentManager();
            welcomeDialog.show(getParentFragmentManager(), "HomeFragment");
            viewModel.welcomeState = 1;
        }
    }

}
