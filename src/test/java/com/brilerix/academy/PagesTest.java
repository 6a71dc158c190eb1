/*
 * Robolectric tests of the newcomer, internship and apprentice screens, which page through
 * publications of one type. Each screen is opened through the host and, once its title view
 * exists, is read by page(), which packs the title, the index of the lit dot, the dot count and
 * the next button's label into one string compared per step. Moves happen by button clicks and by
 * synthetic swipes; a click on next while on the last page finishes the screen. Further tests
 * recreate a stages screen from saved state and check the no-content text when the stub holds no
 * publications of these types.
 */
package com.brilerix.academy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import app.ui.fragment.MediaFragment;
import base.media.MediaUtils;

import com.brilerix.academy.ui.activities.ApprentisActivity;
import com.brilerix.academy.ui.activities.NewcomersActivity;
import com.brilerix.academy.ui.activities.StagesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Newcomer, internship and apprentice pages, as the drawer opens them. */
public class PagesTest extends StubTest {

    private static Activity open(Class<? extends Activity> screen, int title) throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), screen));
        // Waits for the title view, which only exists once the page content has been built.
        AppHost.runUntil(() -> activity.findViewById(title) != null, 20_000);
        return activity;
    }

    /** The shown title, the dot that is lit (of how many), and the next button's label. */
    private static String page(Activity a, int title, int dots, int next) {
        ViewGroup indicators = a.findViewById(dots);
        // Stays -1 when no indicator is visible; if several were, the last one would count.
        int lit = -1;
        for (int i = 0; i < indicators.getChildCount(); i++)
            if (indicators.getChildAt(i).findViewById(R.id.one_indicator_newcomers).getVisibility() == View.VISIBLE) lit = i;
        // For example, "Vos contacts 2/3 Terminer" means the third of three dots is lit and the
        // next button reads Terminer.
        return text(a, title) + " " + lit + "/" + indicators.getChildCount() + " " + text(a, next);
    }

    private static void swipe(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        // Down at x 300, a move halfway, then up at the full offset 40 ms later; a negative dx
        // drags left toward the next page.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300 + dx / 2, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300 + dx, 300, 0));
        // With a condition that is already true and no budget, this only lets the host handle what
        // the gesture queued.
        AppHost.runUntil(() -> true, 0);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppHost.runUntil(() -> true, 0);
    }

    @Test
    public void newcomersPageByButtonsAndSwipesAndTerminate() throws Exception {
        signIn(KARIM);
        Activity a = open(NewcomersActivity.class, R.id.tv_title_newcomers);
        int t = R.id.tv_title_newcomers, d = R.id.ll_indicators_newcomers, n = R.id.btn_next_newcomers;
        assertEquals("Bienvenue dans l'entreprise 0/3 Suivant", page(a, t, d, n));
        MediaFragment first = (MediaFragment) ((NewcomersActivity) a).getSupportFragmentManager().findFragmentByTag("NewcomersFragment");
        // The first page's player plays exactly the URL that MediaUtils builds for its media.
        assertEquals(MediaUtils.mediaUrl(first.media), first.player.getCurrentMediaItem().playbackProperties.uri.toString());
        click(a, R.id.cv_full_quickplayer);
        // The quick player card opens a full-screen dialog tagged FULL_SCREEN_DIALOG in the
        // fragment's parent manager.
        assertNotNull(first.getParentFragmentManager().findFragmentByTag("FULL_SCREEN_DIALOG"));

        click(a, n);
        assertEquals("Votre parcours d'accueil 1/3 Suivant", page(a, t, d, n));
        WebView youtube = a.findViewById(R.id.wv_quickplayer);
        // The second page shows a YouTube embed, loaded into the WebView as data with a base URL.
        assertTrue(shadowOf(youtube).getLastLoadDataWithBaseURL().data.contains("youtube.com/embed/M7lc1UVf-VE"));
        // A left swipe from page 1 reaches page 2, the last one, where the next button reads
        // Terminer.
        swipe(a.findViewById(R.id.fl_newcomers), -400);
        assertEquals("Vos contacts 2/3 Terminer", page(a, t, d, n));
        swipe(a.findViewById(R.id.fl_newcomers), 400);
        // The right swipe returns to page 1, then previous returns to page 0.
        click(a, R.id.btn_previous_newcomers);
        assertEquals("Bienvenue dans l'entreprise 0/3 Suivant", page(a, t, d, n));
        click(a, n);
        click(a, n);
        assertFalse(a.isFinishing());
        // Two clicks on next reach the last page without finishing; the third click, on the last
        // page, finishes the screen.
        click(a, n);
        assertTrue(a.isFinishing());
    }

    @Test
    public void stagesAndApprenticesPageShowImageAndOpenDemand() throws Exception {
        signIn(KARIM);
        Activity s = open(StagesActivity.class, R.id.tv_title_stages);
        walk(s, R.id.iv_image_stages, R.id.ll_indicators_stages, R.id.btn_next_stages, R.id.btn_previous_stages,
                "Stage développement", "Stage marketing");
        s.findViewById(R.id.btn_demande_stages).performClick();
        // The demand button starts an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(s).getNextStartedActivity().getAction());

        // The apprentices screen uses the same title view id as the stages screen.
        Activity a = open(ApprentisActivity.class, R.id.tv_title_stages);
        walk(a, R.id.iv_image_apprentis, R.id.ll_indicators_apprentis, R.id.btn_next_apprentis, R.id.btn_previous_apprentis,
                "Apprentissage maintenance", "Apprentissage logistique");
        a.findViewById(R.id.btn_demande_apprentis).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
    }

    private void walk(Activity a, int image, int dots, int next, int previous, String first, String second) {
        int t = R.id.tv_title_stages;
        assertEquals(first + " 0/2 Suivant", page(a, t, dots, next));
        ImageView shown = a.findViewById(image);
        // The image counts as shown once it has a bitmap drawable; the wait is repeated after
        // moving to page 1.
        assertTrue(AppHost.runUntil(() -> shown.getDrawable() instanceof BitmapDrawable, 10_000));
        click(a, next);
        assertTrue(AppHost.runUntil(() -> shown.getDrawable() instanceof BitmapDrawable, 10_000));
        assertEquals(second + " 1/2 Terminer", page(a, t, dots, next));
        click(a, previous);
        assertEquals(first + " 0/2 Suivant", page(a, t, dots, next));
        swipe(a.findViewById(image), -400);
        assertEquals(second + " 1/2 Terminer", page(a, t, dots, next));
        swipe(a.findViewById(image), 400);
        assertEquals(first + " 0/2 Suivant", page(a, t, dots, next));
        // From page 0, the first next moves to page 1 and the second finishes the screen.
        click(a, next);
        click(a, next);
        assertTrue(a.isFinishing());
    }

    /** A stage page that the system re-creates, as after the process was reclaimed, shows again. */
    @Test
    public void aRecreatedStagesScreenShowsItsPage() throws Exception {
        signIn(KARIM);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StagesActivity.class);
        // Built through Robolectric rather than the host so that its state can be saved into a
        // Bundle and passed to a new instance.
        ActivityController<StagesActivity> before = Robolectric.buildActivity(StagesActivity.class, intent).setup();
        AppHost.runUntil(() -> before.get().findViewById(R.id.tv_title_stages) != null, 20_000);
        // Moves to page 1 before the state is saved.
        click(before.get(), R.id.btn_next_stages);
        Bundle saved = new Bundle();
        before.saveInstanceState(saved);
        StagesActivity after = Robolectric.buildActivity(StagesActivity.class, intent).setup(saved).get();
        // The recreated screen shows its first page again once its content has loaded.
        assertTrue(AppHost.runUntil(() -> "Stage développement 0/2 Suivant".equals(page(after, R.id.tv_title_stages, R.id.ll_indicators_stages, R.id.btn_next_stages)), 20_000));
    }

    @Test
    public void typeWithoutPublicationsShowsNoContent() throws Exception {
        // The three types are emptied before sign-in, so every screen loads with no publications.
        stub.removePublications("new_comer");
        stub.removePublications("stage");
        stub.removePublications("apprenti");
        Object[][] screens = {{NewcomersActivity.class, R.id.tv_nocontent_newcomers},
                {StagesActivity.class, R.id.tv_nocontent_stages}, {ApprentisActivity.class, R.id.tv_nocontent_apprentis}};
        signIn(KARIM);
        for (Object[] screen : screens) {
            // The title slot is filled with the no-content view's id, so open() waits for that
            // view instead of a title.
            Activity a = open((Class<? extends Activity>) screen[0], (Integer) screen[1]);
            View empty = a.findViewById((Integer) screen[1]);
            assertTrue(AppHost.runUntil(() -> empty.getVisibility() == View.VISIBLE, 20_000));
            // The empty view shows the no_trainings string.
            assertEquals(a.getString(R.string.no_trainings), text(a, (Integer) screen[1]));
        }
    }
}
