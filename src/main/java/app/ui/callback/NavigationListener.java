/*
 * Callback asked to navigate to one of the listed Screen values.
 */
package app.ui.callback;

public interface NavigationListener {
    void onNavigate(Screen screen);

    enum Screen {
        domain, training, employee, plan, history, static_history, publication, publication_type, parameter
    }
}
