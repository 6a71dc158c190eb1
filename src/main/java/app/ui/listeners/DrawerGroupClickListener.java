/*
 * Handles taps on top-level drawer entries of the home screen by comparing the entry's label with
 * menu string resources and opening the matching screen.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import com.brilerix.academy.R;
import com.brilerix.academy.ui.activities.ApprentisActivity;
import com.brilerix.academy.ui.activities.ContactActivity;
import com.brilerix.academy.ui.activities.HomeActivity;
import com.brilerix.academy.ui.activities.NewcomersActivity;
import com.brilerix.academy.ui.activities.StagesActivity;

public class DrawerGroupClickListener implements ExpandableListView.OnGroupClickListener {

    public final HomeActivity activity;

    public DrawerGroupClickListener(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Only group entries without children open a screen directly
        if (activity.menuItems.get(groupPosition).visible && !activity.menuItems.get(groupPosition).checked) {
            // The checks are separate ifs, so a label that matches none of the strings opens
            // nothing but still reaches onBackPressed(); the home entry switches tabs in place
            // instead of starting an activity.
            if (activity.menuItems.get(groupPosition).label.equals(activity.getResources().getString(R.string.menu_home)))
                activity.selectTabByTitle("HomeFragment");
            if (activity.menuItems.get(groupPosition).label.equals(activity.getResources().getString(R.string.menu_newcomers)))
                activity.openActivity(NewcomersActivity.class,false);
            if (activity.menuItems.get(groupPosition).label.equals(activity.getResources().getString(R.string.menu_stages)))
                activity.openActivity(StagesActivity.class,false);
            if (activity.menuItems.get(groupPosition).label.equals(activity.getResources().getString(R.string.menu_learner)))
                activity.openActivity(ApprentisActivity.class,false);
            if (activity.menuItems.get(groupPosition).label.equals(activity.getResources().getString(R.string.menu_contact)))
                activity.openActivity(ContactActivity.class,false);
            // This runs after the match checks, so any new activity has already been launched,
            // without finishing the home activity, when back is handled.
            activity.onBackPressed();
        }
        // Returning false leaves the click unconsumed, so the list view still expands or collapses
        // the group itself.
        return false;
    }
}
