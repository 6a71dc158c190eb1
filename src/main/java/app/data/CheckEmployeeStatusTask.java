/*
 * Marks the view model as loading, asks AuthApi.register about one mobile number, and turns the
 * reply into a ResultCode posted through the view model's state holder. postValue is used
 * throughout, so the task can run off the main thread. A 200 status either stops the view model
 * when navigate is set or posts success. A 403 status means the number is not an employee. Every
 * other outcome ends in one of the catch blocks, each of which picks an error code.
 */
package app.data;

import app.api.AuthApi;
import app.api.error.NetworkException;
import app.api.error.ResultCodeException;
import app.api.error.ServerException;
import app.api.status.ResultCode;
import app.viewmodel.StateViewModel;

import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * Calls AuthApi.register(mobileNumber) and maps the JSON "status" field to a state.
 */
public final class CheckEmployeeStatusTask implements Runnable {

    public final String mobileNumber;
    public final StateViewModel callback;
    public final boolean navigate;

    public CheckEmployeeStatusTask(StateViewModel callback, String mobileNumber, boolean navigate){
        this.mobileNumber = mobileNumber;
        this.callback = callback;
        this.navigate = navigate;
    }

    @Override
    public final void run() {
        StateViewModel viewModel = this.callback;
        String mobileNumber = this.mobileNumber;
        boolean navigate = this.navigate;
        try {
            viewModel.setLoading();
            JSONObject response = AuthApi.getInstance().register(mobileNumber);
            // Both branches need "status" to be an Integer. A string such as "200" fails both
            // checks and reaches the generic error. A missing key makes JSONObject.get throw,
            // which also ends in error_unknown.
            if ((response.get("status") instanceof Integer) && response.getInt("status") == 200) {
                // When navigate is set, a 200 reply calls setStopped instead of posting success,
                // so no success state is posted.
                if (navigate) viewModel.setStopped();
                else viewModel.state.postValue(ResultCode.success);
            } else if ((response.get("status") instanceof Integer) && response.getInt("status") == 403) {
                viewModel.state.postValue(ResultCode.error_not_employee);
            } else throw new Exception("Error");
        } catch (ServerException se) {
            se.printStackTrace();
            // ServerException and NetworkException both map to error_not_exist, not to
            // error_network.
            viewModel.state.postValue(ResultCode.error_not_exist);
        } catch (ResultCodeException se) {
            se.printStackTrace();
            viewModel.state.postValue(ResultCode.error_unauthorized);
        } catch (NetworkException se) {
            se.printStackTrace();
            viewModel.state.postValue(ResultCode.error_not_exist);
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
