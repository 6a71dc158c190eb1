package com.brilerix.academy.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.ui.listeners.BaseActivity;
import c.d.a.a.b2;
import c.d.a.a.u2.i0;

import com.brilerix.academy.R;

/** full screen activity **/

public class FullScreenActivity extends BaseActivity
{
    // elements
    public b2 player;
    public WebView webView;
    public String url, playerType;
    public long position;
    public RelativeLayout youtubeContainer;

    // on create
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // super
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_activity);

        // get extra
        if (getIntent().hasExtra("url") && getIntent().hasExtra("player_type") && getIntent().hasExtra("position"))
        {
            url = getIntent().getStringExtra("url");
            position = getIntent().getLongExtra("position", 0);
            playerType = getIntent().getStringExtra("player_type");
        }
        else finish();

        // player type: exoplayer mode always fails here
        if (playerType.equals("exoplayer")) throw null;
        else
        {
            // get views
            youtubeContainer = findViewById(R.id.rl_youtube);
            webView = findViewById(R.id.fs_webview);

            // init youtube
            youtubeContainer.setVisibility(View.VISIBLE);
            // The container is made visible before the URL is handed over for the web view.
            b.s.a_2.M(webView, url);
        }
    }

    // on start
    @Override
    public void onStart()
    {
        super.onStart();

        // hide controller
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // play video
        if (playerType.equals("exoplayer") && i0.a >= 24)
        {
            player = (new b2.b_2(this).a());
            throw null;
        }
    }

    // on pause
    @Override
    public void onPause()
    {
        // set position first
        super.onPause();
        // Below the threshold of 24, the player is released in onPause. At 24 and above it is
        // released in onStop instead, and onResume follows the same split.
        if (playerType.equals("exoplayer") && i0.a < 24)
        {
            // release player
            if (player != null) { position = com.brilerix.academy.R(); player.Y(); player = null; }
        }
    }

    // on stop
    @Override
    public void onStop()
    {
        // set position first
        super.onStop();
        if (playerType.equals("exoplayer"))
        {
            // release player if not resumed
            if (i0.a >= 24)
            {
                // release player
                if (player != null) { position = com.brilerix.academy.R(); player.Y(); player = null; }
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
        if (playerType.equals("exoplayer") && (i0.a < 24 || this.player == null))
        {
            player = (new b2.b_2(this).a());
            throw null;
        }
    }

    // activity destroyed
    @Override
    public void onDestroy()
    {
        // destroy
        super.onDestroy();
        if (player != null)
        {
            com.brilerix.academy.R();
            throw null;
        }
    }
}
