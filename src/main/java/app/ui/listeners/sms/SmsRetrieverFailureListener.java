package app.ui.listeners.sms;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import com.brilerix.academy.ui.activities.otp.CheckActivity;

/**
 * Shared stateless instance. A failure to start the SMS retriever is only logged, with no retry.
 */
public final class SmsRetrieverFailureListener implements OnFailureListener {

    public static final SmsRetrieverFailureListener INSTANCE = new SmsRetrieverFailureListener();

    @Override
    public final void onFailure(Exception exception) {
        int i = CheckActivity.REQUEST_CODE;
        Log.e("SMS", "Failed to start retriever");
    }
}
