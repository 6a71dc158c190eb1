/*
 * Robolectric tests of the home screen, run against a stub server after signing in one of the
 * seeded users. The helpers start HomeActivity and let it load, then read its drawer, tabs, feed
 * and dialogs, and take the intents it starts from the application's queue. Each test works
 * through one area: the drawer and its header, the feed sections, the auto-advancing banner, the
 * welcome dialog and its video, the generic alert and its listener, and image loading through the
 * app's Glide classes. Several waits go through AppHost.runUntil, whose boolean result is asserted
 * wherever the test depends on the condition being reached.
 */
package com.brilerix.academy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.academy.records.Option;
import app.api.status.ResultCode;
import app.glide.ImageRequestBuilder;
import app.glide.ImageRequestManager;
import app.storage.Preferences;
import app.ui.callback.DialogListener.DialogButton;
import app.ui.fragment.HomeFragment;
import app.ui.player.GenericDialogFragment;
import app.ui.player.WelcomeDialog;
import app.util.UiHelper;

import com.brilerix.academy.ui.activities.ContactActivity;
import com.brilerix.academy.ui.activities.HomeActivity;
import com.brilerix.academy.ui.activities.ProfileActivityDialog;
import com.brilerix.academy.ui.activities.PublicationListActivity;
import com.bumptech.glide.Glide;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends StubTest {

    /**
     * Starts HomeActivity through the host, then gives its startup loads time to finish before the
     * caller reads the screen.
     */
    private static HomeActivity startHome() throws Exception {
        HomeActivity home = (HomeActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // The condition never holds, so this only lets queued work run for the 500 ms budget.
        AppHost.runUntil(() -> false, 500);
        return home;
    }

    private static Intent nextStarted() {
        // Takes the next intent started from the application, so two calls in a row return two
        // different launches.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        // Returns the first fragment of the given type among the activity's top-level fragments,
        // or null when there is none.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** Runs frames (the drawer slides as it is drawn) until the drawer is open or closed. */
    private static void drawerSettles(HomeActivity home, boolean open) {
        // The drawer only slides while it is drawn, so a throwaway 1×1 bitmap is enough of a
        // canvas to drive the frames.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        assertTrue(AppHost.runUntil(() -> {
            home.getWindow().getDecorView().draw(canvas);
            // Every poll draws one frame, then stops once the drawer's open state matches the one
            // wanted; the assert fails if that takes longer than 5 s.
            return home.drawerLayout.isDrawerOpen(Gravity.START) == open;
        }, 5_000));
    }

    private static void openDrawer(HomeActivity home) {
        // Clicks the card that toggles the drawer, then waits for the drawer to finish opening.
        home.toggleCard.performClick();
        drawerSettles(home, true);
    }

    private static List<String> labels(List<Option> options) {
        List<String> out = new ArrayList<>();
        // Keeps each option's label in menu order, so a whole list of labels can be compared in
        // one assert.
        for (Option o : options) out.add(o.label);
        return out;
    }

    /** The drawer and header follow the signed-in data; its entries open their tab or screen. */
    @Test
    public void drawerFollowsTheDataAndOpensItsEntries() throws Exception {
        signIn(CLAIRE);
        // Points the stored user photo at a stub image file, so the header thumbnail has a bitmap
        // to decode.
        Preferences.put(RuntimeEnvironment.getApplication(), "user_photo", new File("stubs/server/media/stage.png").getAbsolutePath());
        HomeActivity home = startHome();
        assertTrue(((ImageView) home.findViewById(R.id.civ_thumb_nav_header)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Claire Martin", text(home, R.id.tv_name_nav_header));
        assertEquals("Responsable formation", text(home, R.id.tv_job_nav_header));
        assertEquals(Arrays.asList("Accueil", "Formations", "Activités", "Contact", "Stages", "Apprentis", "Nouveaux arrivants"),
                labels(home.menuItems));
        // Children are looked up by their group option: group 1 is Formations and group 2 is
        // Activités.
        assertEquals(Arrays.asList("Plan de formation", "Historique"), labels(home.menuChildren.get(home.menuItems.get(1))));
        assertEquals(Arrays.asList("Actualités", "Formations"), labels(home.menuChildren.get(home.menuItems.get(2))));
        assertEquals("Accueil", home.tabLayout.getTabAt(0).getText());
        assertEquals("Formations", home.tabLayout.getTabAt(1).getText());

        openDrawer(home);
        home.menuList.performItemClick(home.menuList, 1, 1);    // Formations expands: Plan, Historique
        // Group 1 is now expanded, so its children take flat positions 2 and 3; the third argument
        // is the row id.
        home.menuList.performItemClick(home.menuList, 2, 0);    // Plan de formation
        drawerSettles(home, false);
        assertEquals(1, home.viewPager.getCurrentItem());
        // Back first returns the pager to the home tab; the activity itself keeps running.
        home.onBackPressed();
        assertEquals(0, home.viewPager.getCurrentItem());

        openDrawer(home);
        // Formations stays expanded from before, so Activités sits at flat position 4, and its
        // children Actualités and Formations go to 5 and 6.
        home.menuList.performItemClick(home.menuList, 4, 2);    // Activités expands: Actualités, Formations
        home.menuList.performItemClick(home.menuList, 6, 1);    // Formations
        Intent list = nextStarted();
        assertEquals(PublicationListActivity.class.getName(), list.getComponent().getClassName());
        // The Formations entry under Activités opens the list for type 2 and marks it as an
        // activity list.
        assertEquals(2, list.getIntExtra("publication_type_id", 0));
        assertTrue(list.getBooleanExtra("publication_is_activity", false));
        openDrawer(home);
        // With both groups expanded, Contact has moved down to flat position 7.
        home.menuList.performItemClick(home.menuList, 7, 3);    // Contact
        assertEquals(ContactActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Opening Contact starts a new screen on top of Home without finishing Home.
        assertFalse(home.isFinishing());

        home.findViewById(R.id.civ_thumb_nav_header).performClick();
        // The profile is started for a result, so it is taken from the activity's own queue rather
        // than from the application's.
        Intent profile = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ProfileActivityDialog.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.hasExtra("employee"));
    }

    /** One section per seeded type with publications; its "more" opens that type's list. */
    @Test
    public void homeFeedHasOneSectionPerTypeAndMoreOpensItsList() throws Exception {
        signIn(CLAIRE);
        HomeActivity home = startHome();
        HomeFragment feed = fragment(home, HomeFragment.class);
        List<String> titles = new ArrayList<>();
        View formations = null;
        for (int i = 0; i < feed.llContent.getChildCount(); i++) {
            View section = feed.llContent.getChildAt(i);
            TextView title = section.findViewById(R.id.tv_include_title_home);
            // Children of llContent that have no section title are skipped.
            if (title == null) continue;
            titles.add(title.getText().toString());
            // Keeps the Formations section so its list and its "more" link can be used below.
            if (title.getText().toString().equals("Formations")) formations = section;
        }
        assertEquals(Arrays.asList("Actualités", "Formations", "Événements", "Stages", "Apprentis", "Nouveaux arrivants"), titles);
        RecyclerView items = formations.findViewById(R.id.rv_include_section_home);
        assertEquals(2, items.getAdapter().getItemCount());
        formations.findViewById(R.id.tv_include_more_home).performClick();
        Intent list = nextStarted();
        assertEquals(PublicationListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("publication_type_id", 0));
        assertEquals("Formations", list.getStringExtra("publication_title"));
    }

    /** The banner holds the "activité" showcases, moves on after 5 s, and a short tap opens its list. */
    @Test
    public void bannerAdvancesAndItsTapOpensTheShowcaseList() throws Exception {
        signIn(CLAIRE);
        HomeActivity home = startHome();
        HomeFragment feed = fragment(home, HomeFragment.class);
        // Two showcase pages, with the first one shown at start.
        assertEquals(2, feed.vpActivities.getAdapter().getItemCount());
        assertEquals(0, feed.vpActivities.getCurrentItem());
        // The budget allows well over the advance delay before the pager must have moved on to
        // page 1.
        assertTrue(AppHost.runUntil(() -> feed.vpActivities.getCurrentItem() == 1, 20_000));
        // The pager's first child is the RecyclerView that holds its pages, so the page at
        // position 1 comes from that view's holder.
        View page = ((RecyclerView) feed.vpActivities.getChildAt(0)).findViewHolderForAdapterPosition(1).itemView;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a short tap, delivered through touch
        // handling rather than performClick.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent list = nextStarted();
        assertEquals(PublicationListActivity.class.getName(), list.getComponent().getClassName());
        // Page 1 is the Formations showcase, so the tap opens the list for type 2.
        assertEquals("Formations", list.getStringExtra("publication_title"));
        assertEquals(2, list.getIntExtra("publication_type_id", 0));
    }

    /** A recent hire gets the welcome with the newcomer video; its ticked box stops it for good. */
    @Test
    public void welcomeShowsWithTheNewcomerVideoUntilTicked() throws Exception {
        signIn(KARIM);
        HomeActivity home = startHome();
        WelcomeDialog welcome = fragment(home, WelcomeDialog.class);
        assertEquals("Bienvenue Karim Haddad dans la famille Brilerix",
                ((TextView) welcome.getView().findViewById(R.id.welcome_title)).getText().toString());
        // The video container only shows once the publications have loaded, and while it is shown
        // the logo stays hidden.
        assertTrue(AppHost.runUntil(() -> welcome.videoContainer.getVisibility() == View.VISIBLE, 20_000));
        assertEquals(View.GONE, welcome.logoView.getVisibility());
        // The request for the newcomer video reached the stub with a Bearer authorization header.
        assertTrue(stub.log.toString().contains("GET /media/intro.mp4 Bearer "));
        welcome.welcomeCheck.performClick();
        // Ticking the box and then cancelling the dialog stores welcome_state 1 once the queue has
        // run for 200 ms.
        welcome.getDialog().cancel();
        AppHost.runUntil(() -> false, 200);
        assertEquals(1, Preferences.get(home, "welcome_state"));
        welcome.viewModel.state.setValue(ResultCode.success);   // a later load builds no player for the closed dialog
        assertNull(welcome.player);
        // With welcome_state stored, a second HomeActivity opens with no welcome dialog.
        assertNull(fragment(startHome(), WelcomeDialog.class));
    }

    /** The welcome title shows whole in its wrap-content window, for a short and a long name. */
    @Test
    public void welcomeTitleShowsWhole() throws Exception {
        WelcomeDialog welcome = null;
        for (String msisdn : new String[]{SOPHIE, KARIM}) {
            // Each pass starts the stub again before signing in the next user, so every welcome is
            // built from fresh data.
            startStub();
            signIn(msisdn);
            welcome = fragment(startHome(), WelcomeDialog.class);
            TextView title = welcome.getView().findViewById(R.id.welcome_title);
            // The title's text layout must fit inside the view's height once the padding is taken
            // off, so no line is cut off.
            assertTrue(title.getLayout().getHeight() <= title.getHeight() - title.getTotalPaddingTop() - title.getTotalPaddingBottom());
        }
        WelcomeDialog newcomer = welcome;   // its publications load before the next test resets the data
        assertTrue(AppHost.runUntil(() -> newcomer.videoContainer.getVisibility() == View.VISIBLE, 20_000));
    }

    /** The alert shows its texts and buttons; a button, or a dismissal, reaches the listener once. */
    @Test
    public void alertReportsItsButtonToTheListener() throws Exception {
        signIn(SOPHIE);
        HomeActivity home = startHome();
        List<DialogButton> heard = new ArrayList<>();
        // The first alert is shown with false and with no neutral text (0), and its only listener
        // adds each reported button to heard.
        UiHelper.showAlert(home.getSupportFragmentManager(), (button, tag) -> heard.add(button), false,
                R.string.alert_title_error, R.string.alert_message_network_error, 0, R.drawable.error_bg);
        assertEquals(home.getString(R.string.alert_message_network_error), alertMessage(home));
        GenericDialogFragment alert = fragment(home, GenericDialogFragment.class);
        // In this first alert the neutral button stays hidden.
        assertEquals(View.GONE, alert.getView().findViewById(R.id.neutral_btn).getVisibility());
        alert.getView().findViewById(R.id.positive_btn).performClick();
        // Waits until the alert's fragment has left the manager, so the listener has had its
        // chance to run.
        AppHost.runUntil(() -> fragment(home, GenericDialogFragment.class) == null, 5_000);
        assertEquals(Arrays.asList(DialogButton.POSITIVE), heard);

        // The second alert is shown with true; the button list already holds the POSITIVE from the
        // first one.
        UiHelper.showAlert(home.getSupportFragmentManager(), (button, tag) -> heard.add(button), true,
                R.string.alert_title_error, R.string.alert_message_unknown_error, 0, R.drawable.error_bg);
        alertMessage(home);
        fragment(home, GenericDialogFragment.class).getDialog().cancel();
        AppHost.runUntil(() -> false, 200);
        // Cancelling the dialog reports NEUTRAL, and each alert has reached the listener exactly
        // once.
        assertEquals(Arrays.asList(DialogButton.POSITIVE, DialogButton.NEUTRAL), heard);
    }

    /** Glide is the app's module; the feed's images reach the stub with the stored token. */
    @Test
    public void imagesComeThroughTheAppGlideModuleWithTheToken() throws Exception {
        Glide.tearDown();   // Glide is a JVM-wide singleton: start without images cached by earlier tests
        signIn(CLAIRE);
        HomeActivity home = startHome();
        // Glide.with returning the app's own manager and builder types shows that the app's Glide
        // module is the one in use.
        assertTrue(Glide.with(home) instanceof ImageRequestManager);
        assertTrue(Glide.with(home).asDrawable() instanceof ImageRequestBuilder);
        // The token signed in for this user, which every image request should carry.
        String token = (String) Preferences.get(home, "access_token");
        HomeFragment feed = fragment(home, HomeFragment.class);
        ImageView banner = ((RecyclerView) feed.vpActivities.getChildAt(0)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.iv_simple_activity);
        assertTrue(AppHost.runUntil(() -> banner.getDrawable() instanceof BitmapDrawable, 20_000));
        // The stub logged the banner request with the same stored token.
        assertTrue(stub.log.contains("GET /media/banniere.png Bearer " + token));
    }
}
