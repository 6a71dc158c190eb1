// Stand-in for SmsRetriever of the SMS Retriever API (com.google.android.gms:play-services-auth-api-phone),
// which cannot be used here: only getClient(Context), the entry point the app calls.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetriever {

    private SmsRetriever() {
    }

    /** Returns a client for the SMS Retriever API. */
    public static SmsRetrieverClient getClient(Context context) {
        // Always a new client with no link to Play services, unlike the library's.
        return new SmsRetrieverClient(context);
    }
}
