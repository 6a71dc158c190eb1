package app.ui.fragment;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.academy.records.MediaItem;
import app.ui.callback.SwipeListener;
import app.ui.callback.TimerListener;
import app.ui.gesture.FlingGestureListener;
import app.ui.player.FullScreenVideoDialog;

import base.media.MediaUtils;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.util.Util;

import com.brilerix.academy.R;
import com.brilerix.academy.api.Constants;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * A simple {@link Fragment} subclass.
 */
public class OneMediaFragment extends Fragment implements SwipeListener, TimerListener {
    /**
     * Both arguments must be non-null: media is read in onCreateView and in every lifecycle method, and
     * every swipe is forwarded to listener.
     */
    public OneMediaFragment(MediaItem media, SwipeListener listener) {
        this.media = media;
        this.listener = listener;
        Bundle arguments = new Bundle();
        arguments.putSerializable("media", media);
        setArguments(arguments);
    }

    /** For the system, which re-creates the fragment with its arguments; the host is the listener. */
    public OneMediaFragment() {}

    public MediaItem media;
    public SwipeListener listener;

    public View rootView;

    public RelativeLayout imageContainer, videoContainer, youtubeContainer;

    public ImageView thumbnailView;

    public WebView webView;
    public PlayerView playerView;

    public CardView fullQuickplayerCard, fullWebviewCard;

    /**
     * Non-null only between initializePlayer and releasePlayer. onResume relies on the null value to
     * tell whether a player still has to be built.
     */
    public SimpleExoPlayer player;
    /**
     * Handed to the player at the end of every initializePlayer. It is reset to 0 when the video
     * view is built and overwritten by onTick.
     */
    public long playbackPosition;

    public FullScreenVideoDialog fullscreenDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        media = (MediaItem) requireArguments().getSerializable("media");
        if (listener == null) listener = (SwipeListener) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_one_media, container, false);
        // Type and platform are compared with equals, so they must be non-null. A type other than
        // image, video or audio leaves every container hidden.
        if(media.getType().equals("image")){
            imageContainer = rootView.findViewById(R.id.rl_image);
            thumbnailView = rootView.findViewById(R.id.iv_media_quickplayer);
            imageContainer.setVisibility(View.VISIBLE);

            // A value containing "http" is used as it stands. Any other value, such as a bare file
            // name, is substituted into the media pattern from Constants.
            String url = media.getUrl().contains("http")?media.getUrl():String.format(Constants.getInstance().getMedia(), media.getUrl())+"";
            com.bumptech.glide.Glide.with(getActivity()).asDrawable().load(url).placeholder(R.drawable.pub_holder).into(thumbnailView);
        }
        if(media.getType().equals("video") || media.getType().equals("audio")){
            // Only "youtube" uses the web view, and every other platform gets the player view. The
            // lifecycle methods build a player only for type video on platform other or internal.
            if(media.getPlatform().equals("youtube")){
                youtubeContainer = rootView.findViewById(R.id.rl_youtube);
                webView = rootView.findViewById(R.id.wv_quickplayer);
                // The fling detector is given this fragment, whose swipe callbacks pass straight
                // on to listener.
                GestureDetector gestureDetector = new GestureDetector(getActivity(), new FlingGestureListener(this));
                webView.setOnTouchListener(new WebViewSwipeTouchListener(this, gestureDetector));
                youtubeContainer.setVisibility(View.VISIBLE);
                MediaUtils.loadYoutube(webView, media.getUrl());

                fullWebviewCard = rootView.findViewById(R.id.cv_full_webviewplayer);
                fullWebviewCard.setOnClickListener(new YoutubeFullscreenClickListener(this));
            }
            else{
                videoContainer = rootView.findViewById(R.id.rl_video);
                playerView = rootView.findViewById(R.id.vv_media_quickplayer);
                // Each newly built view starts from position 0.
                playbackPosition = 0;

                GestureDetector gestureDetector = new GestureDetector(getActivity(), new FlingGestureListener(this));
                playerView.setOnTouchListener(new PlayerSwipeTouchListener(this, gestureDetector));
                videoContainer.setVisibility(View.VISIBLE);

                fullQuickplayerCard = rootView.findViewById(R.id.cv_full_quickplayer);
                fullQuickplayerCard.setOnClickListener(new PlayerFullscreenClickListener(this));
            }
        }
        return rootView;
    }

    @Override
    public void onSwipeRight() {
        listener.onSwipeRight();
    }

    @Override
    public void onSwipeLeft() {
        listener.onSwipeLeft();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same condition guards all four lifecycle methods. It must stay identical, so that
        // each player built here is also released.
        if (media.getType().equals("video") && (media.getPlatform().equals("other")||media.getPlatform().equals("internal"))){
            // When Util.SDK_INT is 24 or more, the player lives from onStart to onStop. Below that, it
            // lives from onResume to onPause.
            if (Util.SDK_INT >= Build.VERSION_CODES.N) {
                initializePlayer();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (media.getType().equals("video") && (media.getPlatform().equals("other")||media.getPlatform().equals("internal"))){
            // The null check stops onResume from building a second player when onStart already built one.
            if (Util.SDK_INT < Build.VERSION_CODES.N || player == null) {
                initializePlayer();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (media.getType().equals("video") && (media.getPlatform().equals("other")||media.getPlatform().equals("internal"))){
            if (Util.SDK_INT >= Build.VERSION_CODES.N) {
                releasePlayer();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (media.getType().equals("video") && (media.getPlatform().equals("other")||media.getPlatform().equals("internal"))){
            if (Util.SDK_INT < Build.VERSION_CODES.N) {
                releasePlayer();
            }
        }
    }

    /**
     * Releases any player and builds a new one at the given position. Unlike initializePlayer
     * alone, it then calls setPlayWhenReady(true).
     */
    @Override
    public void onTick(long milles) {
        playbackPosition = milles;
        releasePlayer();
        initializePlayer();
        player.setPlayWhenReady(true);
    }

    @Override
    public void onFinish() {
        releasePlayer();
    }

    /**
     * Builds a new player for this item, attaches it to playerView, loads the item's URL and
     * passes playbackPosition last. playerView exists only after onCreateView took the non-youtube branch.
     */
    public final void initializePlayer() {

        SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(getActivity());
        DefaultMediaSourceFactory factory = new DefaultMediaSourceFactory(MediaUtils.dataSourceFactory(), new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory());
        // install the media source factory on the builder
        playerBuilder.setMediaSourceFactory(factory);
        player = playerBuilder.build();
        playerView.setPlayer(player);
        com.google.android.exoplayer2.MediaItem mediaItem = com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(MediaUtils.mediaUrl(media)));
        player.setMediaItem(mediaItem);
        player.setPlayWhenReady(false);
        player.prepare();
        player.seekTo(playbackPosition);
    }

    /**
     * Does nothing when no player exists, so repeated calls from onFinish and the lifecycle
     * methods have no further effect.
     */
    public final void releasePlayer() {
        if (player!=null){
            player.release();
            // Clearing the field lets onResume build a fresh player later.
            player = null;
        }
    }

    /**
     * YouTube items open the dialog at position 0. Other items pass the player's position, or
     * playbackPosition when no player was built, to the dialog.
     */
    public final void showFullscreen() {
        fullscreenDialog = media.getPlatform().equals("youtube")?new FullScreenVideoDialog(media.getUrl(), 0, "webview_player", this)
                :new FullScreenVideoDialog(MediaUtils.mediaUrl(media), player != null ? player.getCurrentPosition() : playbackPosition, "exoplayer", this);
        if (player!=null) player.setPlayWhenReady(false);
        fullscreenDialog.show(getChildFragmentManager(), "OneMediaFragment");
    }

}
