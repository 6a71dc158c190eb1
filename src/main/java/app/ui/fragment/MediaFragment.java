package app.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brilerix.academy.R;

import app.academy.records.MediaItem;
import app.academy.records.Publication;
import app.ui.callback.TimerListener;
import app.ui.player.FullScreenVideoDialog;
import app.viewmodel.feature.LibraryViewModel;

import c.d.a.a.b2;
import c.d.a.a.e1;
import c.d.a.a.u2.i0;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Shows resource number page from LibraryViewModel, its first media item and one indicator dot per
 * resource.
 */
public class MediaFragment extends BaseFragment implements TimerListener {

    public View rootView;
    public RelativeLayout videoContainer;
    public RelativeLayout youtubeContainer;
    public PlayerView playerView;
    public b2 player;
    public WebView youtubePlayer;
    public FullScreenVideoDialog fullScreenVideoDialog;
    public TextView tvTitle, tvShortDesc, tvLongDesc;
    public CardView quickPlayVideo;
    public CardView fullPlayVideo;
    public long playbackPosition;
    public LibraryViewModel viewModel;
    public Publication section;
    public int page;
    public LinearLayout indicators;
    public int nbrPages;
    public MediaItem media;

    public MediaFragment(int i) {
        this.page = i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        J0(true);

        viewModel = new b.q.y(z0()).a(LibraryViewModel.class);
        // page must be a valid index into getResources(). Otherwise get throws here.
        section = viewModel.getResources().get(page);

        nbrPages = viewModel.getResources().size();

        if (nbrPages > 0) {
            // Only the first media item of the section is presented.
            media = section.getMedias().get(0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_newcomers, container, false);
        tvTitle = rootView.findViewById(R.id.tv_title_newcomers);
        tvShortDesc = rootView.findViewById(R.id.tv_short_desc_newcomers);
        tvLongDesc = rootView.findViewById(R.id.tv_long_desc_newcomers);
        RecyclerView rvMedias = rootView.findViewById(R.id.rv_medias_newcomers);
        indicators = rootView.findViewById(R.id.ll_indicators_newcomers);

        // Video and audio both get a player area. YouTube uses the WebView; every other platform
        // uses playerView, starting from position 0.
        if (media.getType().equals("video") || media.getType().equals("audio")) {
            if (media.getPlatform().equals("youtube")) {
                youtubeContainer = rootView.findViewById(R.id.rl_youtube);
                youtubePlayer = rootView.findViewById(R.id.wv_quickplayer);
                youtubeContainer.setVisibility(View.VISIBLE);
                b.s.a_2.M(youtubePlayer, media.getUrl());

                fullPlayVideo = rootView.findViewById(R.id.cv_full_webviewplayer);
                fullPlayVideo.setOnClickListener(new RetryClickListener(this));

            } else {
                videoContainer = rootView.findViewById(R.id.rl_video);
                playerView = rootView.findViewById(R.id.vv_media_quickplayer);
                playbackPosition = 0;
                videoContainer.setVisibility(View.VISIBLE);

                quickPlayVideo = rootView.findViewById(R.id.cv_full_quickplayer);
                quickPlayVideo.setOnClickListener(new ReloadClickListener(this));
            }
        }

        // One indicator is added per resource. Only the one at index page shows its marker.
        for (int i = 0; i < nbrPages; i++) {
            View newPage = ((LayoutInflater) B().getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.page_indicator, null);
            if (i == page)
                (newPage.findViewById(R.id.one_indicator_newcomers)).setVisibility(View.VISIBLE);
            indicators.addView(newPage);
        }

        tvTitle.setText(section.getName());
        tvShortDesc.setText(section.getShortDescription());
        tvLongDesc.setText(section.getLongDescription());

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only "video" on "other" or "internal" drives the player. At or above 24 it lives from
        // onStart to onStop; below 24, from onResume to onPause.
        if (media.getType().equals("video"))
            if (media.getPlatform().equals("other") || media.getPlatform().equals("internal"))
                if (i0.a < 24)
                    releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (media.getType().equals("video"))
            if (media.getPlatform().equals("other") || media.getPlatform().equals("internal"))
                if (i0.a < 24 || player == null) {
                    startPlayer();
                }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (media.getType().equals("video"))
            if (media.getPlatform().equals("other") || media.getPlatform().equals("internal"))
                if (i0.a >= 24) {
                    startPlayer();
                }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (media.getType().equals("video"))
            if (media.getPlatform().equals("other") || media.getPlatform().equals("internal"))
                if (i0.a >= 24) {
                    releasePlayer();
                }
    }

    /**
     * Builds a new player, binds it to playerView, loads the media URI and passes playbackPosition
     * last.
     */
    public final void startPlayer() {
        b2.b_2 playerBuilder = new b2.b_2(B());
        c.d.a.a.p2.u socketFactory = new c.d.a.a.p2.u(b.s.a_2.q(), new c.d.a.a.l2.f_2());
        c.d.a.a.s2.o.g(!playerBuilder.q_2);
        playerBuilder.e = socketFactory;
        player = playerBuilder.a();
        playerView.setPlayer(player);
        e1 mediaSource = e1.b(Uri.parse(b.s.a_2.p(media)));
        player.S(mediaSource);
        player.e(false);
        player.c();
        player.a(playbackPosition);
    }

    @Override
    public void onTick(long playerPosition) {
        playbackPosition = playerPosition;
        startPlayer();
        player.e(true);
    }

    @Override
    public void onFinish() {
        releasePlayer();
    }

    public final void openFullScreen() {
        // For non-YouTube media, player must be non-null, because its position is read before the
        // null check below. YouTube always starts from 0.
        fullScreenVideoDialog = new FullScreenVideoDialog(media.getUrl(),
                media.getPlatform().equals("youtube") ? 0L : player.R(),
                media.getPlatform().equals("youtube") ? "webview_player" : "exoplayer",
                this);
        if (player != null)
            player.e(false);
        fullScreenVideoDialog.R0(D(), "FULL_SCREEN_DIALOG");
    }


    public final void releasePlayer() {
        // Clearing the field lets onResume's null check rebuild the player later.
        if (player != null) {
            player.Y();
            player = null;
        }
    }
}
