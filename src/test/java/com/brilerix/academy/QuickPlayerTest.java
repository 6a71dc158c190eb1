/*
 * Exercises the publication viewer, its full-screen video dialog and FullScreenActivity against
 * the stub server. intent() puts a seeded publication in as the publication extra, and page() lets
 * queued work run before returning the current OneMediaFragment by its tag. swipe() sends a down,
 * move and up over the media container and returns the page shown afterwards, and dot() finds the
 * single visible indicator. Together they check media order and swipe limits, authorised media
 * requests, links opening a browser, and the playback position moving between the page and the
 * full-screen dialog. They also check that a player is released after a restart and that screens
 * close when their extras are missing.
 */
package com.brilerix.academy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.academy.records.MediaItem;
import app.academy.records.Publication;
import app.data.DataManager;
import app.storage.Preferences;
import app.ui.fragment.OneMediaFragment;
import app.ui.player.FullScreenVideoDialog;

import com.brilerix.academy.ui.activities.FullScreenActivity;
import com.brilerix.academy.ui.activities.OneTainingSessionActivityDialog;
import com.brilerix.academy.ui.activities.ProfileActivityDialog;
import com.brilerix.academy.ui.activities.QuickPlayerActivityDialog;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stub.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The publication viewer, its media pages, the full-screen dialog and FullScreenActivity. */
public class QuickPlayerTest extends StubTest {

    /** Opens the viewer on a seeded publication, as a publication card does. */
    private QuickPlayerActivityDialog viewer(int id) throws Exception {
        // The started screen is cast, so a start that yields another screen fails here with a
        // ClassCastException.
        return (QuickPlayerActivityDialog) AppHost.start(intent(id));
    }

    private static Intent intent(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickPlayerActivityDialog.class);
        // Scans the data manager's publications, so the list must be filled before this is called;
        // with no match the intent carries no publication extra.
        for (Publication p : DataManager.getInstance().publications)
            if (p.getId() == id) intent.putExtra("publication", p);
        return intent;
    }

    private static OneMediaFragment page(QuickPlayerActivityDialog viewer) {
        // A condition that is never true makes runUntil just run pending work for 100 ms, so the
        // fragment from a start or swipe is committed before the lookup.
        AppHost.runUntil(() -> false, 100);
        return (OneMediaFragment) viewer.getSupportFragmentManager().findFragmentByTag("OneMediaFragment");
    }

    /** A quick horizontal fling over the media area (dx < 0: to the left). */
    private static OneMediaFragment swipe(QuickPlayerActivityDialog viewer, int dx) {
        View area = viewer.container;
        long t = SystemClock.uptimeMillis();
        float x = area.getWidth() / 2f, y = area.getHeight() / 2f;
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2f, y, 0));
        // The up event lands dx pixels from the start 20 ms after the down, a short fast
        // horizontal move; the tests expect -400 to show the next page and 400 the previous one.
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
        return page(viewer);
    }

    private static int dot(QuickPlayerActivityDialog viewer) {
        // Ends as the index of the only visible indicator, -1 when none is visible, or -2 as soon
        // as a second is visible; dots at 0 and 2 go -1, then 0, then -2, so asserting an index
        // also asserts that exactly one dot shows.
        int shown = -1;
        for (int i = 0; i < viewer.indicatorLayout.getChildCount(); i++)
            if (viewer.indicatorLayout.getChildAt(i).findViewById(R.id.one_indicator_newcomers).getVisibility() == View.VISIBLE)
                shown = shown == -1 ? i : -2;
        return shown;
    }

    private String authorized(String file) {
        // Builds the line the stub logs for a media GET that carries the current access token, so
        // a match shows the file was fetched with authorisation.
        return "GET /media/" + file + " Bearer " + Preferences.get(RuntimeEnvironment.getApplication(), "access_token");
    }

    @Test
    public void viewerShowsThePublicationAndSwipesBetweenImageVideoAndYoutubePages() throws Exception {
        signIn(CLAIRE);
        com.bumptech.glide.Glide.tearDown(); // its caches outlive a test: the image must be fetched here
        QuickPlayerActivityDialog viewer = viewer(1101);
        assertEquals("Nouvelle formation sécurité", text(viewer, R.id.tv_title_quickplayer));
        assertEquals("Résumé : Nouvelle formation sécurité", text(viewer, R.id.tv_short_desc_quickplayer));
        // This publication has no link, so the link view stays GONE.
        assertEquals(View.GONE, viewer.linkView.getVisibility());
        assertEquals(3, viewer.indicatorLayout.getChildCount());

        // Sorted by order: the video (1) first, then the image (2), then YouTube (3).
        OneMediaFragment video = page(viewer);
        assertEquals(0, dot(viewer));
        // The page's player must be the one attached to its PlayerView.
        assertSame(video.player, video.playerView.getPlayer());
        // The media's url is resolved against the server's media path.
        assertEquals(stub.baseUrl() + "media/intro.mp4", video.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(AppHost.runUntil(() -> stub.log.contains(authorized("intro.mp4")), 10_000));
        // A swipe to the right on the first page keeps the same fragment, since no page comes
        // before it.
        assertSame(video, swipe(viewer, 400));

        OneMediaFragment image = swipe(viewer, -400);
        assertEquals("image", image.media.getType());
        assertEquals(1, dot(viewer));
        // The image loads asynchronously, so the test waits for a BitmapDrawable before looking in
        // the log for the authorised image request.
        assertTrue(AppHost.runUntil(() -> image.thumbnailView.getDrawable() instanceof BitmapDrawable, 10_000));
        assertTrue(stub.log.contains(authorized("formation.png")));

        OneMediaFragment youtube = swipe(viewer, -400);
        assertEquals(2, dot(viewer));
        assertEquals(View.VISIBLE, youtube.youtubeContainer.getVisibility());
        // The YouTube page loads HTML into its WebView, and the loaded data must contain the embed
        // address for the media.
        assertTrue(shadowOf(youtube.webView).getLastLoadDataWithBaseURL().data.contains("youtube.com/embed/dQw4w9WgXcQ"));
        // A swipe to the left on the last page keeps the same fragment, and a swipe to the right
        // then returns to the image.
        assertSame(youtube, swipe(viewer, -400));
        assertEquals("image", swipe(viewer, 400).media.getType());
    }

    @Test
    public void theLinkOpensABrowserFromTheLienMarkerOrFromLinkOver() throws Exception {
        signIn(CLAIRE);
        QuickPlayerActivityDialog viewer = viewer(1601);
        assertEquals("Résumé : Publication en couleur ", text(viewer, R.id.tv_short_desc_quickplayer));
        viewer.linkView.performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/1601", browser.getDataString());

        // The second viewer's link must open its own address, read as the next activity the
        // application started.
        viewer(1301).linkView.performClick();
        assertEquals("https://example.org/stages", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void fullScreenStartsAtThePlayerPositionAndReturnsItsOwn() throws Exception {
        signIn(CLAIRE);
        OneMediaFragment video = page(viewer(1101));
        // The seek sets the position the full-screen dialog must start from.
        video.player.seekTo(600);
        video.rootView.findViewById(R.id.cv_full_quickplayer).performClick();
        // The dialog creates its player later, so the test waits until it exists.
        AppHost.runUntil(() -> video.fullscreenDialog.player != null, 5_000);
        FullScreenVideoDialog full = video.fullscreenDialog;
        assertEquals(600, full.startPosition);
        // Opening full screen releases the page's player, so only one player plays the media at a
        // time.
        assertNull(video.player);
        assertEquals(stub.baseUrl() + "media/intro.mp4", full.player.getCurrentMediaItem().playbackProperties.uri.toString());
        // Reaching STATE_ENDED with no player error shows the dialog's player streamed the video
        // from the stub.
        AppHost.runUntil(() -> full.player.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_ENDED, 5_000);
        assertNull(full.player.getPlayerError());

        full.player.setPlayWhenReady(false);
        full.player.seekTo(800);
        full.getDialog().cancel();
        AppHost.runUntil(() -> false, 100);
        // Pausing and seeking to 800 before the cancel sets the position the page must take back:
        // it records 800 in playbackPosition, and its new player starts at or after it.
        assertEquals(800, video.playbackPosition);
        assertTrue(video.player.getCurrentPosition() >= 800);
    }

    /** Back from another app with the full screen open, then closing it: the page keeps one player. */
    @Test
    public void closingFullScreenAfterARestartReleasesThePlayerItReplaces() throws Exception {
        signIn(CLAIRE);
        // Built with a controller rather than AppHost, so the test can drive pause, stop, restart,
        // start and resume itself.
        ActivityController<QuickPlayerActivityDialog> controller = Robolectric.buildActivity(QuickPlayerActivityDialog.class, intent(1101)).setup();
        OneMediaFragment video = page(controller.get());
        video.rootView.findViewById(R.id.cv_full_quickplayer).performClick();
        AppHost.runUntil(() -> video.fullscreenDialog.player != null, 5_000);
        // The restart gives the page a new player while the full-screen dialog is still open.
        controller.pause().stop().restart().start().resume();
        SimpleExoPlayer restarted = video.player;
        video.fullscreenDialog.getDialog().cancel();
        AppHost.runUntil(() -> false, 100);
        // Closing the dialog must give the page yet another player and leave the restart's player
        // in STATE_IDLE, the state a released player reports, so two players never run for one
        // page.
        assertNotSame(restarted, video.player);
        assertEquals(Player.STATE_IDLE, restarted.getPlaybackState());
    }

    /** An audio page has no player of its own: full screen starts it from the beginning. */
    @Test
    public void fullScreenOfAnAudioPageStartsAtZero() throws Exception {
        signIn(CLAIRE);
        Intent intent = intent(1101);
        Publication publication = (Publication) intent.getSerializableExtra("publication");
        // The extra's media list is changed in place before the start, so the screen sees a single
        // audio media.
        publication.getMedias().clear();
        publication.getMedias().add(new Gson().fromJson("{\"type\":\"audio\",\"platform\":\"internal\",\"url\":\"intro.mp4\",\"order\":1}", MediaItem.class));
        OneMediaFragment audio = page((QuickPlayerActivityDialog) AppHost.start(intent));
        // An audio page makes no player of its own, so there is no position for full screen to
        // take over.
        assertNull(audio.player);
        audio.rootView.findViewById(R.id.cv_full_quickplayer).performClick();
        assertEquals(0, audio.fullscreenDialog.startPosition);
    }

    /** Screens started without the extras they need close instead of crashing. */
    @Test
    public void screensWithoutTheirExtrasClose() throws Exception {
        // Each screen is only created, with no intent extras, and must be finishing after
        // onCreate.
        for (Class<? extends Activity> screen : Arrays.asList(FullScreenActivity.class, QuickPlayerActivityDialog.class,
                OneTainingSessionActivityDialog.class, ProfileActivityDialog.class))
            assertTrue(Robolectric.buildActivity(screen).create().get().isFinishing());
    }

    @Test
    public void fullScreenActivityPlaysInBothModes() throws Exception {
        signIn(CLAIRE);
        // The position extra is a long, given by the 300L literal.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenActivity.class)
                .putExtra("url", stub.baseUrl() + "media/intro.mp4").putExtra("player_type", "exoplayer").putExtra("position", 300L);
        ActivityController<FullScreenActivity> controller = Robolectric.buildActivity(FullScreenActivity.class, intent).setup();
        FullScreenActivity player = controller.get();
        assertSame(player.player, player.playerView.getPlayer());
        // In exoplayer mode the player must be playing from at least the given position.
        assertTrue(player.player.getPlayWhenReady());
        assertTrue(player.player.getCurrentPosition() >= 300);
        assertTrue(AppHost.runUntil(() -> stub.log.contains(authorized("intro.mp4")), 10_000));
        // Stopping the activity releases its player and keeps the last position in the position
        // field.
        controller.pause().stop();
        assertNull(player.player);
        assertTrue(player.position >= 300);

        // The same intent is reused with a media id as url and the webview player type, so no
        // ExoPlayer is made and the WebView data holds the embed address.
        intent.putExtra("url", "dQw4w9WgXcQ").putExtra("player_type", "webview_player");
        FullScreenActivity web = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        assertNull(web.player);
        assertEquals(View.VISIBLE, web.youtubeContainer.getVisibility());
        assertTrue(shadowOf(web.webView).getLastLoadDataWithBaseURL().data.contains("youtube.com/embed/dQw4w9WgXcQ"));
    }
}
