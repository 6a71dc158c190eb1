/*
 * Drives real screens against the stub through AppHost after signing the test user in. Each test
 * starts a screen with open, which adds the employee extra only for DemandeActivity, and fills
 * fields and clicks through type. It then checks what the stub recorded in its messages or
 * requests lists and the alert the screen showed. Failure paths set stub.failDelivery or reload
 * the stub to drop tokens, and nothingSent waits a second to show that a rejected input sent
 * nothing.
 */
package com.brilerix.academy;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.DataManager;
import app.ui.domain.DomainSpinnerAdapter;
import app.ui.fragment.CatalogFragment;

import com.brilerix.academy.ui.activities.ContactActivity;
import com.brilerix.academy.ui.activities.DemandeActivity;
import com.brilerix.academy.ui.activities.OneTainingSessionActivityDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Arrays;

import stub.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The contact message, the training catalogue and the demand form. */
public class ContactDemandTest extends StubTest {

    private Activity open(Class<? extends Activity> screen) throws Exception {
        signIn(CLAIRE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // as the drawer's "demande" entry passes it
        if (screen == DemandeActivity.class) intent.putExtra("employee", DataManager.getInstance().employee);
        Activity activity = AppHost.start(intent);
        AppHost.runUntil(() -> true, 0);
        return activity;
    }

    private static void type(Activity a, int field, String text, int button) {
        ((EditText) a.findViewById(field)).setText(text);
        a.findViewById(button).performClick();
        AppHost.runUntil(() -> true, 0);
    }

    /** Nothing reaches the stub within a second. */
    private boolean nothingSent() {
        // Both lists count, so a send of either kind during the second, or earlier in the same
        // test, makes this false.
        return !AppHost.runUntil(() -> !stub.messages.isEmpty() || !stub.requests.isEmpty(), 1000);
    }

    @Test
    public void contactMessageReachesStubWithEmployee() throws Exception {
        Activity a = open(ContactActivity.class);
        type(a, R.id.et_description_contact, "Bonjour, où est la salle ?", R.id.btn_send_contact);
        assertEquals(a.getString(R.string.alert_message_msg_sent), alertMessage((ContactActivity) a));
        JsonObject message = stub.messages.get(0);
        assertEquals(CLAIRE, message.get("from").getAsString());
        assertEquals("email-message", message.get("item_type").getAsString());
        JsonObject attributes = message.getAsJsonObject("attributes");
        assertEquals(1001, attributes.get("employee_mat").getAsInt());
        assertEquals("Claire Martin", attributes.get("employee_name").getAsString());
        // The text arrives URL-encoded as UTF-8, so its spaces appear as "+" and its accented
        // letters as percent escapes.
        assertEquals(URLEncoder.encode("Bonjour, où est la salle ?", "UTF-8"), attributes.get("text").getAsString());
        // The field is emptied only after a delivered message; after a refused delivery it keeps
        // the text.
        assertEquals("", text(a, R.id.et_description_contact));
    }

    @Test
    public void contactEmptyMessageSendsNothingAndUndeliveredShowsEmailError() throws Exception {
        Activity a = open(ContactActivity.class);
        // Two spaces count as no text: the field gets the no-text error and nothing is posted.
        type(a, R.id.et_description_contact, "  ", R.id.btn_send_contact);
        assertEquals(a.getString(R.string.no_text_error), ((EditText) a.findViewById(R.id.et_description_contact)).getError().toString());
        assertTrue(nothingSent());
        // From here the stub refuses delivery, so the next valid message ends in the email-error
        // alert.
        stub.failDelivery = true;
        type(a, R.id.et_description_contact, "Bonjour", R.id.btn_send_contact);
        assertEquals(a.getString(R.string.alert_message_email_error), alertMessage((ContactActivity) a));
        assertEquals("Bonjour", text(a, R.id.et_description_contact));
    }

    @Test
    public void catalogueListsDomainTrainingsByPagesAndOpensOne() throws Exception {
        DemandeActivity a = (DemandeActivity) open(DemandeActivity.class);
        CatalogFragment catalog = (CatalogFragment) a.getSupportFragmentManager().findFragmentByTag("CatalogFragment");
        DomainSpinnerAdapter domains = catalog.domainAdapter;
        // Each row view is built with no view to reuse and no parent, only to read its label.
        String[] rows = new String[domains.getCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = ((TextView) domains.getView(i, null, null).findViewById(R.id.tv_spinner_domain)).getText().toString();
        // a header per domain type, then its domains in the order the server gave them
        assertEquals("Technique Informatique Sécurité Management Leadership", String.join(" ", rows));

        // picked as the spinner's own layout reports it (Robolectric's setSelection(int) reports a pick twice)
        catalog.domainSpinner.setSelection(Arrays.asList(rows).indexOf("Informatique"), false);
        RecyclerView list = a.findViewById(R.id.rv_trainings);
        // The first page holds 10 trainings; the wait allows up to 20 seconds.
        assertTrue(AppHost.runUntil(() -> list.getAdapter().getItemCount() == 10, 20_000));
        list.scrollToPosition(9);
        // Showing the last loaded row asks for the next page; 12 rows in all means that page held
        // 2.
        assertTrue(AppHost.runUntil(() -> list.getAdapter().getItemCount() == 12, 20_000));

        // Back to the top so row 0 is laid out again; findViewHolderForAdapterPosition gives null
        // for a row without a view.
        list.scrollToPosition(0);
        AppHost.runUntil(() -> true, 0);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Java avancé", ((TextView) first.itemView.findViewById(R.id.tv_title_one_learning_catalog)).getText().toString());
        first.itemView.findViewById(R.id.iv_later_one_learning_catalog).performClick();
        // The row is rebound so its view reflects the toggled flag.
        list.getAdapter().notifyItemChanged(0);
        AppHost.runUntil(() -> true, 0);
        // The watch-later tap changes the training in the fragment's list, not only the icon.
        assertTrue(catalog.trainings.get(0).isWatchLater());
        first.itemView.performClick();
        // Waits up to 5 seconds for the next activity the tap starts.
        Activity detail = AppHost.follow(5_000);
        assertEquals(OneTainingSessionActivityDialog.class, detail.getClass());
        assertTrue(AppHost.texts(detail).contains("Java avancé"));
    }

    /** A later page that failed is asked again by the next scroll. */
    @Test
    public void aFailedLaterPageIsAskedAgainOnTheNextScroll() throws Exception {
        DemandeActivity a = (DemandeActivity) open(DemandeActivity.class);
        ((CatalogFragment) a.getSupportFragmentManager().findFragmentByTag("CatalogFragment")).domainSpinner.setSelection(1, false);
        RecyclerView list = a.findViewById(R.id.rv_trainings);
        assertTrue(AppHost.runUntil(() -> list.getAdapter().getItemCount() == 10, 20_000));
        stub.load();   // every token dropped: page 2 fails
        list.scrollToPosition(9);
        // The failed page shows an alert instead of more rows.
        assertNotNull(alertMessage(a));
        // Signing in again gives the stub a valid token before the retry.
        signIn(CLAIRE);
        // Leaving the end and scrolling back to row 9 is what asks for page 2 again.
        list.scrollToPosition(0);
        AppHost.runUntil(() -> true, 0);
        list.scrollToPosition(9);
        // Twelve rows means the retried page arrived with its 2 trainings.
        assertTrue(AppHost.runUntil(() -> list.getAdapter().getItemCount() == 12, 20_000));
    }

    /** A domain type header is not a domain: picking it keeps the filter and the list. */
    @Test
    public void pickingADomainTypeHeaderLeavesTheListAsItWas() throws Exception {
        DemandeActivity a = (DemandeActivity) open(DemandeActivity.class);
        CatalogFragment catalog = (CatalogFragment) a.getSupportFragmentManager().findFragmentByTag("CatalogFragment");
        // Row 1 is the first domain, right after the Technique header at row 0.
        catalog.domainSpinner.setSelection(1, false);
        RecyclerView list = a.findViewById(R.id.rv_trainings);
        assertTrue(AppHost.runUntil(() -> list.getAdapter().getItemCount() > 0, 20_000));
        // The filter and the row count are recorded before the header is picked.
        int domain = catalog.selectedDomainId, count = list.getAdapter().getItemCount();
        catalog.domainSpinner.setSelection(3, false);   // the "Management" header
        // A condition that never holds makes this wait the full second, leaving time for any
        // reaction to the pick.
        AppHost.runUntil(() -> false, 1000);
        assertEquals(domain, catalog.selectedDomainId);
        assertEquals(count, list.getAdapter().getItemCount());
    }

    private DemandeActivity demandTab() throws Exception {
        DemandeActivity a = (DemandeActivity) open(DemandeActivity.class);
        a.findViewById(R.id.btn_custom_demande).performClick();
        // The form appears after the tab click; up to 5 seconds are allowed for its title field.
        AppHost.runUntil(() -> a.findViewById(R.id.et_demand_title) != null, 5_000);
        return a;
    }

    @Test
    public void demandReachesStubWithExperienceAndTitle() throws Exception {
        DemandeActivity a = demandTab();
        // Name, position and department come from the signed-in employee.
        assertEquals("Claire Martin Chargée de formation Ressources humaines",
                text(a, R.id.tv_demand_name) + " " + text(a, R.id.tv_demand_pos) + " " + text(a, R.id.tv_demand_dep));
        NumberPicker experience = a.findViewById(R.id.np_demand_experience);
        // The experience picker starts at 3 for this user and is moved to 7.
        assertEquals(3, experience.getValue());
        experience.setValue(7);
        ((EditText) a.findViewById(R.id.et_demand_description)).setText("Pour toute l'équipe");
        // An accented, hyphenated title passes the title rules.
        type(a, R.id.et_demand_title, "Sécurité-réseau", R.id.btn_demand_send);
        assertEquals(a.getString(R.string.alert_message_request_sent), alertMessage(a));
        JsonObject request = stub.requests.get(0);
        assertEquals(CLAIRE, request.get("from").getAsString());
        assertEquals("training-request", request.get("item_type").getAsString());
        JsonObject attributes = request.getAsJsonObject("attributes");
        // All four attributes are joined with spaces into one string: experience 7, the title, the
        // description and employee_mat 1001.
        assertEquals("7 Sécurité-réseau Pour toute l'équipe 1001", attributes.get("experience").getAsInt() + " " + attributes.get("title").getAsString()
                + " " + attributes.get("description").getAsString() + " " + attributes.get("employee_mat").getAsInt());
        // Both fields are emptied after a delivered request.
        assertEquals("", text(a, R.id.et_demand_title) + text(a, R.id.et_demand_description));
    }

    @Test
    public void demandTitleRulesAndUndeliveredShowsInternalError() throws Exception {
        DemandeActivity a = demandTab();
        EditText title = a.findViewById(R.id.et_demand_title);
        // A blank title gets the required-input error.
        type(a, R.id.et_demand_title, " ", R.id.btn_demand_send);
        assertEquals(a.getString(R.string.required_input), title.getError().toString());
        // A non-blank title that the text rule refuses gets the text-input error instead.
        type(a, R.id.et_demand_title, "Java #1", R.id.btn_demand_send);
        assertEquals(a.getString(R.string.text_input), title.getError().toString());
        assertTrue(nothingSent());
        stub.failDelivery = true;
        // With delivery refused, a valid title ends in the internal-error alert and the title is
        // kept.
        type(a, R.id.et_demand_title, "Java", R.id.btn_demand_send);
        assertEquals(a.getString(R.string.alert_message_internal_error), alertMessage(a));
        assertFalse(text(a, R.id.et_demand_title).isEmpty());
    }
}
