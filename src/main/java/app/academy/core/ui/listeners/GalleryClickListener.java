/*
 * Click handler that asks the system for content of any image type and starts the request from the
 * profile dialog, so the result goes to that dialog and not to the view; the clicked view is
 * ignored.
 */
package app.academy.core.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.brilerix.academy.ui.activities.ProfileActivityDialog;

/**
 * Opens the gallery to pick an image. The pick comes back to the dialog's onActivityResult with
 * request code 41003, which sends it to the square crop.
 */
public final class GalleryClickListener implements View.OnClickListener {

    public final ProfileActivityDialog dialog;

    public GalleryClickListener(ProfileActivityDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        dialog.startActivityForResult(pickIntent, 41003);
    }
}
