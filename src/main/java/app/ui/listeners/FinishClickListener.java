/*
 * Click handler that closes the profile dialog activity it was built with.
 */
package app.ui.listeners;

import android.view.View;

import com.brilerix.academy.ui.activities.ProfileActivityDialog;

public final class FinishClickListener implements View.OnClickListener {

    public final ProfileActivityDialog dialog;

    public FinishClickListener(ProfileActivityDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.finish();
    }
}
