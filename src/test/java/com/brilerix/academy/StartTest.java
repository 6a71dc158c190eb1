/*
 * Tests the app's start path through the splash screen against the stub server. With nothing
 * stored, the app ends on LoginActivity. With a session stored by signIn, it ends on HomeActivity.
 * When the server reports the signed-in employee as removed, the splash shows the not-found alert
 * and goes nowhere.
 */
package com.brilerix.academy;

import android.app.Activity;

import app.storage.Preferences;

import com.brilerix.academy.ui.activities.HomeActivity;
import com.brilerix.academy.ui.activities.SplashActivity;
import com.brilerix.academy.ui.activities.otp.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends StubTest {

    @Test
    public void startWithNothingStoredLandsOnSignIn() throws Exception {
        Activity splash = AppHost.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppDelegate);
        assertTrue(splash instanceof SplashActivity);
        assertNotNull(splash.findViewById(R.id.v_wave_splash));
        // follow runs the main looper and real time for up to 20 s until the app starts another
        // activity, then starts it. It returns null if the splash never moves on.
        Activity next = AppHost.follow(20_000);
        assertNotNull(next);
        assertEquals(LoginActivity.class, next.getClass());
    }

    @Test
    public void startWithStoredSessionLandsOnHome() throws Exception {
        signIn(CLAIRE);
        // With a zero timeout, follow looks once for a started activity, idles one short round and
        // gives null. Signing in through the API alone must start no screen.
        assertNull(AppHost.follow(0));
        AppHost.launch();
        assertEquals(HomeActivity.class, AppHost.follow(20_000).getClass());
    }

    @Test
    public void removedEmployeeShowsNotFoundAlert() throws Exception {
        signIn(SOPHIE);
        // The user-info call then answers code 404 inside a 200 body, which the splash turns into
        // the alert.
        stub.setRemoved(SOPHIE, true);
        SplashActivity splash = (SplashActivity) AppHost.launch();
        assertEquals(splash.getString(R.string.alert_employee_not_found_error), alertMessage(splash));
        assertNull(AppHost.follow(0));
        // The not-found answer does not wipe the stored mobile number.
        assertEquals(SOPHIE, Preferences.get(splash, "mobileNumber"));
    }
}
