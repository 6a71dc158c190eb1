/*
 * Serves PublicationManager's shared publication list as library resources and ignores navigation
 * events.
 */
package app.viewmodel.feature;

import java.util.List;

import app.academy.records.Publication;
import app.data.PublicationManager;
import app.viewmodel.StateViewModel;

public class LibraryViewModel extends StateViewModel {
    public LibraryViewModel(){
    }

    @Override
    public void onNavigate(Screen screen) {
    }

    /**
     * Returns the manager's list itself, so it shows every later change to that list.
     */
    public List<Publication> getResources(){
        return PublicationManager.getInstance().publications;
    }
}
