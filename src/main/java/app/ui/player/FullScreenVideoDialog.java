package app.ui.player;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import b.n.b.c_2;

import app.ui.callback.TimerListener;

import c.d.a.a.b2;
import c.d.a.a.e1;
import c.d.a.a.u2.i0;

import com.brilerix.academy.R;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Plays videoUrl full screen, either in a PlayerView when playerType is "exoplayer" or, for any
 * other value, in a WebView inside the YouTube container.
 */
public class FullScreenVideoDialog extends c_2 {

    public PlayerView playerView;
    public RelativeLayout youtubeContainer;
    public WebView webView;
    public b2 player;
    public String videoUrl, playerType;
    public long startPosition;
    public TimerListener controller;


    /**
     * startPosition is where playback begins; it is overwritten with the current position each
     * time the player is released.
     */
    public FullScreenVideoDialog(String videoUrl, long startPosition, String playerType, TimerListener controller) {

        this.videoUrl = videoUrl;
        this.startPosition = startPosition;
        this.playerType = playerType;
        this.controller = controller;

    }

    @Override
    public int O0() {

        return R.style.FullDialogTheme;
    }

    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);

        if (B() != null && !B().isFinishing()) {
            // Landscape is forced on every API level except exactly 26 (Android 8.0).
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                // All other versions
                B().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // Immersive sticky mode hides the status and navigation bars; a swipe shows them only
            // briefly.
            B().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar
        }
    }


    @Override
    public View k0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View view = inflater.inflate(R.layout.full_screen_dialog_layout, container, false);


        // Exact, case-sensitive match; only "exoplayer" uses the PlayerView path.
        if(playerType.equals("exoplayer")){
            controller.onFinish();
            playerView = (PlayerView) view.findViewById(R.id.fs_player_view);
            playerView.setVisibility(View.VISIBLE);
        }
        else{

            youtubeContainer = (RelativeLayout) view.findViewById(R.id.rl_youtube);
            webView = (WebView) view.findViewById(R.id.fs_webview);
            youtubeContainer.setVisibility(View.VISIBLE);

            b.s.a_2.M(webView, videoUrl);

        }

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Releases the forced landscape on dismiss; the position is reported only when a player is
        // still alive.
        B().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if(player != null){
            controller.onTick(com.brilerix.academy.R());
        }

    }

    /**
     * Creates a new player on each call; the seek to startPosition comes before the other calls,
     * so playback resumes where the last release stopped.
     */
    public final void initializePlayer() {

        player = new b2.b_2(B()).a();
        playerView.setPlayer(player);

        e1 mediaItem = e1.b(Uri.parse(videoUrl));

        player.S(mediaItem);

        player.a(startPosition);
        player.e(false);
        player.c();

        player.e(true);

    }


    @Override
    public void r0() {
        super.r0();
        if (playerType.equals("exoplayer")){
            // Below 24, the player is created in r0 and released in q0; at 24 and above, the pair
            // is t0 and u0. r0 also creates one when none exists.
            if (i0.a < 24 || player == null) {
                initializePlayer();
            }
        }
    }

    @Override
    public void q0() {
        super.q0();
        if (playerType.equals("exoplayer")){

            // Saving the position before release and nulling player afterwards lets the next
            // create resume and stops a double release.
            if (i0.a < 24) {
                if (player != null) {
                    startPosition = com.brilerix.academy.R();
                    player.Y();
                    player = null;
                }
            }
        }
    }

    @Override
    public void u0() {
        super.u0();
        if (playerType.equals("exoplayer")){


            // Same save-release-null sequence as q0, for 24 and above.
            if (i0.a >= 24) {
                if (player != null) {

                    startPosition = com.brilerix.academy.R();
                    player.Y();
                    player = null;
                }
            }
        }

    }

    @Override
    public void t0() {
        super.t0();
        if (playerType.equals("exoplayer")){
            if (i0.a >= 24) {
                initializePlayer();
            }
        }
    }



}
