package app.ui.listeners.sms;

import android.util.Log;

import c.d.a.b.m.c_2;

import com.brilerix.academy.ui.activities.otp.CheckActivity;

/**
 * Shared stateless instance. A failure to start the SMS retriever is only logged, with no retry.
 */
public final class SmsRetrieverFailureListener implements c_2 {

    public static final SmsRetrieverFailureListener INSTANCE = new SmsRetrieverFailureListener();

    @Override
    public final void b(Exception exception) {
        int i = CheckActivity.REQUEST_CODE;
        Log.e("SMS", "Failed to start retriever");
    }
}
