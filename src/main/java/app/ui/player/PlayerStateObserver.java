package app.ui.player;

import android.net.Uri;

import b.q.q;

import app.api.status.ResultCode;
import app.data.PublicationManager;

import c.d.a.a.b2;
import c.d.a.a.e1;

/**
 * On success, builds the welcome dialog's player and loads the first media of the first
 * publication, starting at position 0.
 */
public final class PlayerStateObserver implements q {
    public final WelcomeDialog dialog;

    @Override
    public final void a(Object value) {
        WelcomeDialog dialog = this.dialog;
        ResultCode state = (ResultCode) value;
        // once loading succeeded, play the first media of the first publication
        if (state != ResultCode.starting && state != ResultCode.loading && state == ResultCode.success) {
            if (PublicationManager.getInstance().publications.size() > 0) {
                b2 player = dialog.player = new b2.b_2(dialog.B()).a();
                dialog.welcomePlayer.setPlayer(player);
                dialog.player.B(dialog);
                // The first publication must have at least one media; an empty list throws
                // IndexOutOfBoundsException.
                e1 mediaItem = e1.b(Uri.parse(PublicationManager.getInstance().publications.get(0).getMedias().get(0).getUrl()));
                dialog.player.S(mediaItem);
                dialog.player.e(false);
                dialog.player.c();
                dialog.player.a(0L);
            }
        }
    }

    public PlayerStateObserver(WelcomeDialog dialog) {
        this.dialog = dialog;
    }
}
