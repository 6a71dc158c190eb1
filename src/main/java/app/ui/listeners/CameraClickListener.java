/*
 * Forwards a click to openCamera on the profile dialog held since construction; the dialog does
 * the camera work itself.
 */
package app.ui.listeners;

import android.view.View;

import com.brilerix.academy.ui.activities.ProfileActivityDialog;

public final class CameraClickListener implements View.OnClickListener {

    public final ProfileActivityDialog dialog;

    public CameraClickListener(ProfileActivityDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.openCamera();
    }
}
