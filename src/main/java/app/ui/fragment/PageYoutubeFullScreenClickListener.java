/*
 * Forwards each click to the MediaFragment given at construction; the view argument is unused, so
 * one instance may serve several views.
 */
package app.ui.fragment;

import android.view.View;

/**
 * Only calls openFullScreen on its owner.
 */
public final class PageYoutubeFullScreenClickListener implements View.OnClickListener {

    public final MediaFragment owner;

    public PageYoutubeFullScreenClickListener(MediaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.openFullScreen();
    }

}
