/*
 * Runs when the red logo's fade-in ends: it fades the logo back out over 1000 ms and then hides
 * it. SplashLoadTask attaches it to that fade-in.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.brilerix.academy.ui.activities.SplashActivity;

public class SplashFadeOutListener extends AnimatorListenerAdapter {

    public final SplashActivity activity;

    public SplashFadeOutListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.redLogo.animate().alpha(0.0f).setDuration(1000).setStartDelay(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE, unlike alpha 0, also removes the logo from the layout.
                activity.redLogo.setVisibility(View.GONE);
            }
        });
    }
}
