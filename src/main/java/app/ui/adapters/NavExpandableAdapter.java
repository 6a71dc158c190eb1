/*
 * Feeds a two-level navigation menu to an ExpandableListView. Top-level Option entries come from
 * groups, and each group's entries are looked up in childMap using the group Option itself as the
 * key. Both row kinds inflate the same item layout and differ only in styling. Children are
 * indented, sized to 14 dp and never show the arrow. A checked group is greyed, italic and shows
 * the arrow. Positions double as ids, and each call inflates a new row.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.academy.records.Option;
import app.util.UiHelper;

import com.brilerix.academy.R;

import java.util.HashMap;
import java.util.List;

public class NavExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * The order of this list fixes group positions. The same Option objects must be keys in
     * childMap, because lookups rely on HashMap equality on them.
     */
    public List<Option> groups;
    public Context context;
    /**
     * A group with no entry in this map counts as having no children.
     */
    public HashMap<Option, List<Option>> childMap;

    public NavExpandableAdapter(Context context, List<Option> groupName, HashMap<Option, List<Option>> child) {
        this.context = context;
        this.groups = groupName;
        this.childMap = child;
    }

    @Override
    public Option getChild(int groupPosition, int childPosition) {
        // Resolves the group Option first, then indexes its child list, so it assumes the group
        // has an entry in childMap.
        return childMap.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        final String child = getChild(groupPosition, childPosition).label;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View convertView = layoutInflater.inflate(R.layout.item_nav_group_child, null);

        TextView txtListChild = (TextView) convertView.findViewById(R.id.tv_nav_group_child);
        ImageView rankIcon = (ImageView) convertView.findViewById(R.id.iv_nav_group_child);
        ImageView arrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrow_nav_group_child);
        // Child rows never show the arrow, which the group view reserves for checked groups.
        arrowIcon.setVisibility(View.GONE);
        txtListChild.setText(child);
        // COMPLEX_UNIT_PX applies the value as is, so the 14 dp size is converted by UiHelper
        // first.
        txtListChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dpToPx(14, context));

        // rank is a drawable resource id that may be null. INVISIBLE rather than GONE keeps the
        // icon's space, so the labels of children with and without a rank stay aligned.
        if (getChild(groupPosition, childPosition).rank != null) {
            rankIcon.setImageDrawable(context.getResources().getDrawable(getChild(groupPosition, childPosition).rank, null));
        } else {
            rankIcon.setVisibility(View.INVISIBLE);
        }

        // The cast holds only while the icon's parent in item_nav_group_child is a LinearLayout.
        // The 44 dp start margin indents children under their group.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rankIcon.getLayoutParams();
        params.setMarginStart((int) UiHelper.dpToPx(44, context));
        rankIcon.setLayoutParams(params);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (childMap.get(groups.get(groupPosition)) == null) {
            return 0;
        }
        return childMap.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        final String group = groups.get(groupPosition).label;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View convertView = layoutInflater.inflate(R.layout.item_nav_group_child, null);

        TextView txtListChild = (TextView)convertView.findViewById(R.id.tv_nav_group_child);
        ImageView rankIcon = (ImageView)convertView.findViewById(R.id.iv_nav_group_child);
        ImageView arrowIcon = (ImageView)convertView.findViewById(R.id.iv_arrow_nav_group_child);

        // A checked group is drawn grey and italic and, below, gets its arrow. Unchecked groups
        // keep the layout's default text style.
        if (groups.get(groupPosition).checked) {
            txtListChild.setTextColor(context.getResources().getColor(R.color.textGray2));
            txtListChild.setTypeface(txtListChild.getTypeface(), Typeface.ITALIC);
        }
        arrowIcon.setVisibility(groups.get(groupPosition).checked ? View.VISIBLE : View.GONE);
        txtListChild.setText(group);
        // Unlike child rows, a group without a rank leaves the icon view as the layout defines it.
        if (groups.get(groupPosition).rank != null) {
            rankIcon.setImageDrawable(context.getResources().getDrawable(groups.get(groupPosition).rank, null));
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are only positions, so they change whenever the lists change. Returning false tells
        // the list not to rely on them.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
