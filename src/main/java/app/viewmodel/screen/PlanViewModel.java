/*
 * Shares its simple name with the plan model in another package, so imports decide which one a
 * screen gets; its list starts empty and is filled by callers.
 */
package app.viewmodel.screen;

import app.academy.records.Enrollment;
import app.viewmodel.StateViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the enrollment history (the list HistoryFragment shows), kept apart from the plan list of
 * app.viewmodel.plan.PlanViewModel. Navigation events are ignored.
 */
public class PlanViewModel extends StateViewModel {
    public List<Enrollment> plans = new ArrayList<>();

    public PlanViewModel(){
    }

    @Override
    public void onNavigate(Screen screen) {
    }
}
