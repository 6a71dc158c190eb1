/*
 * Plays one video full screen. For player_type "exoplayer" it uses ExoPlayer; for any other value
 * it loads the url into a WebView through MediaUtils.loadYoutube. The url, player type and start
 * position come from intent extras, and missing any one of them closes the activity. For
 * ExoPlayer, the player is built in onStart on API 24 and up, or in onResume below it, and
 * released in onStop or onPause respectively. The playback position is saved at each release so
 * preparePlayer can seek back to it. onDestroy releases any player still held.
 */
package com.brilerix.academy.ui.activities;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.ui.listeners.BaseActivity;
import base.media.MediaUtils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;

import com.brilerix.academy.R;

/** full screen activity **/

public class FullScreenActivity extends BaseActivity
{
    // elements
    public SimpleExoPlayer player;
    /**
     * Shown only for the ExoPlayer type; for other types it stays unset.
     */
    public PlayerView playerView;
    public WebView webView;
    public String url, playerType;
    /**
     * Playback offset in milliseconds: it comes from the intent and is updated from
     * getCurrentPosition on each release.
     */
    public long position;
    /**
     * Container for the WebView path, made visible only when player_type is not "exoplayer".
     */
    public RelativeLayout youtubeContainer;

    // on create
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // super
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById for either path.
        setContentView(R.layout.full_screen_activity);

        // get extra
        if (getIntent().hasExtra("url") && getIntent().hasExtra("player_type") && getIntent().hasExtra("position"))
        {
            // All three extras are required; getLongExtra falls back to 0 only if "position" has
            // the wrong type.
            url = getIntent().getStringExtra("url");
            position = getIntent().getLongExtra("position", 0);
            playerType = getIntent().getStringExtra("player_type");
        }
        else { finish(); return; }

        // player type
        if (playerType.equals("exoplayer")) { playerView = findViewById(R.id.fs_player_view); playerView.setVisibility(View.VISIBLE); }
        else
        {
            // get views
            youtubeContainer = findViewById(R.id.rl_youtube);
            webView = findViewById(R.id.fs_webview);

            // init youtube
            youtubeContainer.setVisibility(View.VISIBLE);
            // No ExoPlayer is created on this path, so every later ExoPlayer branch is skipped by
            // the playerType check.
            MediaUtils.loadYoutube(webView, url);
        }
    }

    // on start
    @Override
    public void onStart()
    {
        // Calling finish() in onCreate makes the framework go straight to onDestroy, so this
        // method never runs with playerType unset.
        super.onStart();

        // hide controller
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // play video
        if (playerType.equals("exoplayer") && Util.SDK_INT >= Build.VERSION_CODES.N)
        {
            // From API 24 an activity can be visible while paused in multi-window mode, so the
            // player is built here and lives until onStop.
            player = (new SimpleExoPlayer.Builder(this).setMediaSourceFactory(new DefaultMediaSourceFactory(MediaUtils.dataSourceFactory(), new DefaultExtractorsFactory())).build());
            preparePlayer();
        }
    }

    // on pause
    @Override
    public void onPause()
    {
        // set position first
        super.onPause();
        // Below API 24 there is no multi-window mode, so the player is released as soon as the
        // activity pauses. The position is saved first so the next player resumes from it.
        if (playerType.equals("exoplayer") && Util.SDK_INT < Build.VERSION_CODES.N)
        {
            // release player
            if (player != null) { position = player.getCurrentPosition(); player.release(); player = null; }
        }
    }

    // on stop
    @Override
    public void onStop()
    {
        // set position first
        super.onStop();
        // From API 24 release is deferred to onStop, which pairs with the creation in onStart.
        if (playerType.equals("exoplayer"))
        {
            // release player if not resumed
            if (Util.SDK_INT >= Build.VERSION_CODES.N)
            {
                // release player
                if (player != null) { position = player.getCurrentPosition(); player.release(); player = null; }
            }
        }
    }

    // on resume
    @Override
    public void onResume()
    {
        // super
        super.onResume();

        // recreate player
        if (playerType.equals("exoplayer") && (Util.SDK_INT < Build.VERSION_CODES.N || this.player == null))
        {
            // Below API 24 a new player is always built here because onPause released the old one;
            // from API 24 on, one is built only if none exists.
            player = (new SimpleExoPlayer.Builder(this).setMediaSourceFactory(new DefaultMediaSourceFactory(MediaUtils.dataSourceFactory(), new DefaultExtractorsFactory())).build());
            preparePlayer();
        }
    }

    // attach the new player to the view and play the url from position
    public final void preparePlayer()
    {
        // Binding to the PlayerView comes first so video frames have a surface as soon as playback
        // starts.
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(Uri.parse(url)));
        // Seeking before prepare makes the new player start at the saved offset, for example 42000
        // ms after a release, rather than at 0.
        player.seekTo(position);
        player.setPlayWhenReady(false);
        player.prepare();
        // The last setPlayWhenReady(true) wins, so playback starts as soon as prepare has buffered
        // enough media.
        player.setPlayWhenReady(true);
    }

    // activity destroyed
    @Override
    public void onDestroy()
    {
        // destroy
        super.onDestroy();
        // Releases a player that onPause or onStop left behind; the null check covers the WebView
        // path and players that were already released.
        if (player != null)
        {
            position = player.getCurrentPosition();
            player.release(); player = null;
        }
    }
}
