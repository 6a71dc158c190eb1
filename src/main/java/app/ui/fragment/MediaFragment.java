/*
 * Shows one page of a LibraryViewModel resource list: the publication at the given page index, its
 * texts, a row of page indicators and a player for its first media. YouTube media play in a
 * WebView; other video and audio get an ExoPlayer view. For video on the other and internal
 * platforms, the player is built and released with the lifecycle. Full-screen playback opens
 * FullScreenVideoDialog with this fragment as its TimerListener; onTick restarts playback at a
 * reported position and onFinish releases the player.
 */
package app.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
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

import com.google.android.exoplayer2.SimpleExoPlayer;
import base.media.MediaUtils;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.ui.PlayerView;

public class MediaFragment extends BaseFragment implements TimerListener {

    public View rootView;
    public RelativeLayout videoContainer;
    public RelativeLayout youtubeContainer;
    public PlayerView playerView;
    public SimpleExoPlayer player;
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

    /** For the system, which re-creates the fragment with the arguments it was given. */
    public MediaFragment() {}

    /**
     * Stores the page in the arguments as well as the field, since onCreate reads it back from the
     * arguments after re-creation.
     */
    public MediaFragment(int i) {
        this.page = i;
        Bundle arguments = new Bundle();
        arguments.putInt("page", i);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // requireArguments throws when none were set, so a fragment built with the no-argument
        // constructor needs arguments before it is created.
        page = requireArguments().getInt("page");

        // Activity-scoped, so every page fragment reads the same resource list: page indexes into
        // it and nbrPages is its size.
        viewModel = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(LibraryViewModel.class);
        section = viewModel.getResources().get(page);

        nbrPages = viewModel.getResources().size();

        // Only the first media of the section is played on this page.
        if (nbrPages > 0) {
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

        // Types other than video and audio get no player; among video and audio, only the YouTube
        // platform uses the WebView.
        if (media.getType().equals("video") || media.getType().equals("audio")) {
            if (media.getPlatform().equals("youtube")) {
                youtubeContainer = rootView.findViewById(R.id.rl_youtube);
                youtubePlayer = rootView.findViewById(R.id.wv_quickplayer);
                youtubeContainer.setVisibility(View.VISIBLE);
                MediaUtils.loadYoutube(youtubePlayer, media.getUrl());

                fullPlayVideo = rootView.findViewById(R.id.cv_full_webviewplayer);
                fullPlayVideo.setOnClickListener(new PageYoutubeFullScreenClickListener(this));

            } else {
                videoContainer = rootView.findViewById(R.id.rl_video);
                playerView = rootView.findViewById(R.id.vv_media_quickplayer);
                // Each new view resets the start position to 0.
                playbackPosition = 0;
                videoContainer.setVisibility(View.VISIBLE);

                quickPlayVideo = rootView.findViewById(R.id.cv_full_quickplayer);
                quickPlayVideo.setOnClickListener(new PagePlayerFullScreenClickListener(this));
            }
        }

        // One indicator view per page, shown only at the current page: with three pages and page
        // 1, the second indicator is visible.
        for (int i = 0; i < nbrPages; i++) {
            View newPage = ((LayoutInflater) getActivity().getApplicationContext()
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
        // Below API 24 the player is released here and rebuilt in onResume; from API 24 on it
        // lives from onStart to onStop, where a paused app can still be visible in multi-window.
        if (media.getType().equals("video"))
            if (media.getPlatform().equals("other") || media.getPlatform().equals("internal"))
                if (Util.SDK_INT < Build.VERSION_CODES.N)
                    releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (media.getType().equals("video"))
            if (media.getPlatform().equals("other") || media.getPlatform().equals("internal"))
                if (Util.SDK_INT < Build.VERSION_CODES.N || player == null) {
                    startPlayer();
                }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (media.getType().equals("video"))
            if (media.getPlatform().equals("other") || media.getPlatform().equals("internal"))
                if (Util.SDK_INT >= Build.VERSION_CODES.N) {
                    startPlayer();
                }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (media.getType().equals("video"))
            if (media.getPlatform().equals("other") || media.getPlatform().equals("internal"))
                if (Util.SDK_INT >= Build.VERSION_CODES.N) {
                    releasePlayer();
                }
    }

    public final void startPlayer() {
        // The media source factory pairs MediaUtils' data source factory with the default
        // extractors.
        SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(getActivity());
        com.google.android.exoplayer2.source.DefaultMediaSourceFactory mediaSourceFactory = new com.google.android.exoplayer2.source.DefaultMediaSourceFactory(MediaUtils.dataSourceFactory(), new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory());
        playerBuilder.setMediaSourceFactory(mediaSourceFactory);
        player = playerBuilder.build();
        playerView.setPlayer(player);
        com.google.android.exoplayer2.MediaItem mediaItem = com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(MediaUtils.mediaUrl(media)));
        player.setMediaItem(mediaItem);
        // Prepared paused at playbackPosition, so playback begins only when the user starts it.
        player.setPlayWhenReady(false);
        player.prepare();
        player.seekTo(playbackPosition);
    }

    @Override
    public void onTick(long playerPosition) {
        // Rebuilds the player at the reported position and plays at once, unlike startPlayer's
        // paused start.
        playbackPosition = playerPosition;
        releasePlayer();
        startPlayer();
        player.setPlayWhenReady(true);
    }

    @Override
    public void onFinish() {
        releasePlayer();
    }

    public final void openFullScreen() {
        // Non-YouTube media start from the player's position, or playbackPosition when no player
        // was built. YouTube always starts from 0.
        fullScreenVideoDialog = new FullScreenVideoDialog(media.getUrl(),
                media.getPlatform().equals("youtube") ? 0L : player != null ? player.getCurrentPosition() : playbackPosition,
                media.getPlatform().equals("youtube") ? "webview_player" : "exoplayer",
                this);
        // Pausing the inline player keeps it from playing underneath the dialog.
        if (player != null)
            player.setPlayWhenReady(false);
        fullScreenVideoDialog.show(getParentFragmentManager(), "FULL_SCREEN_DIALOG");
    }


    public final void releasePlayer() {
        // Nulling the field is what the player == null checks in onResume and openFullScreen rely
        // on; a second call does nothing.
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
