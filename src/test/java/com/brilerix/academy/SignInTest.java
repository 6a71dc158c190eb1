/*
 * Drives the one-time-code sign-in screens. type() fills a field and clicks a button, login()
 * starts the login screen, and AppHost.follow waits for the next screen to start. The main path
 * enters a number, types the code the stub recorded for it and lands on the home screen with the
 * tokens stored. The other test checks the alerts for an unknown number and a wrong code, and that
 * neither moves on.
 */
package com.brilerix.academy;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import app.storage.Preferences;

import com.brilerix.academy.ui.activities.HomeActivity;
import com.brilerix.academy.ui.activities.otp.CheckActivity;
import com.brilerix.academy.ui.activities.otp.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stub.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SignInTest extends StubTest {

    private static void type(Activity screen, int field, String text, int button) {
        ((EditText) screen.findViewById(field)).setText(text);
        screen.findViewById(button).performClick();
    }

    private static LoginActivity login() throws Exception {
        return (LoginActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    @Test
    public void numberAndCodeFromOutboxLandOnHomeWithTokensStored() throws Exception {
        type(login(), R.id.et_phone_login, CLAIRE, R.id.btn_send_login);
        CheckActivity check = (CheckActivity) AppHost.follow(20_000);
        assertEquals(CLAIRE, check.mobileNumber);
        // The check screen must have started the SMS retriever, seen through its log line.
        assertTrue(ShadowLog.getLogsForTag("SMS").stream().anyMatch(l -> l.msg.equals("Successfully started retriever")));

        type(check, R.id.et_code_check, stub.lastCode(CLAIRE), R.id.btn_verify_check);
        assertEquals(HomeActivity.class, AppHost.follow(20_000).getClass());
        assertEquals(CLAIRE, Preferences.get(check, "mobileNumber"));
        assertEquals("Bearer", Preferences.get(check, "token_type"));
        // The info GET must carry the access token that was stored, so the home screen used the
        // new session.
        assertTrue(stub.log.contains("GET /api/employees/" + CLAIRE + "/info Bearer " + Preferences.get(check, "access_token")));
        assertEquals(48, ((String) Preferences.get(check, "refresh_token")).length());
    }

    @Test
    public void unknownNumberAndWrongCodeShowTheirAlertAndKeepTheScreen() throws Exception {
        LoginActivity login = login();
        type(login, R.id.et_phone_login, "0699999999", R.id.btn_send_login);
        assertEquals(login.getString(R.string.alert_employee_not_found_error), alertMessage(login));
        // No screen may start after the alert, and the empty outbox shows no code was sent for the
        // unknown number.
        assertNull(AppHost.follow(0));
        assertTrue(stub.outbox.isEmpty());

        type(login, R.id.et_phone_login, KARIM, R.id.btn_send_login);
        CheckActivity check = (CheckActivity) AppHost.follow(20_000);
        // The wrong code is the right one plus one, wrapped at a million and padded to six digits:
        // 123456 becomes 123457, and 999999 becomes 000000.
        String wrong = String.format("%06d", (Integer.parseInt(stub.lastCode(KARIM)) + 1) % 1_000_000);
        type(check, R.id.et_code_check, wrong, R.id.btn_verify_check);
        assertEquals(check.getString(R.string.alert_message_unknown_error), alertMessage(check));
        assertNull(AppHost.follow(0));
        // No token is stored and the verify button is enabled again, so the code can be entered
        // once more.
        assertNull(Preferences.get(check, "access_token"));
        assertTrue(check.verifyButton.isEnabled());
    }
}
