package app.ui.listeners.sms;

import android.util.Log;

import c.d.a.b.m.d_2;

import com.brilerix.academy.ui.activities.otp.CheckActivity;

/**
 * Shared stateless instance. A successful start of the SMS retriever is only logged, at debug
 * level.
 */
public final class SmsRetrieverSuccessListener implements d_2 {

    public static final SmsRetrieverSuccessListener INSTANCE = new SmsRetrieverSuccessListener();

    @Override
    public final void a(Object result) {
        int i = CheckActivity.REQUEST_CODE;
        Log.d("SMS", "Successfully started retriever");
    }
}
