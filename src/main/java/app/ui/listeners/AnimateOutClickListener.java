/*
 * Click handler for the profile dialog that fades its exit, camera and gallery cards out and then
 * returns the dialog to its edit-only state; ShowViewsClickListener does the reverse.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.brilerix.academy.R;
import com.brilerix.academy.ui.activities.ProfileActivityDialog;

public final class AnimateOutClickListener implements View.OnClickListener {

    public final ProfileActivityDialog dialog;

    public AnimateOutClickListener(ProfileActivityDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Each card gets its own freshly loaded animation instance, so the three fades run
        // independently.
        dialog.exitCard.startAnimation(AnimationUtils.loadAnimation(dialog, R.anim.alpha_hide));
        dialog.cameraCard.startAnimation(AnimationUtils.loadAnimation(dialog, R.anim.alpha_hide));
        dialog.galleryCard.startAnimation(AnimationUtils.loadAnimation(dialog, R.anim.alpha_hide));
        dialog.showEditOnly();
    }
}
