/*
 * Verifies a one-time code for a mobile number through AuthApi. On success it starts the
 * DataManager fetch, which reports the rest of the flow. The view model is marked as starting
 * before verification. Any failure, including a false verification result, posts an error code,
 * and no data is loaded.
 */
package app.data;

import app.api.AuthApi;
import app.api.error.ResultCodeException;
import app.api.error.ServerException;
import app.api.status.ResultCode;
import app.viewmodel.StateViewModel;

import java.net.UnknownHostException;
import java.util.Objects;
import java.util.concurrent.TimeoutException;

/**
 * Verifies the OTP for mobileNumber, then hands off to DataManager to load the user's data.
 */
public final class VerifyAndLoadTask implements Runnable {

    public final String mobileNumber;
    public final String otp;
    public final StateViewModel callback;
    public final DataManager manager;

    public VerifyAndLoadTask(DataManager manager, StateViewModel callback, String mobileNumber, String otp) {
        this.manager = manager;
        this.callback = callback;
        this.mobileNumber = mobileNumber;
        this.otp = otp;
    }

    @Override
    public final void run() {
        DataManager dataManager = this.manager;
        StateViewModel callback = this.callback;
        String mobileNumber = this.mobileNumber, otp = this.otp;
        // This check is outside the try, so a null manager throws out of run and posts no state.
        Objects.requireNonNull(dataManager);
        try {
            // The fetch is started below with showLoading false, so setStarting is called only
            // here for the whole flow.
            callback.setStarting();
            boolean verified = AuthApi.getInstance().verifyOtp(mobileNumber, otp);
            // A false result is thrown as a generic Exception, so a wrong code is reported as
            // error_unknown.
            if (!verified) throw new Exception("Error: -1");
            // Returns at once. This task ends while the fetch runs on DataManager's thread, and
            // later states come from there.
            dataManager.loadAsync(callback, false);
        } catch (ServerException se) {
            se.printStackTrace();
            // ServerException maps to error_not_exist here, where DataManager maps it to
            // error_unauthorized.
            callback.state.postValue(ResultCode.error_not_exist);
        } catch (ResultCodeException se) {
            se.printStackTrace();
            callback.state.postValue(ResultCode.error_unauthorized);
        } catch (UnknownHostException ue) {
            ue.printStackTrace();
            callback.state.postValue(ResultCode.error_network);
        } catch (TimeoutException ue) {
            ue.printStackTrace();
            callback.state.postValue(ResultCode.error_network);
        } catch (Exception e) {
            e.printStackTrace();
            callback.state.postValue(ResultCode.error_unknown);
        }
    }
}
