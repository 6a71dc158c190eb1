package app.ui.listeners.sms;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

import com.brilerix.academy.ui.activities.otp.CheckActivity;

/**
 * Shared stateless instance. A successful start of the SMS retriever is only logged, at debug
 * level.
 */
public final class SmsRetrieverSuccessListener implements OnSuccessListener {

    public static final SmsRetrieverSuccessListener INSTANCE = new SmsRetrieverSuccessListener();

    @Override
    public final void onSuccess(Object result) {
        int i = CheckActivity.REQUEST_CODE;
        Log.d("SMS", "Successfully started retriever");
    }
}
