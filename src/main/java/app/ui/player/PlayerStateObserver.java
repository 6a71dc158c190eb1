package app.ui.player;

import android.net.Uri;

import androidx.lifecycle.Observer;

import app.api.status.ResultCode;
import app.data.PublicationManager;
import base.media.MediaUtils;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;

/**
 * On success, releases any earlier player of the welcome dialog, builds a new one and loads the
 * first media of the first publication, starting at position 0.
 * Like the app's other players, it reads the media at its MediaUtils URL through the token-bearing
 * source (the server serves media only with the token).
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
                if (dialog.player != null) dialog.player.release();
                SimpleExoPlayer player = dialog.player = new SimpleExoPlayer.Builder(dialog.getActivity()).setMediaSourceFactory(new DefaultMediaSourceFactory(MediaUtils.dataSourceFactory(), new DefaultExtractorsFactory())).build();
                dialog.welcomePlayer.setPlayer(player);
                dialog.player.addListener(dialog);
                // The first publication must have at least one media; an empty list throws
                // IndexOutOfBoundsException.
                MediaItem mediaItem = MediaItem.fromUri(Uri.parse(MediaUtils.mediaUrl(PublicationManager.getInstance().publications.get(0).getMedias().get(0))));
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
