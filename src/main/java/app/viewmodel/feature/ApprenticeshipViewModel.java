/*
 * Exposes PublicationManager's shared publication list as apprenticeships and ignores navigation
 * events.
 */
package app.viewmodel.feature;

import java.util.List;

import app.academy.records.Publication;
import app.data.PublicationManager;
import app.viewmodel.StateViewModel;

public class ApprenticeshipViewModel extends StateViewModel {
    public ApprenticeshipViewModel(){
    }

    @Override
    public void onNavigate(Screen screen) {
    }

    /**
     * StageViewModel, LibraryViewModel and PublicationViewModel return this same list.
     */
    public List<Publication> getApprenticeships(){
        return PublicationManager.getInstance().publications;
    }
}
