/*
 * Builds the home screen: a drawer with an expandable menu, and a view pager with two tabs whose
 * icons are tinted by selection. onCreate fills menuItems and menuChildren from string resources
 * and from DataManager showcases and settings, then hands both to NavExpandableAdapter. Group and
 * child clicks go to DrawerGroupClickListener and NavChildClickListener. The tabs are added to a
 * FragmentTabsAdapter, and the tab named by the request_param extra, or HomeFragment by default,
 * is selected last. The view model's state LiveData drives showResultAlert, which shows or
 * dismisses the wait dialog and, on success, fills the drawer header with the employee's name, job
 * and saved photo.
 */
package com.brilerix.academy.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.api.status.ResultCode;
import app.ui.callback.DialogListener;
import app.ui.callback.TextHolder;
import app.data.DataManager;
import app.academy.records.Option;
import app.academy.records.Setting;
import app.academy.records.Showcase;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.DrawerGroupClickListener;
import app.ui.listeners.NavChildClickListener;
import app.ui.listeners.OpenProfileClickListener;
import app.ui.adapters.NavExpandableAdapter;
import app.ui.adapters.tabs.FragmentTabsAdapter;
import app.ui.adapters.tabs.TabItem;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.LearningFragment;
import app.util.UiHelper;
import app.viewmodel.feature.DetailViewModel;

import com.brilerix.academy.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Home screen with a drawer menu and two tabs. As a TextHolder its text is "HomeActivity", and
 * selectTabByTitle takes a tab title to select.
 */
public class HomeActivity extends BaseActivity implements TextHolder {

    /**
     * Linked to tabLayout by setupWithViewPager in onCreate, so selecting a tab also changes the
     * page.
     */
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public DrawerLayout drawerLayout;
    public CardView toggleCard;
    public DetailViewModel viewModel;
    public ProgressDialog progressDialog;
    /**
     * Top-level drawer groups in display order; each one is also a key in menuChildren.
     */
    public List<Option> menuItems;
    /**
     * Maps each group to its child list; a group added without children maps to null.
     */
    public HashMap<Option, List<Option>> menuChildren;
    public ExpandableListView menuList;
    public NavExpandableAdapter menuAdapter;
    /**
     * A filtered copy of DataManager's publication types; its order matches the children of the
     * activity menu group.
     */
    public List<Showcase> activities;
    /**
     * Kept in a field so onDestroy removes the same observer instance that onCreate registered.
     */
    public Observer<ResultCode> statusObserver;
    public NavigationView navigationView;

    /**
     * Creates a group Option and records it twice: in menuChildren with the given child list (null
     * for a leaf group), and at the end of menuItems. The order of calls therefore sets the drawer
     * order. The map stores the caller's list object, not a copy.
     */
    public final void addMenuGroup(String title, int iconRes, boolean isParent, boolean status, List<Option> parent) {
        Option menuGroup = new Option(title, iconRes, isParent, status);

        this.menuChildren.put(
                menuGroup, // Header item
                parent); // Child item

        this.menuItems.add(menuGroup);
    }

    /**
     * Appends a non-group Option to the caller's list. iconRes is an Integer so activity children
     * can pass null to have no icon.
     */
    public final void addMenuChild(String title, Integer iconRes, boolean isParent, boolean status, List<Option> child) {
        Option menuChild = new Option(title, iconRes, isParent, status);
        child.add(menuChild);
    }

    /**
     * Selects the tab through TabLayout.Tab.select, which moves the pager as well. getTabAt
     * returns null for an index outside the tab range, and the null check then ends the call.
     */
    public void selectTab(int position) {

        if(position < 0 && position >= tabLayout.getTabCount())
            return;

        TabLayout.Tab tab = tabLayout.getTabAt(position);

        if(tab == null)
            return;

        tab.select();
    }

    /**
     * First selects the top-level tab titled titleTab. It then gives valueTab to each attached
     * fragment that is a TextHolder and whose getText equals titleTab, so that fragment can select
     * one of its own sub-tabs. A fragment that is not yet attached gets nothing.
     */
    public void selectTabAndSubTab(String titleTab, String valueTab) {
        if(viewPager.getAdapter() instanceof FragmentTabsAdapter) {
            FragmentTabsAdapter adapter = (FragmentTabsAdapter)viewPager.getAdapter();

            int position = adapter.findPositionByTitle(titleTab);
            selectTab(position);

            List<?> fragments = getSupportFragmentManager().getFragments();
            for (int i=0; i<fragments.size(); i+=1){
                if (fragments.get(i) instanceof TextHolder) {
                    TextHolder fragment = (TextHolder) fragments.get(i);

                    if (titleTab.equals(fragment.getText())) {
                        fragment.selectTabByTitle(valueTab);
                    }
                }
            }
        }
    }

    @Override
    public String getText() {
        return "HomeActivity";
    }

    /**
     * Looks up the position by title and selects it; nothing happens if the pager's adapter is not
     * a FragmentTabsAdapter.
     */
    @Override
    public void selectTabByTitle(String text) {
        if(viewPager.getAdapter() instanceof FragmentTabsAdapter) {
            FragmentTabsAdapter adapter = (FragmentTabsAdapter)viewPager.getAdapter();

            int position = adapter.findPositionByTitle(text);
            selectTab(position);
        }
    }

    @Override
    public void onButtonClicked(DialogListener.DialogButton button, String tag) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 500 refreshes the drawer header thumbnail. The default image is set
        // first and is replaced by the saved photo when one exists. If savedPhotoUri throws, the
        // exception is dropped and the image stays as it was.
        if (requestCode == 500) {

            if (navigationView.getHeaderView(0).findViewById(R.id.civ_thumb_nav_header) != null) {
                CircleImageView circleImageView = navigationView.getHeaderView(0).findViewById(R.id.civ_thumb_nav_header);

                try {
                    Uri uri = UiHelper.savedPhotoUri(this);

                    if (circleImageView != null) {

                        circleImageView.setImageResource(R.drawable.user_thumb);

                        if (uri != null) {
                            circleImageView.setImageURI(uri);
                        }
                    }

                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer and then returns to the first tab. Only on the first
        // tab, with the drawer closed, does it leave the activity.
        if(drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else  {
            if(tabLayout.getSelectedTabPosition() > 0) {
                selectTab(0);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        viewPager = findViewById(R.id.vp_home);
        tabLayout = findViewById(R.id.tl_home);
        drawerLayout = findViewById(R.id.dl_home);
        navigationView = findViewById(R.id.nv_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toggleCard = findViewById(R.id.cv_toggle_home);
        menuList = findViewById(R.id.elv_menu);

        // Creates the non-cancelable wait dialog and dismisses it at once, so showResultAlert can
        // later show and dismiss this same instance.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.description_wait), true);
        progressDialog.setCancelable(false);
        progressDialog.dismiss();

        // The view model is scoped to this activity through ViewModelProvider.
        viewModel = new ViewModelProvider(this).get(DetailViewModel.class);
        viewModel.initState();

        menuItems = new ArrayList<>();
        menuChildren = new HashMap<>();

        // Adding Data

        addMenuGroup(getResources().getString(R.string.menu_home), R.drawable.menu_home, false, true, null);

        // The learning children are collected here before their group is added, and the group
        // keeps this same list.
        List<Option> menuItem = new ArrayList<>();
        addMenuChild(getResources().getString(R.string.menu_plan), R.drawable.menu_plan, false, false, menuItem);
        addMenuChild(getResources().getString(R.string.menu_history), R.drawable.menu_history, false, false, menuItem);

        addMenuGroup(getResources().getString(R.string.menu_learning), R.drawable.menu_learning, true, true, menuItem);

        //activities

        if(DataManager.getInstance().publicationTypes != null) {
            // Works on a copy so that removing showcases leaves DataManager's list unchanged.
            // Removal goes through the iterator, which avoids ConcurrentModificationException.
            activities = new ArrayList<>(DataManager.getInstance().publicationTypes);
            Iterator<Showcase> i = activities.iterator();
            while (i.hasNext()) {
                Showcase s = i.next();

                // Keeps only showcases whose show type equals the activity literal. A null show
                // type would throw here.
                if(!s.getShowType().equals("activit\u00e9")) {
                    i.remove();
                }
            }

            // The activity group is added only when at least one showcase remains; each child uses
            // the showcase description and no icon.
            if(activities.size() > 0) {
                menuItem = new ArrayList<>();
                for(int k=0; k<activities.size(); k+=1) {
                    Showcase sc = activities.get(k);

                    addMenuChild(sc.getDescription(), null, false, false, menuItem);
                }

                addMenuGroup(getResources().getString(R.string.menu_activity), R.drawable.menu_activity, true, true, menuItem);
            }
        }

        //others

        List<Setting> settings = DataManager.getInstance().parameters;

        // Only settings with type item_menu and category item can become extra drawer groups.
        ArrayList<Setting> itemMenus = new ArrayList<>();
        for (int j=0; j<settings.size(); j+=1) {
            Setting s = settings.get(j);

            if (s.getType().equals("item_menu") && s.getCategory().equals("item")) {
                itemMenus.add(s);
            }
        }

        // Uses Setting's natural ordering, which decides the order in which the contact, stages,
        // apprentis and newcomers groups appear.
        Collections.sort(itemMenus);

        for (int j=0; j<itemMenus.size(); j+=1) {
            Setting s = itemMenus.get(j);
            // Each known code adds one leaf group with its own string and icon. Codes other than
            // these four add nothing.
            int iconRes = -1;

            if (s.getCode().equals("contact")) {
                iconRes = R.drawable.menu_contact;
                addMenuGroup(getResources().getString(R.string.menu_contact), iconRes, false, true, null);
            }

            if (s.getCode().equals("stages")) {
                iconRes = R.drawable.menu_stages;
                addMenuGroup(getResources().getString(R.string.menu_stages), iconRes, false, true, null);
            }

            if (s.getCode().equals("apprentis")) {
                iconRes = R.drawable.menu_learner;
                addMenuGroup(getResources().getString(R.string.menu_learner), iconRes, false, true, null);
            }

            if (s.getCode().equals("newcomers")) {
                iconRes = R.drawable.menu_newcomers;
                addMenuGroup(getResources().getString(R.string.menu_newcomers), iconRes, false, true, null);
            }
        }


        // The adapter takes the finished list and map, so every group must be added before this
        // line.
        menuAdapter = new NavExpandableAdapter(this, this.menuItems, this.menuChildren);

        // Setting Adapter to expandablelistview
        menuList.setAdapter(menuAdapter);


        // Listeners

        menuList.setOnGroupClickListener(new DrawerGroupClickListener(this));

        menuList.setOnChildClickListener(new NavChildClickListener(this));

        toggleCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });


        // A null tint list keeps the navigation item icons in their own colours.
        navigationView.setItemIconTintList(null);

        // The default matches the name given to the first TabItem below; the request_param extra
        // can replace it.
        String tabTitle = "HomeFragment";

        if(getIntent() != null) {
            if(getIntent().hasExtra("request_param")) {
                tabTitle = getIntent().getStringExtra("request_param");
            }
        }

        // The method reference is created once so onDestroy can remove this exact observer.
        statusObserver = this::showResultAlert;

        FragmentTabsAdapter tabsAdapter = new FragmentTabsAdapter(getSupportFragmentManager());
        tabsAdapter.addFragment(new TabItem(
                HomeFragment.class,
                "HomeFragment",
                getResources().getString(R.string.menu_home),
                R.drawable.menu_home));
        tabsAdapter.addFragment(new TabItem(
                LearningFragment.class,
                "LearningFragment",
                getResources().getString(R.string.menu_learning),
                R.drawable.menu_learning));

        viewPager.setAdapter(tabsAdapter);
        // setupWithViewPager creates one tab per adapter page, so tab icons can only be set after
        // this call.
        tabLayout.setupWithViewPager(viewPager);

        int colorPrimary = androidx.core.content.ContextCompat.getColor(this, R.color.colorAccent);
        int colorFg = androidx.core.content.ContextCompat.getColor(this, R.color.textGray3);

        // Gives each tab its TabItem icon. Tab 0 is tinted accent and the others gray, matching
        // the tab the pager starts on.
        int tabsCount = tabLayout.getTabCount();
        for (int i=0; i<tabsCount; i+=1) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if(tab != null && viewPager.getAdapter() instanceof FragmentTabsAdapter) {
                FragmentTabsAdapter adapter = (FragmentTabsAdapter)viewPager.getAdapter();
                TabItem tabItem;
                if (i >= 0 && i < adapter.fragments.size()) {
                    tabItem = adapter.fragments.get(i);
                } else {
                    tabItem = null;
                }

                // The tab's parent TabLayout supplies the context used to load the drawable.
                HorizontalScrollView tabParent = tab.parent;
                if (tabParent == null) {
                    throw new IllegalArgumentException("Tab not attached to a TabLayout");
                }
                tab.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(tabParent.getContext(), tabItem.iconResId));

                Drawable icon = tab.getIcon();

                if(icon != null) {
                    icon.setColorFilter((i == 0 ? colorPrimary : colorFg), PorterDuff.Mode.SRC_IN);
                }
            }
        }

        // Of these callbacks, onTabSelected and onTabReselected tint the icon accent and
        // onTabUnselected tints it gray. These are the same two colours used above.
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Drawable icon = tab.getIcon();
                if(icon != null) {
                    icon.setColorFilter(androidx.core.content.ContextCompat.getColor(HomeActivity.this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Drawable icon = tab.getIcon();

                if(icon != null) {
                    icon.setColorFilter(androidx.core.content.ContextCompat.getColor(HomeActivity.this, R.color.textGray3), PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Drawable icon = tab.getIcon();

                if(icon != null) {
                    icon.setColorFilter(androidx.core.content.ContextCompat.getColor(HomeActivity.this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                }
            }
        };

        // Register the tab listener only once
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // Load Details

        viewModel.state.observe(this, statusObserver);

        // When the employee is already cached, posting success lets the observer registered above
        // fill the drawer header. postValue delivers on the main thread later, after onCreate has
        // returned.
        if (DataManager.getInstance().employee != null) {
            viewModel.item = DataManager.getInstance().employee;
            viewModel.state.postValue(ResultCode.success);
        }
        // Selection comes last, after the adapter and the tab listener exist, so the chosen tab's
        // icon is recoloured by the listener.
        selectTabByTitle(tabTitle);
    }

    @Override
    public void onDestroy() {

        // Detaches the observer before destruction; the null check covers a view model that was
        // never created.
        if(viewModel != null) {
            viewModel.state.removeObserver(statusObserver);
        }
        super.onDestroy();
    }

    @Override
    public void showResultAlert(ResultCode status) {
        // Loading and starting show the wait dialog. Any other status dismisses it at the end,
        // after success fills the header or the base class handles the status.
        if(status == ResultCode.loading || status == ResultCode.starting) {
            if(progressDialog!=null)
                progressDialog.show();
        } else {
            if(status == ResultCode.success) {

                // Header view 0 holds the thumbnail, name and job views filled below.
                View navigationViewHeader = navigationView.getHeaderView(0);

                CircleImageView circleImageView = navigationViewHeader.findViewById(R.id.civ_thumb_nav_header);

                // Refreshes the photo the same way as onActivityResult: default image first, then
                // the saved photo if there is one. An exception leaves the image unchanged.
                try {
                    Uri uri = UiHelper.savedPhotoUri(HomeActivity.this);

                    if (circleImageView != null) {

                        circleImageView.setImageResource(R.drawable.user_thumb);

                        if (uri != null) {
                            circleImageView.setImageURI(uri);
                        }
                    }

                } catch (Exception e) {}

                ((CircleImageView) navigationViewHeader.findViewById(R.id.civ_thumb_nav_header))
                        .setOnClickListener(new OpenProfileClickListener(HomeActivity.this));
                ((TextView) navigationViewHeader.findViewById(R.id.tv_name_nav_header))
                        .setText(viewModel.item.getName());
                ((TextView) navigationViewHeader.findViewById(R.id.tv_job_nav_header))
                        .setText(viewModel.item.getJobName());
            } else {
                // Results other than success are handled by BaseActivity.
                super.showResultAlert(status);
            }

            if(progressDialog!=null)
                progressDialog.dismiss();
        }
    }
}
