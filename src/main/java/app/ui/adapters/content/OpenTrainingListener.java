/*
 * Opens the training session dialog activity for the CatalogAdapter course at the position
 * captured when its row was bound.
 */
package app.ui.adapters.content;

import android.content.Intent;
import android.view.View;

import com.brilerix.academy.ui.activities.OneTainingSessionActivityDialog;

public class OpenTrainingListener implements View.OnClickListener {
    public final CatalogAdapter adapter;
    public final int position;

    public OpenTrainingListener(CatalogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, OneTainingSessionActivityDialog.class);
        // The course is sent under "training". OpenSessionListener sends its item to the same
        // activity under "training_session".
        intent.putExtra("training", adapter.items.get(position));
        adapter.context.startActivity(intent);
    }
}
