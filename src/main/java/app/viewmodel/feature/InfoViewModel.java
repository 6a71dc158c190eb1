/*
 * Takes the employee cached by DataManager when initState runs and ignores navigation events.
 */
package app.viewmodel.feature;

import app.academy.records.EmployeeRecord;
import app.data.DataManager;
import app.viewmodel.StateViewModel;

public class InfoViewModel extends StateViewModel {
    public EmployeeRecord item;
    public InfoViewModel(){
    }

    @Override
    public void onNavigate(Screen screen) {
    }

    @Override
    public void initState() {
        super.initState();
        // A null cache leaves item as it was, so an earlier value survives a later initState.
        if (DataManager.getInstance().employee != null){
            item = DataManager.getInstance().employee;
        }
    }
}
