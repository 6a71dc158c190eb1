/*
 * Shows a video in a full-screen dialog in one of two modes picked by playerType. "exoplayer"
 * plays videoUrl in a PlayerView from startPosition, and any other value loads it into a WebView
 * through MediaUtils.loadYoutube. onCreate asks the host activity for landscape and hides the
 * system bars. onDismiss sets orientation back to unspecified and reports the player's current
 * position to the controller through onTick. The ExoPlayer is created and released at lifecycle
 * points chosen by API level, and startPosition carries the playback position from each release to
 * the next initializePlayer.
 */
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

import androidx.fragment.app.DialogFragment;

import app.ui.callback.TimerListener;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.Util;

import com.brilerix.academy.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class FullScreenVideoDialog extends DialogFragment {

    public PlayerView playerView;
    public RelativeLayout youtubeContainer;
    public WebView webView;
    public SimpleExoPlayer player;
    public String videoUrl, playerType;
    public long startPosition;
    public TimerListener controller;


    public FullScreenVideoDialog(String videoUrl, long startPosition, String playerType, TimerListener controller) {

        this.videoUrl = videoUrl;
        this.startPosition = startPosition;
        this.playerType = playerType;
        this.controller = controller;

    }

    @Override
    public int getTheme() {

        return R.style.FullDialogTheme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null && !getActivity().isFinishing()) {
            // The landscape request is skipped only on API 26 (Build.VERSION_CODES.O); the system
            // bar flags below are set on every version.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                // All other versions
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // IMMERSIVE_STICKY keeps the bars hidden and lets them reappear only briefly after a
            // swipe from the screen edge.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View view = inflater.inflate(R.layout.full_screen_dialog_layout, container, false);


        // The comparison is exact and case-sensitive. In this mode the controller's onFinish runs
        // on each view creation, before any player exists.
        if(playerType.equals("exoplayer")){
            controller.onFinish();
            playerView = (PlayerView) view.findViewById(R.id.fs_player_view);
            playerView.setVisibility(View.VISIBLE);
        }
        else{

            youtubeContainer = (RelativeLayout) view.findViewById(R.id.rl_youtube);
            webView = (WebView) view.findViewById(R.id.fs_webview);
            youtubeContainer.setVisibility(View.VISIBLE);

            base.media.MediaUtils.loadYoutube(webView, videoUrl);

        }

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // player is null in web-view mode and after a release, so no position is reported in those
        // cases.
        if(player != null){
            controller.onTick(player.getCurrentPosition());
        }

    }

    public final void initializePlayer() {

        player = new SimpleExoPlayer.Builder(getActivity()).setMediaSourceFactory(new com.google.android.exoplayer2.source.DefaultMediaSourceFactory(base.media.MediaUtils.dataSourceFactory())).build();
        playerView.setPlayer(player);

        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoUrl));

        player.setMediaItem(mediaItem);

        // Seeking before prepare makes buffering start at the saved position; for example, after a
        // release that saved 42000 ms, playback resumes at 42000 ms. playWhenReady ends up true,
        // so playback starts once enough is buffered.
        player.seekTo(startPosition);
        player.setPlayWhenReady(false);
        player.prepare();

        player.setPlayWhenReady(true);

    }


    @Override
    public void onResume() {
        super.onResume();
        if (playerType.equals("exoplayer")){
            // Below 24, the player is created in onResume and released in onPause; at 24 and above,
            // the pair is onStart and onStop. onResume also creates one when none exists.
            if (Util.SDK_INT < Build.VERSION_CODES.N || player == null) {
                initializePlayer();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerType.equals("exoplayer")){

            if (Util.SDK_INT < Build.VERSION_CODES.N) {
                if (player != null) {
                    // The position is saved before release so the next initializePlayer resumes
                    // there, and player is set to null so onResume's null check builds a new one.
                    startPosition = player.getCurrentPosition();
                    player.release();
                    player = null;
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerType.equals("exoplayer")){


            // Same save-release-null sequence as onPause, for 24 and above.
            if (Util.SDK_INT >= Build.VERSION_CODES.N) {
                if (player != null) {

                    startPosition = player.getCurrentPosition();
                    player.release();
                    player = null;
                }
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (playerType.equals("exoplayer")){
            if (Util.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 30, for example, onStart builds the player and the following onResume
                // finds it non-null and skips, so one player exists per start.
                initializePlayer();
            }
        }
    }



}
