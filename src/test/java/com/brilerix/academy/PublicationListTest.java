package com.brilerix.academy;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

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
import static org.robolectric.Shadows.shadowOf;

/** J7: pages of publications of one type, infinite scroll, pull-to-refresh, type colour, empty type, tap. */
public class PublicationListTest extends StubTest {

    static PublicationListActivity open(String type, int typeId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicationListActivity.class);
        intent.putExtra("publication_type", type);
        intent.putExtra("publication_title", type);
        intent.putExtra("publication_type_id", typeId);
        intent.putExtra("publication_is_activity", true);
        PublicationListActivity list = (PublicationListActivity) AppHost.start(intent);
        AppHost.runUntil(() -> !list.firstLoad, 20_000);
        return list;
    }

    private static List<String> numbers(PublicationListActivity list) {
        List<String> out = new ArrayList<>();
        for (Publication p : list.items) out.add(p.getName().replace("Actualité n°", ""));
        return out;
    }

    @Test
    public void pagesLoadOnScrollStopAfterAShortPageAndRefreshFromPageOne() throws Exception {
        signIn(CLAIRE);
        PublicationListActivity list = open("actualite", 1);
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10]", numbers(list).toString());

        list.recyclerView.scrollBy(0, 100_000);
        AppHost.runUntil(() -> list.items.size() > 10, 20_000);
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12]", numbers(list).toString());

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
        assertEquals(10, list.recyclerView.getAdapter().getItemCount());

        list.recyclerView.scrollToPosition(0);
        AppHost.runUntil(() -> false, 200);
        list.recyclerView.getChildAt(0).findViewById(R.id.rv_content_pub_large).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuickPlayerActivityDialog.class.getName(), next.getComponent().getClassName());
        assertEquals("Actualité n°1", ((Publication) next.getSerializableExtra("publication")).getName());
    }

    @Test
    public void backgroundTakesTheTypeColourAndAnEmptyTypeShowsItsText() throws Exception {
        signIn(CLAIRE);
        PublicationListActivity list = open("couleur", 8);
        assertEquals(0xFFE65100, ((ColorDrawable) list.getWindow().getDecorView().getBackground()).getColor());

        PublicationListActivity empty = open("podcast", 7);
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
        assertEquals(empty.getString(R.string.no_trainings), empty.emptyView.getText().toString());
    }
}
