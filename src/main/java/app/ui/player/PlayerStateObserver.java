package app.ui.player;

import android.net.Uri;

import androidx.lifecycle.Observer;

import app.api.status.ResultCode;
import app.data.PublicationManager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;

/**
 * On success, builds the welcome dialog's player and loads the first media of the first
 * publication, starting at position 0.
 */
public final class PlayerStateObserver implements Observer {
    public final WelcomeDialog dialog;

    @Override
    public final void onChanged(Object value) {
        WelcomeDialog dialog = this.dialog;
        ResultCode state = (ResultCode) value;
        // once loading succeeded, play the first media of the first publication
        if (state != ResultCode.starting && state != ResultCode.loading && state == ResultCode.success) {
            if (PublicationManager.getInstance().publications.size() > 0) {
                SimpleExoPlayer player = dialog.player = new SimpleExoPlayer.Builder(dialog.getActivity()).build();
                dialog.welcomePlayer.setPlayer(player);
                dialog.player.addListener(dialog);
                // The first publication must have at least one media; an empty list throws
                // IndexOutOfBoundsException.
                MediaItem mediaItem = MediaItem.fromUri(Uri.parse(PublicationManager.getInstance().publications.get(0).getMedias().get(0).getUrl()));
                dialog.player.setMediaItem(mediaItem);
                dialog.player.setPlayWhenReady(false);
                dialog.player.prepare();
                dialog.player.seekTo(0L);
            }
        }
    }

    public PlayerStateObserver(WelcomeDialog dialog) {
        this.dialog = dialog;
    }
}
