/*
 * Robolectric tests of the application class. One reads the newest event the analytics instance
 * recorded at start and checks its name and item id. The other drives a LoginActivity through its
 * lifecycle and sends the UI-hidden trim by hand to start the exit timer. It then resumes the
 * screen to see the timer cancelled and destroys it to see it leave the application's activity
 * list.
 */
package com.brilerix.academy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.os.Bundle;
import android.util.Pair;

import com.brilerix.academy.ui.activities.otp.LoginActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The application part of the start: the app_open event at start, the exit timer, the activity list. */
@RunWith(RobolectricTestRunner.class)
public class AppDelegateTest {

    @Test
    public void appOpenIsLoggedAtStart() {
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        // Only the newest event is checked, so any event logged after start would make this fail.
        Pair<String, Bundle> last = events.get(events.size() - 1);
        assertEquals("app_open", last.first);
        assertEquals("com.example.training", last.second.getString("item_id"));
    }

    @Test
    public void hiddenUiStartsExitTimerAndReturnCancelsIt() {
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        // setup takes the screen through create, start and resume before its registration is
        // checked.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        assertTrue(app.activities.contains(screen.get()));
        screen.pause().stop();
        // ShadowCountDownTimer only records start/cancel: onFinish (System.exit) can never run here.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(shadowOf(app.exitTimer).hasStarted());
        // Bringing the screen back to resumed is what must cancel the timer.
        screen.restart().start().resume();
        assertFalse(shadowOf(app.exitTimer).hasStarted());
        screen.pause().stop().destroy();
        assertFalse(app.activities.contains(screen.get()));
    }
}
