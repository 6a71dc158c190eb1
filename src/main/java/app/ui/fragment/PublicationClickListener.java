/*
 * Opens PublicationListActivity for one group of publications when its view is clicked. The map
 * entry's key becomes the title, and the first Publication in the entry's list gives the type,
 * which is sent both as text and as an id from DataManager.
 */
package app.ui.fragment;

import android.content.Intent;
import android.view.View;

import app.data.DataManager;
import app.academy.records.Publication;

import com.brilerix.academy.ui.activities.PublicationListActivity;

import java.util.List;
import java.util.Map;

public final class PublicationClickListener implements View.OnClickListener {

    public final HomeFragment fragment;
    public final Map.Entry entry;

    public PublicationClickListener(HomeFragment fragment, Map.Entry entry) {
        this.fragment = fragment;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), PublicationListActivity.class);
        // The entry's value must be a non-empty List of Publication. get(0) throws on an empty
        // list, and the cast fails for any other element type.
        intent.putExtra("publication_type", ((Publication) ((List) this.entry.getValue()).get(0)).getType());
        intent.putExtra("publication_title", (String) this.entry.getKey());
        String type = ((Publication) ((List) this.entry.getValue()).get(0)).getType();
        intent.putExtra("publication_type_id", DataManager.getInstance().getPublicationTypeId(type));
        intent.putExtra("publication_is_activity", true);
        this.fragment.startActivity(intent);
    }

}
