/*
 * Drives the splash animation sequence. onPreExecute sets the starting state, and the animations
 * started afterwards chain through listeners. The red logo fades in and then out, and the wave
 * slides down and triggers the brand logo slide, whose end starts the data fetch.
 */
package app.ui.listeners;

import android.os.AsyncTask;
import android.view.View;

import com.brilerix.academy.ui.activities.SplashActivity;

public class SplashLoadTask extends AsyncTask<Void, Void, Boolean> {

    public final SplashActivity activity;

    public SplashLoadTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        activity.whiteLogo.setAlpha(0.0f);
        activity.whiteLogo.setVisibility(View.INVISIBLE);
        // The wave is sized to waveHeight and moved up by the same amount, so animating
        // translationY from -waveHeight to 0 slides it fully into view.
        activity.waveView.getLayoutParams().height = activity.waveHeight;
        activity.waveView.setTranslationY(-activity.waveHeight);
        activity.redLogo.setAlpha(0.0f);
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        activity.redLogo.animate().alpha(1.0f).setDuration(1000).setStartDelay(0).setListener(new SplashFadeOutListener(activity));

        activity.waveView.animate().translationY(0).setDuration(1000).setStartDelay(700).setListener(new SplashSlideInListener(activity));

        // Visibility is set through runOnUiThread, and the white logo then fades in after a 1000
        // ms delay.
        activity.runOnUiThread(() -> activity.whiteLogo.setVisibility(View.VISIBLE));
        activity.whiteLogo.animate().alpha(1.0f).setDuration(1000).setStartDelay(1000).setListener(null);

        return true;
    }
}
