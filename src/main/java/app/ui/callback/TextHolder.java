package app.ui.callback;

/**
 * A screen that hosts tabs: getText names it, and selectTabByTitle selects one of its tabs.
 */
public interface TextHolder {
    String getText();
    void selectTabByTitle(String title);
}
