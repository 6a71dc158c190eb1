/*
 * Registers itself with AppNotifier's listener list when built, creating the list if it is absent.
 * If DataManager already has domains, it takes them as lessons and builds groupedLessons, a flat
 * list of type headers and lessons. initState adds statusFlow, starting at "load". startTraining
 * runs a LoadTrainingsTask on a new thread, and getModules reads TrainingManager's trainings.
 */
package app.viewmodel.feature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.academy.records.Course;
import app.academy.records.EmployeeRecord;
import app.academy.records.Lesson;
import app.data.AppNotifier;
import app.data.DataManager;
import app.data.Broadcaster;
import app.data.LoadTrainingsTask;
import app.data.TrainingManager;
import app.viewmodel.StateViewModel;

public class TrainingViewModel extends StateViewModel {
    public EmployeeRecord item;
    public androidx.lifecycle.MutableLiveData<String> statusFlow;

    public TrainingViewModel(){
        // register this view model with the shared notifier
        Broadcaster registry = AppNotifier.getInstance();
        if (registry.listeners == null) {
            registry.listeners = new ArrayList<>();
        }
        registry.listeners.add(this);
        if (DataManager.getInstance().domains != null) {
            // lessons is DataManager's own list, and collectedType sorts it in place, so
            // DataManager's order changes too.
            lessons = DataManager.getInstance().domains;
            collectedType();
        }
    }

    @Override
    public void onNavigate(Screen screen) {
        if (Screen.training.equals(screen)) {
            // only touches the notifier instance
            AppNotifier.getInstance();
        }
    }

    @Override
    public void initState() {
        super.initState();
        statusFlow = new androidx.lifecycle.MutableLiveData<>();
        statusFlow.setValue("load");
    }


    /**
     * Each call starts its own thread and returns at once.
     */
    public void startTraining(int domainId, int size, int page) {
        TrainingManager manager = TrainingManager.getInstance();
        // load the trainings on a background thread
        new Thread(new LoadTrainingsTask(manager, true, this, "training", domainId, size, page)).start();
    }

    public List<Lesson> lessons;

    public List<androidx.core.util.Pair<Integer, Object>> groupedLessons;

    /**
     * Lesson's natural order must keep lessons of one type next to each other, or a type gets
     * several headers. A header pair (0, type) is added whenever the type id differs from the
     * previous one, then each lesson as (1, lesson). With type ids 2, 2, 5 the result is (0,t2),
     * (1,a), (1,b), (0,t5), (1,c). The start value -1 gives the first lesson a header unless its
     * type id is -1.
     */
    private void collectedType() {
        // Sort first to group by type
        Collections.sort(lessons);
        List<androidx.core.util.Pair<Integer, Object>> flatItems = new ArrayList<>();
        int currentType = -1;

        for (Lesson item : lessons) {
            if (item.getType().getId() != currentType) {
                currentType = item.getType().getId();
                androidx.core.util.Pair<Integer, Object> pair = new androidx.core.util.Pair<>(0, item.getType());
                flatItems.add(pair);
            }
            androidx.core.util.Pair<Integer, Object> itemModel = new androidx.core.util.Pair<>(1, item);
            flatItems.add(itemModel);
        }
        groupedLessons = flatItems;
    }

    public List<Course> getModules() {
        return TrainingManager.getInstance().trainings;
    }
}
