/*
 * Describes one tab: the fragment class to instantiate, a title used for lookup, a key shown as
 * the label, and an icon id that stays 0 unless the four-argument constructor is used.
 */
package app.ui.adapters.tabs;

public class TabItem {

    public Class fragmentClass;

    public  int iconResId;

    public String title;
    public String key;

    public TabItem(Class fragmentClass, String title, String key) {
        this.title = title;
        this.key = key;
        this.fragmentClass = fragmentClass;
    }

    public TabItem(Class fragmentClass, String title, String key, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
        this.key = key;
        this.fragmentClass = fragmentClass;
    }

}
