/*
 * State view model whose only data is a public, mutable list that starts empty and is filled by
 * callers; inherited state handling is left as is.
 */
package app.viewmodel.plan;

import app.academy.records.Enrollment;
import app.viewmodel.StateViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the training plan (the enrollments PlanFragment lists). Navigation events are ignored.
 */
public class PlanViewModel extends StateViewModel {
    public List<Enrollment> enrollments = new ArrayList<>();

    public PlanViewModel(){
    }

    @Override
    public void onNavigate(Screen screen) {
    }
}
