/*
 * Third step of the splash chain: when the wave finishes sliding in, the brand logo slides to a
 * translationX of 0 over 600 ms, and then SplashNavigationListener takes over.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.brilerix.academy.ui.activities.SplashActivity;

public class SplashSlideInListener extends AnimatorListenerAdapter {

    public final SplashActivity activity;

    public SplashSlideInListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.brandLogo.animate().translationX(0).setDuration(600).setStartDelay(0).setListener(new SplashNavigationListener(activity));
    }
}
