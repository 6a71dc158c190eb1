/*
 * Lazily creates one shared helper holding the Firebase Analytics handle for the application
 * context; getInstance() is synchronized, so concurrent first calls build only one.
 */
package app.analytics;

import com.brilerix.academy.AppDelegate;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    public static AnalyticsHelper instance;

    public FirebaseAnalytics analytics;

    public static synchronized AnalyticsHelper getInstance() {
        if(instance == null) {
            AnalyticsHelper helper = new AnalyticsHelper();
            instance = helper;
            helper.analytics = FirebaseAnalytics.getInstance(AppDelegate.getInstance().getApplicationContext());
        }
        return instance;
    }
}
