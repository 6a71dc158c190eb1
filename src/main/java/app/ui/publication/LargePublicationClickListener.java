/*
 * On a tap, starts QuickPlayerActivityDialog from the holder's Context with the publication under
 * the "publication" extra. The publication is fixed when the listener is built, so each card needs
 * its own instance.
 */
package app.ui.publication;

import android.content.Intent;
import android.view.View;

import app.academy.records.Publication;

import com.brilerix.academy.ui.activities.QuickPlayerActivityDialog;

public class LargePublicationClickListener implements View.OnClickListener{
    public final LargePublicationViewHolder holder;
    public final Publication publication;

    public LargePublicationClickListener(LargePublicationViewHolder holder, Publication publication) {
      this.holder = holder;
      this.publication = publication;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.context,  QuickPlayerActivityDialog.class);
        intent.putExtra("publication", publication);
        holder.context.startActivity(intent);

    }
}
