/*
 * Starts the data fetch once the brand logo has slid into place, unless the activity was restored.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.data.DataManager;
import app.viewmodel.StateViewModel;

import com.brilerix.academy.ui.activities.SplashActivity;

public class SplashNavigationListener extends AnimatorListenerAdapter {

    public final SplashActivity activity;

    public SplashNavigationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A restored activity skips the fetch. Otherwise runFetch receives true and the activity's
        // StateViewModel on a new thread each time this animation ends.
        if (!activity.restored) {
            StateViewModel viewModel = activity.viewModel;
            DataManager dataManager = DataManager.getInstance();
            // Load the data off the main thread
            new Thread(() -> dataManager.runFetch(true, viewModel)).start();
        }
    }
}
