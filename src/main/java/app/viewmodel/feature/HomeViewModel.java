package app.viewmodel.feature;

import app.academy.records.EmployeeRecord;
import app.academy.records.Publication;
import app.academy.records.Showcase;
import app.data.DataManager;
import app.storage.Preferences;
import app.viewmodel.StateViewModel;

import com.brilerix.academy.AppDelegate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Home feed taken from DataManager by initState: one section per publication type that has
 * publications, keyed by the type's description in the order of the types; the publication types
 * as showcases; the employee. Navigation events are ignored.
 */
public class HomeViewModel extends StateViewModel {
    public Map<String, List<Publication>> sections = new LinkedHashMap<>();
    public List<Showcase> showcases;
    public EmployeeRecord employee;
    /**
     * The stored "welcome_state" (0 when absent), read once per view model.
     */
    public int welcomeState;

    public HomeViewModel(){
        Object stored = Preferences.get(AppDelegate.getInstance().getApplicationContext(), "welcome_state");
        welcomeState = stored instanceof Integer ? (Integer) stored : 0;
    }

    @Override
    public void onNavigate(Screen screen) {
    }

    @Override
    public void initState() {
        super.initState();
        DataManager dataManager = DataManager.getInstance();
        employee = dataManager.employee;
        showcases = dataManager.publicationTypes;
        sections.clear();
        if (dataManager.publicationTypes != null && dataManager.publications != null) {
            for (Showcase type : dataManager.publicationTypes) {
                List<Publication> items = new ArrayList<>();
                for (Publication publication : dataManager.publications) {
                    if (type.getType().equals(publication.getType()))
                        items.add(publication);
                }
                if (items.size() > 0)
                    sections.put(type.getDescription(), items);
            }
        }
    }
}
