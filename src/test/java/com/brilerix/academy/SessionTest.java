/*
 * Checks the token refresh around authorised calls. fetch() runs a data-manager fetch into a fresh
 * ArticleViewModel, idles the main looper and returns the state the model ended in. The tests read
 * the stub's request log to show that an expired token leads to one POST to the token endpoint and
 * one retry. They also show that downloads refresh too, that a failed refresh is not retried, and
 * that two parallel downloads with an expired token both succeed. Two more tests check that a
 * streamed POST sends its form and that replies with null data or midday times parse.
 */
package com.brilerix.academy;

import android.content.Context;
import android.os.Looper;

import app.academy.records.EmployeeRecord;
import app.api.ApiClient;
import app.api.AuthorizedDownloader;
import app.api.status.ResultCode;
import app.data.DataManager;
import app.storage.Preferences;
import app.viewmodel.feature.ArticleViewModel;

import com.brilerix.academy.api.Constants;
import com.brilerix.academy.models.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends StubTest {

    private ResultCode fetch() {
        ArticleViewModel viewModel = new ArticleViewModel();
        viewModel.initState();
        DataManager.getInstance().runFetch(false, viewModel);
        // Idling the main looper runs what the fetch posted to it before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        return viewModel.state.getValue();
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndTheCallRetried() throws Exception {
        signIn(CLAIRE);
        Context app = RuntimeEnvironment.getApplication();
        String old = (String) Preferences.get(app, "access_token");
        stub.expireAccessTokens();
        // Clearing the log after the expiry leaves only the requests of this fetch.
        stub.log.clear();
        assertEquals(ResultCode.success, fetch());
        String fresh = (String) Preferences.get(app, "access_token");
        assertNotEquals(old, fresh);
        String info = "GET /api/employees/" + CLAIRE + "/info Bearer ";
        // The exact log order shows the sequence: the info GET with the old token, one token POST
        // logged with no bearer, then the same GET repeated with the new token.
        assertEquals(Arrays.asList(info + old, "POST /auth/token null", info + fresh), stub.log);

        stub.expireAccessTokens();
        try (InputStream in = new AuthorizedDownloader().download(String.format(Constants.getInstance().getMedia(), "banniere.png"), 10_000)) {
            // Every PNG file starts with the byte 0x89, so reading it shows the image body arrived
            // after the refresh.
            assertEquals(0x89, in.read());
        }
        // A changed stored token shows the downloader refreshed rather than reusing the old one.
        assertNotEquals(fresh, Preferences.get(app, "access_token"));

        stub.load(); // every token dropped: the refresh fails once and the call is not retried
        stub.log.clear();
        assertEquals(ResultCode.error_unauthorized, fetch());
        // Only two log lines are expected, the refused call and the failed refresh, with no retry.
        assertEquals(2, stub.log.size());
    }

    /** Two images that meet an expired token at once both arrive: the refreshes do not overlap. */
    @Test
    public void concurrentDownloadsWithAnExpiredTokenBothArrive() throws Exception {
        signIn(CLAIRE);
        stub.expireAccessTokens();
        // The latch holds both threads until both have started, so their downloads meet the
        // expired token together.
        CountDownLatch go = new CountDownLatch(1);
        List<Object> got = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        for (String name : new String[]{"banniere.png", "stage.png"}) {
            Thread thread = new Thread(() -> {
                try {
                    go.await();
                    try (InputStream in = new AuthorizedDownloader().download(String.format(Constants.getInstance().getMedia(), name), 10_000)) {
                        // got is shared by both threads and guarded by its own monitor. An
                        // exception is stored instead of a byte, so a failure shows up in the
                        // final list.
                        synchronized (got) { got.add(in.read()); }
                    }
                } catch (Exception e) {
                    synchronized (got) { got.add(e); }
                }
            });
            thread.start();
            threads.add(thread);
        }
        go.countDown();
        // Joining both threads makes their writes to got visible before the check.
        for (Thread thread : threads) thread.join();
        // Both entries being 0x89 means neither download failed; the order does not matter because
        // the two values are equal.
        assertEquals(Arrays.asList(0x89, 0x89), got);
    }

    /** A streamed call with a body (here the registration form) sends it. */
    @Test
    public void aStreamedPostSendsItsForm() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("msisdn", CLAIRE);
        form.put("client_id", Constants.getInstance().getC());
        form.put("scope", Constants.getInstance().getOtp());
        try (InputStream in = ApiClient.getInstance().requestStream(Constants.getInstance().getRegister(), 10_000, "POST", "", form, new HashMap<>(), false)) {
            // The reply body is read whole as UTF-8 and must report a 200 status.
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"status\":200"));
        }
        // A six-character code recorded for the number shows the registration went through.
        assertEquals(6, stub.lastCode(CLAIRE).length());
    }

    /** Replies as a server may word them: data set to null, and dates in the 24-hour form. */
    @Test
    public void repliesWithNullDataAndNoonDatesParse() {
        Response reply = Response.parse("{\"code\":200,\"message\":\"OK\",\"data\":null}");
        assertEquals(200, reply.getCode());
        // A JSON null for data must give a null getData() rather than an error.
        assertNull(reply.getData());
        EmployeeRecord employee = (EmployeeRecord) Response.parse("{\"code\":200,\"data\":{\"id\":1,\"item_type\":\"employee\","
                + "\"attributes\":{\"hire_date\":\"2026-03-02 12:30:00\"}}}").getData();
        Calendar hired = Calendar.getInstance();
        hired.setTime(employee.getHireDate());
        // HOUR_OF_DAY runs from 0 to 23, so 12 here means 12:30 stayed midday; a result of 0 would
        // mean it was read as midnight.
        assertEquals(12, hired.get(Calendar.HOUR_OF_DAY));
    }
}
