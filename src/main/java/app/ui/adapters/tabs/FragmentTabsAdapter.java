/*
 * Backs a tabbed ViewPager with TabItem entries and creates each page's fragment from its stored
 * class. Tabs take positions in the order addFragment is called. Pages are labelled by key but
 * looked up by title.
 */
package app.ui.adapters.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabsAdapter extends FragmentPagerAdapter {

    public List<TabItem> fragments = new ArrayList<>();

    public FragmentTabsAdapter(FragmentManager fm) {
        // With this behaviour only the current page's fragment reaches RESUMED, and the others
        // stay at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    /**
     * Each page is a new instance of its tab's fragment class.
     */
    @Override
    public Fragment getItem(int position) {
        Class fragmentClass = fragments.get(position).fragmentClass;
        // FragmentFactory instantiates through the class's no-argument constructor, so each tab
        // class needs a public one.
        return new FragmentFactory().instantiate(fragmentClass.getClassLoader(), fragmentClass.getName());
    }

    /**
     * The tab label is the tab's key.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).key;
    }

    public void addFragment(TabItem frg) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.add(frg);
    }

    /**
     * Returns the first tab whose title equals the argument, or -1 when none does or no tabs
     * exist.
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
