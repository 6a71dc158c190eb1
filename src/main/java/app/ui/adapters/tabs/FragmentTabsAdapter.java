package app.ui.adapters.tabs;

import b.n.b.r;
import b.n.b.w;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps tab descriptions in insertion order; a tab's position is its index in fragments.
 */
public class FragmentTabsAdapter extends w {

    public List<TabItem> fragments = new ArrayList<>();

    public FragmentTabsAdapter(r fm) {
        super(fm, 1);

    }

    @Override
    public int c() {
        return fragments != null ? fragments.size() : 0;
    }

    public void addFragment(TabItem frg) {
        // The list is public and may be set to null from outside, so it is recreated on demand.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.add(frg);
    }

    /**
     * Returns the index of the first exact title match, or -1. Each tab's title must be non-null.
     */
    public int findPositionByTitle(String title) {
        int size = fragments != null ? fragments.size() : 0;
        for (int i = 0; i < size; i++) {
            if (fragments.get(i).title.equals(title)) {
                return i;
            }
        }
        return -1;
    }
}
