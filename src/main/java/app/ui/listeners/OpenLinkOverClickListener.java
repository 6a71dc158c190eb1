/*
 * Reads the link from the dialog's publication at click time, not at construction, so it follows
 * whichever publication the dialog holds when tapped.
 */
package app.ui.listeners;

import android.view.View;

import com.brilerix.academy.ui.activities.QuickPlayerActivityDialog;

public final class OpenLinkOverClickListener implements View.OnClickListener {

    public final QuickPlayerActivityDialog dialog;

    public OpenLinkOverClickListener(QuickPlayerActivityDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.openLink(dialog, dialog.publication.getLinkOver());
    }
}
