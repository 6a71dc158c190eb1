/*
 * Tests the paged publication list. open() starts the list screen with the type extras and waits
 * until its first load is over; numbers() strips the shared name prefix so a page compares as one
 * string of numbers. The tests cover loading further pages on scroll, stopping after a short page,
 * pull-to-refresh restarting at page one, and a tap opening the viewer. They also check the type
 * colour as window background, the empty text of a type with no items, and a failed later page
 * being asked again.
 */
package com.brilerix.academy;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.academy.records.Publication;

import com.brilerix.academy.ui.activities.PublicationListActivity;
import com.brilerix.academy.ui.activities.QuickPlayerActivityDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stub.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Pages of publications of one type, infinite scroll, pull-to-refresh, type colour, empty type, tap. */
public class PublicationListTest extends StubTest {

    /**
     * Title and type get the same string. The screen is returned once firstLoad turns false, or
     * after 20 seconds if it never does, since the result of runUntil is not checked here.
     */
    static PublicationListActivity open(String type, int typeId, boolean isActivity) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicationListActivity.class);
        intent.putExtra("publication_type", type);
        intent.putExtra("publication_title", type);
        intent.putExtra("publication_type_id", typeId);
        intent.putExtra("publication_is_activity", isActivity);
        PublicationListActivity list = (PublicationListActivity) AppHost.start(intent);
        AppHost.runUntil(() -> !list.firstLoad, 20_000);
        return list;
    }

    private static List<String> numbers(PublicationListActivity list) {
        List<String> out = new ArrayList<>();
        // Removes the prefix shared by the list's item names, so "Actualité n°7" becomes "7".
        for (Publication p : list.items) out.add(p.getName().replace("Actualité n°", ""));
        return out;
    }

    @Test
    public void pagesLoadOnScrollStopAfterAShortPageAndRefreshFromPageOne() throws Exception {
        signIn(CLAIRE);
        PublicationListActivity list = open("actualite", 1, true);
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10]", numbers(list).toString());

        // Scrolling far past the end makes the list ask for the next page; that page holds two
        // items, fewer than a full page of ten.
        list.recyclerView.scrollBy(0, 100_000);
        AppHost.runUntil(() -> list.items.size() > 10, 20_000);
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12]", numbers(list).toString());

        // The request log is counted before and after a further scroll. An unchanged count after
        // one second shows the short page ended paging.
        int requests = stub.log.size();
        list.recyclerView.scrollBy(0, 100_000);
        AppHost.runUntil(() -> false, 1_000);
        assertEquals(requests, stub.log.size());

        // The pull gesture ends in the listener the screen registered on its refresh layout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.refreshLayout)).onRefresh();
        AppHost.runUntil(() -> !list.firstLoad, 20_000);
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10]", numbers(list).toString());
        // The adapter count must also be back to 10, so a refresh replaces the items instead of
        // appending to them.
        assertEquals(10, list.recyclerView.getAdapter().getItemCount());

        list.recyclerView.scrollToPosition(0);
        // A short run lets the RecyclerView lay out its children after the scroll, so
        // getChildAt(0) is the first card.
        AppHost.runUntil(() -> false, 200);
        list.recyclerView.getChildAt(0).findViewById(R.id.rv_content_pub_large).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuickPlayerActivityDialog.class.getName(), next.getComponent().getClassName());
        assertEquals("Actualité n°1", ((Publication) next.getSerializableExtra("publication")).getName());
    }

    @Test
    public void backgroundTakesTheTypeColourAndAnEmptyTypeShowsItsText() throws Exception {
        signIn(CLAIRE);
        PublicationListActivity list = open("couleur", 8, false);   // a type that is not an activity
        // The colour sits on the window's decor view as an opaque ColorDrawable, not on the list.
        assertEquals(0xFFE65100, ((ColorDrawable) list.getWindow().getDecorView().getBackground()).getColor());
        AppHost.runUntil(() -> list.recyclerView.getChildCount() > 0, 5_000);
        assertEquals("Publication en couleur", ((TextView) list.recyclerView.getChildAt(0).findViewById(R.id.tv_title_pub_large)).getText().toString());

        PublicationListActivity empty = open("podcast", 7, true);
        // This type has no publications, so the empty view is shown with the no_trainings string.
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
        assertEquals(empty.getString(R.string.no_trainings), empty.emptyView.getText().toString());
    }

    /** A later page that failed is asked again by the next scroll. */
    @Test
    public void aFailedLaterPageIsAskedAgainOnTheNextScroll() throws Exception {
        signIn(CLAIRE);
        PublicationListActivity list = open("actualite", 1, true);
        stub.load();   // every token dropped: page 2 fails
        list.recyclerView.scrollBy(0, 100_000);
        // The failed page must show an alert.
        assertNotNull(alertMessage(list));
        signIn(CLAIRE);
        // After signing in again, scrolling up and back down reaches the end of the list once
        // more, so the page that failed is asked for again.
        list.recyclerView.scrollBy(0, -100_000);
        list.recyclerView.scrollBy(0, 100_000);
        AppHost.runUntil(() -> list.items.size() > 10, 20_000);
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12]", numbers(list).toString());
    }
}
