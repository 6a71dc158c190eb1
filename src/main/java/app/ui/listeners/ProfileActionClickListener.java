package app.ui.listeners;

import android.view.View;

import com.brilerix.academy.ui.activities.ProfileActivityDialog;

public final class ProfileActionClickListener implements View.OnClickListener {

    public final ProfileActivityDialog dialog;

    public ProfileActionClickListener(ProfileActivityDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.openCamera();
    }
}
