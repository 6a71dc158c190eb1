/*
 * Asks PublicationManager for a page of publications of one type and reads back the manager's
 * shared list.
 */
package app.viewmodel.feature;

import java.util.List;

import app.academy.records.Publication;
import app.data.PublicationManager;
import app.viewmodel.StateViewModel;

public class PublicationViewModel extends StateViewModel {
    public PublicationViewModel(){
    }

    @Override
    public void onNavigate(Screen screen) {
    }

    public void requestPublication(int typeId, int size, int page){
        // The request goes out with this view model and the key "publication"; getPublications
        // then reads the list that PublicationManager holds.
        PublicationManager.getInstance().loadPublications(this, "publication", true, typeId, size, page);
    }

    public List<Publication> getPublications(){
        return PublicationManager.getInstance().publications;
    }
}
