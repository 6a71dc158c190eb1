/*
 * Keeps a link fixed at construction; a click calls the dialog's openLink with that dialog as
 * first argument and the stored link.
 */
package app.ui.listeners;

import android.view.View;

import com.brilerix.academy.ui.activities.QuickPlayerActivityDialog;

public final class OpenLinkClickListener implements View.OnClickListener {

    public final String link;
    public final QuickPlayerActivityDialog dialog;

    public OpenLinkClickListener(QuickPlayerActivityDialog dialog, String link){
        this.dialog = dialog;
        this.link = link;
    }

    @Override
    public final void onClick(View v) {
        dialog.openLink(dialog, link);
    }
}
