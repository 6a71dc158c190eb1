package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilerix.academy.ui.activities.PublicationListActivity;

public final class PublicationRefreshListener implements SwipeRefreshLayout.h {

    public final PublicationListActivity activity;

    public PublicationRefreshListener(PublicationListActivity activity){
        this.activity = activity;
    }

    @Override
    public final void j() {
        activity.items.clear();
        RecyclerView.d_2 adapter = activity.adapter;
        if (adapter != null) adapter.a.b();
        activity.loading = false;
        activity.reachedEnd = false;
        activity.firstLoad = true;
        activity.page = 1;
        activity.viewModel.loadPage(activity.typeId, 10, activity.page);
    }
}
