/*
 * Stateless static helpers shared by screens; nothing is cached between calls. The alert path
 * builds a fresh GenericDialogFragment, fills its public fields and only then shows it, and the
 * Context overload resolves a fragment manager and delegates. The photo path reads the string that
 * Preferences stored and turns it into a Uri.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.TypedValue;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.storage.Preferences;
import app.ui.callback.DialogListener;
import app.ui.player.GenericDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App helpers: the result alert, dp to px, date formatting and the stored profile photo.
 */
public class UiHelper {

    /**
     * Shows the alert bottom sheet. Its buttons, and a dismissal without a button, are reported to
     * the listener under the "generic_fragment" tag.
     */
    public static void showAlert(FragmentManager manager, DialogListener listener, boolean singleButton,
                                 int titleRes, int messageRes, int imageRes, int backgroundRes) {
        GenericDialogFragment dialog = new GenericDialogFragment();
        dialog.listener = listener;
        dialog.singleButtonMode = singleButton;
        dialog.titleRes = titleRes;
        dialog.messageRes = messageRes;
        dialog.imageRes = imageRes;
        dialog.backgroundRes = backgroundRes;
        dialog.show(manager, "generic_fragment");
    }

    /**
     * Same as above for callers that hold the host activity as a Context.
     */
    public static void showAlert(Context context, DialogListener listener, boolean singleButton,
                                 int titleRes, int messageRes, int imageRes, int backgroundRes) {
        // The cast throws ClassCastException when the context is not a FragmentActivity, for
        // example an application context.
        showAlert(((FragmentActivity) context).getSupportFragmentManager(), listener, singleButton,
                titleRes, messageRes, imageRes, backgroundRes);
    }

    public static float dpToPx(int dp, Context context) {
        // Scales by the display density: on a screen with density 2.0, dpToPx(16) returns 32.0f.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static String formatDate(Date date, String pattern) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads;
        // month and day names come out in French whatever the device locale.
        return new SimpleDateFormat(pattern, Locale.FRENCH).format(date);
    }

    /**
     * The saved profile photo, stored as a path under "user_photo", or null when none was saved.
     */
    public static Uri savedPhotoUri(Context context) {
        Object photo = Preferences.get(context, "user_photo");
        // Any stored type is turned into text first; Uri.parse does not validate, so an odd string
        // still yields a Uri.
        return photo != null ? Uri.parse(photo.toString()) : null;
    }

    /**
     * Reads the context's current configuration; nothing is changed.
     */
    public static Configuration getConfiguration(Context context) {
        return context.getResources().getConfiguration();
    }
}
