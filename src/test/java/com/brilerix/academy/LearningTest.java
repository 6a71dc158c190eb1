/*
 * Robolectric tests of the Learning tab in HomeActivity, with its Plan and History child fragments
 * filled from the stub's seeded enrollments. The home helper signs in, turns off the welcome
 * dialog and waits until both fragments exist; cards then flattens each visible card into a
 * "title|description|start|end|colour" string so a whole list can be checked in one assert. The
 * tests also cover selecting a tab from the drawer's Learning group, rebinding a card, recreating
 * Home, the empty-plan placeholder and the session detail screen.
 */
package com.brilerix.academy;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.academy.records.EmployeeRecord;
import app.data.DataManager;
import app.storage.Preferences;
import app.ui.adapters.content.TrainingAdapter;
import app.ui.fragment.HistoryFragment;
import app.ui.fragment.LearningFragment;
import app.ui.fragment.PlanFragment;

import com.brilerix.academy.ui.activities.DemandeActivity;
import com.brilerix.academy.ui.activities.HomeActivity;
import com.brilerix.academy.ui.activities.OneTainingSessionActivityDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Learning tab with its Plan and History lists, the empty plan and the session detail. */
public class LearningTest extends StubTest {
    /**
     * Card colours as Integer.toHexString prints them: lowercase hex with the ff alpha first, so
     * always eight digits.
     */
    static final String GREEN = "ff388e3c", ORANGE = "ffe65100", GRAY = "ff757575";

    private HomeActivity home(String msisdn) throws Exception {
        signIn(msisdn);
        Preferences.put(RuntimeEnvironment.getApplication(), "welcome_state", 1);  // no welcome: its load would outlive the test
        HomeActivity home = (HomeActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Waits until the Learning fragment and its History child both exist; the result is not
        // asserted, and later lookups depend on it.
        AppHost.runUntil(() -> learning(home) != null && child(home, HistoryFragment.class) != null, 10_000);
        return home;
    }

    private static LearningFragment learning(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof LearningFragment) return (LearningFragment) f;
        return null;
    }

    private static <T extends Fragment> T child(HomeActivity home, Class<T> type) {
        // Searches the Learning fragment's child manager, so it requires that learning(home) is
        // not null.
        for (Fragment c : learning(home).getChildFragmentManager().getFragments())
            if (type.isInstance(c)) return type.cast(c);
        return null;
    }

    /** The cards of a list as "title|description|start|end|status colour". */
    private static List<String> cards(RecyclerView list) {
        // Gives the adapter up to 5 s to lay out cards; an empty list simply yields no strings.
        AppHost.runUntil(() -> list.getChildCount() > 0, 5_000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            // Day/month and year are joined by a space, so a seeded start date comes out as "01/02
            // 2027".
            out.add(text(card, R.id.card_training_title) + "|" + text(card, R.id.card_training_desc) + "|"
                    + text(card, R.id.card_start_training_day_month) + " " + text(card, R.id.card_start_training_year) + "|"
                    + text(card, R.id.card_end_training_day_month) + " " + text(card, R.id.card_end_training_year) + "|"
                    + Integer.toHexString(((CardView) card.findViewById(R.id.card_training_status)).getCardBackgroundColor().getDefaultColor()));
        }
        return out;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a child entry of the drawer's Learning group (0 Plan, 1 History). */
    private static void drawerLearning(HomeActivity home, int child) {
        // The drawer's slide is driven by drawing, which the host does not do: open it at once.
        home.drawerLayout.openDrawer(Gravity.START, false);
        ExpandableListView menu = home.menuList;
        // Group 1 is the Learning group; expanding it gives its children flat positions in the
        // list.
        menu.expandGroup(1);
        // Lets the list lay out the new child rows before their positions are read.
        AppHost.runUntil(() -> false, 200);
        // Maps group 1, child n to its flat position, and from that to a visible child index; for
        // example, if only group 1 is expanded, child 1 is at flat 3.
        int position = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, child));
        // performItemClick needs the row view, so the visible-child index is the flat position
        // minus the first visible position.
        menu.performItemClick(menu.getChildAt(position - menu.getFirstVisiblePosition()), position, 0);
        AppHost.runUntil(() -> false, 200);
    }

    @Test
    public void planAndHistoryShowTheSeededEnrollmentsAndTheDrawerSelectsTheirTab() throws Exception {
        HomeActivity home = home(CLAIRE);
        assertEquals(Arrays.asList(
                "Java avancé|Formation Java avancé|01/02 2027|03/02 2027|" + GREEN,
                "Premiers secours|Formation Premiers secours|10/03 2027|10/03 2027|" + ORANGE),
                cards(child(home, PlanFragment.class).recyclerView));
        assertEquals(Arrays.asList(
                "Bases de données|Formation Bases de données|13/05 2024|15/05 2024|" + GRAY,
                "Manager une équipe|Formation Manager une équipe|--/-- ----|--/-- ----|" + GRAY),
                cards(child(home, HistoryFragment.class).rvPlan));

        // History selects the Learning tab in the home tabs and the second tab inside Learning.
        drawerLearning(home, 1);
        assertEquals(1, home.tabLayout.getSelectedTabPosition());
        assertEquals(1, learning(home).tlLearning.getSelectedTabPosition());
        drawerLearning(home, 0);
        assertEquals(0, learning(home).tlLearning.getSelectedTabPosition());
    }

    /** The date box is as high as it needs, whatever the height of the title column. */
    @Test
    public void everyCardShowsBothDatesWhole() throws Exception {
        HomeActivity home = home(CLAIRE);
        for (RecyclerView list : new RecyclerView[]{child(home, PlanFragment.class).recyclerView, child(home, HistoryFragment.class).rvPlan}) {
            // Called only to wait for the cards to be laid out; its strings are dropped.
            cards(list);
            for (int i = 0; i < list.getChildCount(); i++)
                for (int id : new int[]{R.id.card_start_training_day_month, R.id.card_start_training_year, R.id.card_end_training_day_month, R.id.card_end_training_year}) {
                    TextView date = list.getChildAt(i).findViewById(id);
                    // Every date's text layout must fit within its view, so neither date line is
                    // clipped.
                    assertTrue(date.getLayout().getHeight() <= date.getHeight());
                }
        }
    }

    /** A card reused for another position takes that position's connectors. */
    @Test
    public void aReusedCardTakesTheConnectorsOfItsNewPosition() throws Exception {
        HomeActivity home = home(CLAIRE);
        RecyclerView list = child(home, PlanFragment.class).recyclerView;
        cards(list);
        TrainingAdapter.TrainingViewHolder first = (TrainingAdapter.TrainingViewHolder) list.getChildViewHolder(list.getChildAt(0));
        ((TrainingAdapter) list.getAdapter()).onBindViewHolder(first, 1);
        // After the rebind, the connectors match position 1: the line before is textGray3 and the
        // line after is white.
        assertEquals(home.getColor(R.color.textGray3), ((ColorDrawable) first.beforeLine.getBackground()).getColor());
        assertEquals(home.getColor(R.color.colorWhite), ((ColorDrawable) first.afterLine.getBackground()).getColor());
    }

    /** The static history is added once to what the History tab shows, however often Home is created. */
    @Test
    public void historyListsTheStaticEntriesOnceWhenHomeIsCreatedAgain() throws Exception {
        HomeActivity first = home(CLAIRE);
        List<String> history = cards(child(first, HistoryFragment.class).rvPlan);
        // A second HomeActivity is started with the same sign-in, without starting a new stub.
        HomeActivity again = (HomeActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppHost.runUntil(() -> learning(again) != null && child(again, HistoryFragment.class) != null, 10_000);
        assertEquals(history, cards(child(again, HistoryFragment.class).rvPlan));
        // The shared DataManager's history list still holds a single entry after Home has been
        // created twice.
        assertEquals(1, DataManager.getInstance().history.size());
    }

    @Test
    public void emptyPlanShowsThePlaceholderWhoseLinkOpensTheDemandScreen() throws Exception {
        // KARIM has no plan enrollments in the seeded data.
        HomeActivity home = home(KARIM);
        PlanFragment plan = child(home, PlanFragment.class);
        // The placeholder is shown and the list is hidden.
        assertEquals(View.VISIBLE, plan.underDevLayout.getVisibility());
        assertEquals(View.GONE, plan.recyclerView.getVisibility());
        plan.linkView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DemandeActivity.class.getName(), next.getComponent().getClassName());
        // The demand screen gets the signed-in employee, whose mat is 1002.
        assertEquals(1002, ((EmployeeRecord) next.getSerializableExtra("employee")).getMat());
    }

    @Test
    public void aCardOpensTheSessionDetail() throws Exception {
        HomeActivity home = home(CLAIRE);
        RecyclerView list = child(home, PlanFragment.class).recyclerView;
        cards(list);
        // Card 1 is Premiers secours; the click goes to its title view.
        list.getChildAt(1).findViewById(R.id.card_training_title).performClick();
        // Takes the detail screen this click started, waiting up to 5 s for it.
        OneTainingSessionActivityDialog detail = (OneTainingSessionActivityDialog) AppHost.follow(5_000);
        assertEquals("Premiers secours", text(detail, R.id.tv_training_big_title));
        assertEquals("10/03/2027", text(detail, R.id.tv_training_start_date));
        // Centre and vendor each take a label line followed by a name line and an address line,
        // each of these indented with a tab.
        assertEquals("Centre : \n\tCentre de Paris\n\t8 avenue de France, Paris", text(detail, R.id.tv_training_center));
        assertEquals("Prestataire : \n\tOrganisme Formatech\n\t12 rue des Écoles, Paris", text(detail, R.id.tv_training_vendor));
        assertEquals("Domaine : Sécurité", text(detail, R.id.tv_training_domain));
        assertEquals(ORANGE, Integer.toHexString(detail.statusCard.getCardBackgroundColor().getDefaultColor()));
    }
}
