/*
 * Opens the training session dialog activity for the TrainingAdapter item at the position captured
 * when its row was bound.
 */
package app.ui.adapters.content;

import android.content.Intent;
import android.view.View;

import com.brilerix.academy.ui.activities.OneTainingSessionActivityDialog;

public class OpenSessionListener implements View.OnClickListener {
    public final TrainingAdapter adapter;
    public final int position;

    public OpenSessionListener(TrainingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, OneTainingSessionActivityDialog.class);
        // The item travels under the key "training_session", while OpenTrainingListener uses
        // "training" for the same activity.
        intent.putExtra("training_session", adapter.items.get(position));
        adapter.context.startActivity(intent);
    }
}
