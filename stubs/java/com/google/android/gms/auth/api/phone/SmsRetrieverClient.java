// Stand-in for SmsRetrieverClient of the SMS Retriever API (com.google.android.gms:play-services-auth-api-phone),
// which cannot be used here: startSmsRetriever() returns an already completed Task of the real
// play-services-tasks, as when Play services has started listening for the code SMS.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {

    SmsRetrieverClient(Context context) {
    }

    /** Starts listening for the code SMS; the returned Task is already completed. */
    public Task<Void> startSmsRetriever() {
        // Unlike Play services, no SMS_RETRIEVED broadcast ever follows this Task.
        return Tasks.forResult(null);
    }
}
