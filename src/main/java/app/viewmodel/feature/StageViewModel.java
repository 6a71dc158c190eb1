package app.viewmodel.feature;

import java.util.List;

import app.academy.records.Publication;
import app.data.PublicationManager;
import app.viewmodel.StateViewModel;

public class StageViewModel extends StateViewModel {
    public StageViewModel(){
    }

    @Override
    public void onNavigate(Screen screen) {
    }

    /**
     * This is the same list that the library, apprenticeship and publication view models return.
     */
    public List<Publication> getStages(){
        return PublicationManager.getInstance().publications;
    }
}
