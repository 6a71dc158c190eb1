package app.ui.fragment;

import android.net.Uri;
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

import c.d.a.a.b2;
import c.d.a.a.e1;
import c.d.a.a.u2.i0;

import com.brilerix.academy.R;
import com.brilerix.academy.api.Constants;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * A simple {@link Fragment} subclass.
 */
public class OneMediaFragment extends Fragment implements SwipeListener, TimerListener {
    /**
     * Both arguments must be non-null: media is read in k0 and in every lifecycle method, and
     * every swipe is forwarded to listener.
     */
    public OneMediaFragment(MediaItem media, SwipeListener listener) {
        this.media = media;
        this.listener = listener;
    }

    public MediaItem media;
    public SwipeListener listener;

    public View rootView;

    public RelativeLayout imageContainer, videoContainer, youtubeContainer;

    public ImageView thumbnailView;

    public WebView webView;
    public PlayerView playerView;

    public CardView fullQuickplayerCard, fullWebviewCard;

    /**
     * Non-null only between initializePlayer and releasePlayer. r0 relies on the null value to
     * tell whether a player still has to be built.
     */
    public b2 player;
    /**
     * Handed to the player at the end of every initializePlayer. It is reset to 0 when the video
     * view is built and overwritten by onTick.
     */
    public long playbackPosition;

    public FullScreenVideoDialog fullscreenDialog;

    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
    }

    @Override
    public View k0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
            c.b.a.c_2.e(B()).m().G(url).p(R.drawable.pub_holder).D(thumbnailView);
        }
        if(media.getType().equals("video") || media.getType().equals("audio")){
            // Only "youtube" uses the web view, and every other platform gets the player view. The
            // lifecycle methods build a player only for type video on platform other or internal.
            if(media.getPlatform().equals("youtube")){
                youtubeContainer = rootView.findViewById(R.id.rl_youtube);
                webView = rootView.findViewById(R.id.wv_quickplayer);
                // The fling detector is given this fragment, whose swipe callbacks pass straight
                // on to listener.
                GestureDetector gestureDetector = new GestureDetector(B(), new FlingGestureListener(this));
                webView.setOnTouchListener(new GestureTouchListenerA(this, gestureDetector));
                youtubeContainer.setVisibility(View.VISIBLE);
                MediaUtils.loadYoutube(webView, media.getUrl());

                fullWebviewCard = rootView.findViewById(R.id.cv_full_webviewplayer);
                fullWebviewCard.setOnClickListener(new CloseClickListener(this));
            }
            else{
                videoContainer = rootView.findViewById(R.id.rl_video);
                playerView = rootView.findViewById(R.id.vv_media_quickplayer);
                // Each newly built view starts from position 0.
                playbackPosition = 0;

                GestureDetector gestureDetector = new GestureDetector(B(), new FlingGestureListener(this));
                playerView.setOnTouchListener(new GestureTouchListenerB(this, gestureDetector));
                videoContainer.setVisibility(View.VISIBLE);

                fullQuickplayerCard = rootView.findViewById(R.id.cv_full_quickplayer);
                fullQuickplayerCard.setOnClickListener(new ApplyClickListener(this));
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
    public void t0() {
        super.t0();
        // The same condition guards all four lifecycle methods. It must stay identical, so that
        // each player built here is also released.
        if (media.getType().equals("video") && (media.getPlatform().equals("other")||media.getPlatform().equals("internal"))){
            // When i0.a is 24 or more, the player lives from t0 to u0. Below that, it lives from
            // r0 to q0.
            if (i0.a >= 24) {
                initializePlayer();
            }
        }
    }

    @Override
    public void r0() {
        super.r0();
        if (media.getType().equals("video") && (media.getPlatform().equals("other")||media.getPlatform().equals("internal"))){
            // The null check stops r0 from building a second player when t0 already built one.
            if (i0.a < 24 || player == null) {
                initializePlayer();
            }
        }
    }

    @Override
    public void u0() {
        super.u0();
        if (media.getType().equals("video") && (media.getPlatform().equals("other")||media.getPlatform().equals("internal"))){
            if (i0.a >= 24) {
                releasePlayer();
            }
        }
    }

    @Override
    public void q0() {
        super.q0();
        if (media.getType().equals("video") && (media.getPlatform().equals("other")||media.getPlatform().equals("internal"))){
            if (i0.a < 24) {
                releasePlayer();
            }
        }
    }

    /**
     * Builds a new player at the given position. Unlike initializePlayer alone, it then calls
     * e(true).
     */
    @Override
    public void onTick(long milles) {
        playbackPosition = milles;
        initializePlayer();
        player.e(true);
    }

    @Override
    public void onFinish() {
        releasePlayer();
    }

    /**
     * Builds a new player for this item, attaches it to playerView, loads the item's URL and
     * passes playbackPosition last. playerView exists only after k0 took the non-youtube branch.
     */
    public final void initializePlayer() {

        b2.b_2 playerBuilder = new b2.b_2(B());
        c.d.a.a.p2.u factory = new c.d.a.a.p2.u(MediaUtils.dataSourceFactory(), new c.d.a.a.l2.f_2());
        // install the media source factory on the builder
        c.d.a.a.s2.o.g(!playerBuilder.q_2);
        playerBuilder.e = factory;
        player = playerBuilder.a();
        playerView.setPlayer(player);
        e1 mediaItem = e1.b(Uri.parse(MediaUtils.mediaUrl(media)));
        player.S(mediaItem);
        player.e(false);
        player.c();
        player.a(playbackPosition);
    }

    /**
     * Does nothing when no player exists, so repeated calls from onFinish and the lifecycle
     * methods have no further effect.
     */
    public final void releasePlayer() {
        if (player!=null){
            player.Y();
            // Clearing the field lets r0 build a fresh player later.
            player = null;
        }
    }

    /**
     * YouTube items open the dialog at position 0. Other items pass player.R() to the dialog.
     */
    public final void showFullscreen() {
        fullscreenDialog = media.getPlatform().equals("youtube")?new FullScreenVideoDialog(media.getUrl(), 0, "webview_player", this)
                :new FullScreenVideoDialog(media.getUrl(), player.R(), "exoplayer", this);
        if (player!=null) player.e(false);
        fullscreenDialog.R0(M(), "OneMediaFragment");
    }

}
