package app.ui.fragment;

import androidx.lifecycle.Observer;

/**
 * Listens to the catalog status stream. It keeps its fragment but changes nothing.
 */
public final class LoadStateObserver implements Observer<String> {

    public final CatalogFragment owner;

    public LoadStateObserver(CatalogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(String status) {
        // the status values are compared but not acted on
        status.equals("load");
        status.equals("success");
    }

}
