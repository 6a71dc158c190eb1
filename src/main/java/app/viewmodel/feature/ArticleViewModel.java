/*
 * Keeps only the inherited state and ignores every navigation event.
 */
package app.viewmodel.feature;

import app.viewmodel.StateViewModel;

public class ArticleViewModel extends StateViewModel {
    public ArticleViewModel(){
    }

    @Override
    public void onNavigate(Screen screen) {
    }
}
