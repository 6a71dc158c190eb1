/*
 * Pull-to-refresh handler that empties the publication list, resets paging to the first page and
 * asks the view model for it again.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilerix.academy.ui.activities.PublicationListActivity;

public final class PublicationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final PublicationListActivity activity;

    public PublicationRefreshListener(PublicationListActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.items.clear();
        RecyclerView.Adapter adapter = activity.adapter;
        if (adapter != null) adapter.notifyDataSetChanged();
        // The paging flags return to their first-load state so that later scroll loads count on
        // from page 1; the request asks for 10 items of the same type.
        activity.loading = false;
        activity.reachedEnd = false;
        activity.firstLoad = true;
        activity.page = 1;
        activity.viewModel.requestPublication(activity.typeId, 10, activity.page);
    }
}
