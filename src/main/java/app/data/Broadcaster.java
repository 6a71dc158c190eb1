/*
 * Passes one navigation Screen value to every non-null listener in a public list that callers set
 * directly; a null list notifies no one.
 */
package app.data;

import app.ui.callback.NavigationListener;

import java.util.List;

public class Broadcaster {
    public List<NavigationListener> listeners;

    public void notifyListeners(NavigationListener.Screen action){
        int n = (listeners != null ? listeners.size() : 0);
        for (int i = 0; i < n; i++) {
            if (listeners.get(i) != null)
                listeners.get(i).onNavigate(action);
        }
    }
}
