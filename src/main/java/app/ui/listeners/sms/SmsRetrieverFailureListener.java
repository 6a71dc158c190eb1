/*
 * A shared, stateless listener that logs an error under the "SMS" tag when the SMS retriever fails
 * to start. The exception itself is not logged.
 */
package app.ui.listeners.sms;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class SmsRetrieverFailureListener implements OnFailureListener {

    public static final SmsRetrieverFailureListener INSTANCE = new SmsRetrieverFailureListener();

    @Override
    public final void onFailure(Exception exception) {
        Log.e("SMS", "Failed to start retriever");
    }
}
