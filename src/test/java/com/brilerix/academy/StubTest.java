/*
 * Shared base for the app tests against the stub server. signIn goes through the same register and
 * OTP calls as the app, reading the code from the server's outbox. Tests then drive screens
 * through AppHost and read back what is shown with alertMessage and text. The server lives once
 * per JVM, so each test resets it by reloading its data rather than restarting it.
 */
package com.brilerix.academy;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.AuthApi;
import app.data.AppNotifier;
import app.data.DataManager;
import app.data.PublicationManager;
import app.data.TrainingManager;
import app.ui.player.GenericDialogFragment;
import app.viewmodel.feature.ArticleViewModel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.host.AppHost;
import stub.server.StubServer;

import static org.junit.Assert.assertTrue;

/** Starts the stub server with its seed data and clears the app's singletons before each test. Text is measured
 * and drawn for real (native graphics), as on a device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class StubTest {
    /**
     * These must be numbers in the server's employees seed, otherwise register answers 403.
     */
    public static final String CLAIRE = "0611111111", KARIM = "0622222222", SOPHIE = "0633333333";
    protected StubServer stub;

    @Before
    public void startStub() throws Exception {
        stub = StubServer.start();
        // start returns the same server for the whole JVM, so load drops the codes, tokens and
        // messages an earlier test left.
        stub.load();
        // These singletons outlive a test in the same JVM and are cleared so the next test does
        // not reuse the ones a previous test filled.
        DataManager.instance = null;
        AppNotifier.instance = null;
        PublicationManager.instance = null;
        TrainingManager.instance = null;
    }

    /** Signs in through the app's own API calls with the code from the stub's outbox, then loads the data. */
    protected void signIn(String msisdn) throws Exception {
        AuthApi.getInstance().register(msisdn);
        // lastCode gives the newest code sent to this number, so it is only non-null after the
        // register call above succeeds.
        assertTrue(AuthApi.getInstance().verifyOtp(msisdn, stub.lastCode(msisdn)));
        ArticleViewModel viewModel = new ArticleViewModel();
        viewModel.initState();
        DataManager.getInstance().runFetch(false, viewModel);
    }

    /** Waits for the alert bottom sheet and returns its message. */
    protected static String alertMessage(FragmentActivity activity) {
        // A one-element array lets the lambda hand the found dialog out.
        GenericDialogFragment[] dialog = new GenericDialogFragment[1];
        AppHost.runUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof GenericDialogFragment && f.getView() != null) dialog[0] = (GenericDialogFragment) f;
            return dialog[0] != null;
        }, 20_000);
        // Gives null when no alert with a view shows up within 20 s.
        return dialog[0] == null ? null : ((TextView) dialog[0].getView().findViewById(R.id.alert_message)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
