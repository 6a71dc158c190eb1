/*
 * Has no data of its own; navigation events are ignored.
 */
package app.viewmodel.feature;

import app.viewmodel.StateViewModel;

public class ContentViewModel extends StateViewModel {
    public ContentViewModel(){
    }

    @Override
    public void onNavigate(Screen screen) {
    }
}
