/*
 * Sends one string value through RequestService.fetchInfo and reports the result to a view model,
 * optionally marking it as starting first. A 200 reply counts as success only when its message is
 * exactly "OK". A 500 reply maps to error_internal. Any other reply or exception maps to an error
 * code.
 */
package app.data;

import app.api.RequestService;
import app.api.error.ResultCodeException;
import app.api.error.ServerException;
import app.api.status.ResultCode;
import app.viewmodel.StateViewModel;

import com.brilerix.academy.models.Response;

import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public final class SendInternalTask implements Runnable {

    public final boolean showLoading;
    public final StateViewModel callback;
    public final String value;

    public SendInternalTask(boolean showLoading, StateViewModel callback, String value){
        this.showLoading = showLoading;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        boolean showLoading = this.showLoading;
        StateViewModel viewModel = this.callback;
        String value = this.value;
        try {
            if (showLoading) viewModel.setStarting();
            // 30 * 1000 = 30000 is passed as the timeout argument.
            Response response = RequestService.getInstance().fetchInfo(value, 30 * 1000);
            if (response != null && response.code == 200) {
                // A 200 reply with any message other than "OK" posts no state. A null message
                // throws and ends in error_unknown.
                if (response.message.equals("OK")) viewModel.state.postValue(ResultCode.success);
            } else if (response != null && response.code == 500) {
                viewModel.state.postValue(ResultCode.error_internal);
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
