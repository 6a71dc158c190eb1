/*
 * Holds one shared publications list and starts each page load on its own new thread. The list is
 * filled by the loader task, which uses this manager to notify listeners.
 */
package app.data;

import app.academy.records.Publication;
import app.viewmodel.StateViewModel;

import java.util.List;

public class PublicationManager extends Broadcaster {
    public List<Publication> publications;

    public static PublicationManager instance;

    public static synchronized PublicationManager getInstance() {
        if (instance == null)
            instance = new PublicationManager();
        return instance;
    }

    /**
     * Returns at once. Results reach callers through the callback's state and the
     * Screen.publication notification.
     */
    public void loadPublications(StateViewModel callback, String itemType, boolean showLoading, int filter, int size, int number) {
        new Thread(new LoadPublicationsTask(this, showLoading, callback, itemType, filter, size, number)).start();
    }
}
