/*
 * Holds the inherited state and an employee record, item, that nothing here assigns.
 */
package app.viewmodel.feature;

import app.academy.records.EmployeeRecord;
import app.viewmodel.StateViewModel;

public class DetailViewModel extends StateViewModel {
    public EmployeeRecord item;
    public DetailViewModel(){

    }

    @Override
    public void onNavigate(Screen screen) {
    }

}
