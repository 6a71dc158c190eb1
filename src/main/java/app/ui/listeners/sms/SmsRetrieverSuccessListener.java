/*
 * A shared, stateless listener that logs under the "SMS" tag when the SMS retriever starts. The
 * result object is ignored.
 */
package app.ui.listeners.sms;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

public final class SmsRetrieverSuccessListener implements OnSuccessListener {

    public static final SmsRetrieverSuccessListener INSTANCE = new SmsRetrieverSuccessListener();

    @Override
    public final void onSuccess(Object result) {
        Log.d("SMS", "Successfully started retriever");
    }
}
