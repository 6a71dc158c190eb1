/*
 * Fetches one page of records for a given item type, filter, size and page number. Only records
 * whose item type is "publication" are kept, in the manager's shared list. The manager's list is
 * refilled only after a 200 response. Listeners get Screen.publication when at least one
 * publication arrived. The outcome is posted to the view model's state holder. Failures are mapped
 * by exception type, and any other response ends in error_unknown.
 */
package app.data;

import android.util.Pair;

import app.api.ParameterizedApi;
import app.academy.records.Publication;
import app.api.error.ResultCodeException;
import app.api.error.ServerException;
import app.api.status.ResultCode;
import app.ui.callback.NavigationListener;
import app.viewmodel.StateViewModel;

import com.brilerix.academy.models.ModelBase;
import com.brilerix.academy.models.Response;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeoutException;

public final class LoadPublicationsTask implements Runnable {
    public final boolean showLoading;
    public final StateViewModel callback;
    public final String itemType;
    /**
     * These three ints are sent as decimal strings in the request parameters.
     */
    public final int filter, size, number;
    public final PublicationManager manager;

    public LoadPublicationsTask(PublicationManager manager, boolean showLoading, StateViewModel callback, String itemType, int filter, int size, int number) {
        this.manager = manager;
        this.showLoading = showLoading;
        this.callback = callback;
        this.itemType = itemType;
        this.filter = filter;
        this.size = size;
        this.number = number;
    }

    @Override
    public final void run() {
        PublicationManager manager = this.manager;
        boolean showLoading = this.showLoading;
        StateViewModel viewModel = this.callback;
        String itemType = this.itemType;
        int filter = this.filter, size = this.size, number = this.number;
        // This check is outside the try, so a null manager throws out of run and posts no state.
        Objects.requireNonNull(manager);

        try {
            if (showLoading) viewModel.setStarting();

            // Parameters go in a fixed order. For example, filter 2, size 20, number 1 become
            // item_type, "2", "20", "1".
            ArrayList<Pair<String, String>> fetchParameters = new ArrayList<>();
            fetchParameters.add(new Pair<>("item_type", itemType));
            fetchParameters.add(new Pair<>("filter", String.valueOf(filter)));
            fetchParameters.add(new Pair<>("size", String.valueOf(size)));
            fetchParameters.add(new Pair<>("number", String.valueOf(number)));

            // 30 * 1000 = 30000 is passed as the timeout argument.
            Response response = ParameterizedApi.getInstance().fetchWithParams(fetchParameters, 30 * 1000);
            if (response != null && response.code == 200) {
                // An existing list is cleared rather than replaced, so code holding the same list
                // object sees the new page.
                if (manager.publications == null)
                    manager.publications = new ArrayList<>();
                else manager.publications.clear();
                int n = (response.includes != null ? response.includes.size() : 0);
                for (int i = 0; i < n; i++) {
                    // Records of any other item type in includes are dropped, even if itemType
                    // asked for them.
                    if (response.includes.get(i) instanceof ModelBase &&
                            "publication".equals(((ModelBase) response.includes.get(i)).getItemType())) {
                        manager.publications.add((Publication) response.includes.get(i));
                    }
                }
                // An empty page still clears the list and posts success, but sends no
                // notification.
                if (manager.publications.size() > 0)
                    manager.notifyListeners(NavigationListener.Screen.publication);
                viewModel.state.postValue(ResultCode.success);
            } else throw new Exception();
        } catch (ServerException se) {
            se.printStackTrace();
            viewModel.state.postValue(ResultCode.error_unauthorized);
        } catch (ResultCodeException se) {
            se.printStackTrace();
            viewModel.state.postValue(ResultCode.error_unauthorized);
        } catch (UnknownHostException ue) {
            ue.printStackTrace();
            viewModel.state.postValue(ResultCode.error_network);
        } catch (TimeoutException ue) {
            ue.printStackTrace();
            viewModel.state.postValue(ResultCode.error_network);
        } catch (Exception e) {
            e.printStackTrace();
            viewModel.state.postValue(ResultCode.error_unknown);
        }
    }
}
