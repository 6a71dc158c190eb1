/*
 * Handles clicks on child entries of the home navigation menu by matching the clicked Option's
 * label against known menu strings and showcase descriptions. Matching is by label text, not
 * position. The plan and history entries switch HomeActivity to a sub-tab of LearningFragment, the
 * request entry opens DemandeActivity with the employee, and a showcase match opens its
 * publication list. The listener reads menuItems, menuChildren, activities and viewModel directly
 * from the activity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import app.academy.records.Option;
import app.academy.records.Showcase;
import app.data.DataManager;

import com.brilerix.academy.R;
import com.brilerix.academy.ui.activities.DemandeActivity;
import com.brilerix.academy.ui.activities.HomeActivity;
import com.brilerix.academy.ui.activities.PublicationListActivity;

import java.util.List;

public class NavChildClickListener implements ExpandableListView.OnChildClickListener {
    public final HomeActivity activity;

    public NavChildClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        List<Option> options = activity.menuChildren.get(activity.menuItems.get(groupPosition));
        // A group without a child list ignores the click entirely, including the back press below.
        if (options != null) {
            Option option = options.get(childPosition);
            // The checks are independent ifs, so a label that matches several strings or showcases
            // triggers each matching action.
            if (option.label.equals(activity.getResources().getString(R.string.menu_plan))) {
                activity.selectTabAndSubTab("LearningFragment", "PlanFragment");
            }
            if (option.label.equals(activity.getResources().getString(R.string.menu_history))) {
                activity.selectTabAndSubTab("LearningFragment", "HistoryFragment");
            }
            if (option.label.equals(activity.getResources().getString(R.string.menu_demande))) {
                Intent intent = new Intent(activity, DemandeActivity.class);
                intent.putExtra("employee", activity.viewModel.item);
                activity.startActivity(intent);
            }

            // Every showcase whose description equals the label opens a list, with the same extras
            // the banner slider sends on a tap.
            if (activity.activities != null && activity.activities.size() > 0) {
                for (Showcase showcase : activity.activities) {
                    if (option.label.equals(showcase.getDescription())) {
                        Intent intent = new Intent(activity, PublicationListActivity.class);
                        intent.putExtra("publication_type", showcase.getType());
                        intent.putExtra("publication_title", showcase.getDescription());
                        intent.putExtra("publication_type_id", DataManager.getInstance().getPublicationTypeId(showcase.getType()));
                        intent.putExtra("publication_is_activity", showcase.getShowType().equals("activité"));
                        activity.startActivity(intent);
                    }
                }
            }
            // Runs after any match, or none, for every child click in a group that has children.
            activity.onBackPressed();
        }
        // Returning false reports the click as not consumed by this listener.
        return false;
    }
}
