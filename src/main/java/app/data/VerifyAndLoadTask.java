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
 * Verifies the OTP for username, then hands off to DataManager to load the user's data.
 */
public final class VerifyAndLoadTask implements Runnable {

    public final String username;
    public final String password;
    public final StateViewModel callback;
    public final DataManager manager;

    public VerifyAndLoadTask(DataManager manager, StateViewModel callback, String username, String password) {
        this.manager = manager;
        this.callback = callback;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void run() {
        DataManager dataManager = this.manager;
        StateViewModel callback = this.callback;
        String name = this.username, otp = this.password;
        // This check is outside the try, so a null manager throws out of run() and no state is
        // posted.
        Objects.requireNonNull(dataManager);
        try {
            // Runs on every call; there is no showLoading flag here.
            callback.setStarting();
            boolean accessToken = AuthApi.getInstance().verifyOtp(name, otp);
            // A false result reaches the catch-all and reports error_unknown.
            if (!accessToken) throw new Exception("Error: -1");
            // loadAsync starts its own thread and returns at once, so later states come from
            // DataManager.fetchAll. It passes false because setStarting already ran above.
            dataManager.loadAsync(callback, false);
        } catch (ServerException se) {
            // Here ServerException maps to error_not_exist, not error_unauthorized as in the other
            // tasks.
            se.printStackTrace();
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
