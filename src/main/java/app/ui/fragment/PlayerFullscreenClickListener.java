/*
 * Holds a OneMediaFragment from construction and forwards each click to it; the clicked view plays
 * no part in the result.
 */
package app.ui.fragment;

import android.view.View;

/**
 * Only calls showFullscreen on its owner.
 */
public final class PlayerFullscreenClickListener implements View.OnClickListener {

    public final OneMediaFragment owner;

    public PlayerFullscreenClickListener(OneMediaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.showFullscreen();
    }

}
