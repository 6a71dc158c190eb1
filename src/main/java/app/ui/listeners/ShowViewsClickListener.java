/*
 * Click handler that swaps the profile dialog's edit icon for its exit, camera and gallery cards
 * and fades the cards in; AnimateOutClickListener undoes this.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.brilerix.academy.R;
import com.brilerix.academy.ui.activities.ProfileActivityDialog;

public final class ShowViewsClickListener implements View.OnClickListener {

    public final ProfileActivityDialog dialog;

    public ShowViewsClickListener(ProfileActivityDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.editIcon.setVisibility(View.INVISIBLE);
        // The cards are made visible before their animations start, because a fade-in on an
        // invisible view would not be seen.
        dialog.exitCard.setVisibility(View.VISIBLE);
        dialog.cameraCard.setVisibility(View.VISIBLE);
        dialog.galleryCard.setVisibility(View.VISIBLE);
        dialog.exitCard.startAnimation(AnimationUtils.loadAnimation(dialog, R.anim.alpha_appear));
        dialog.cameraCard.startAnimation(AnimationUtils.loadAnimation(dialog,R.anim.alpha_appear));
        dialog.galleryCard.startAnimation(AnimationUtils.loadAnimation(dialog,R.anim.alpha_appear));
        dialog.editIcon.setAnimation(AnimationUtils.loadAnimation(dialog,R.anim.alpha_hide));
    }
}
