/*
 * Static helpers with no state of their own. The YouTube path reduces its input to a video id and
 * loads an inline page framing the embed player. The HTTP path fixes the stored token into a
 * factory's default headers. The URL path picks either an absolute address or the video pattern.
 */
package base.media;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.academy.records.MediaItem;
import app.storage.Preferences;

import com.brilerix.academy.AppDelegate;
import com.brilerix.academy.api.Constants;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.HashMap;

/**
 * Media helpers shared by the players: YouTube embeds in a WebView, authorized HTTP sources for
 * ExoPlayer and the URL of a media item.
 */
public class MediaUtils {

    /**
     * Loads the YouTube embed player for a video id or a YouTube URL (watch?v=, youtu.be/, embed/).
     */
    public static void loadYoutube(WebView webView, String urlOrId) {
        String videoId = urlOrId;
        if (urlOrId.contains("/")) {
            Uri uri = Uri.parse(urlOrId);
            videoId = uri.getQueryParameter("v") != null ? uri.getQueryParameter("v") : uri.getLastPathSegment();
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Uri.encode escapes the id, so a character such as a quote cannot close the src
        // attribute.
        String html = "<html><body style=\"margin:0;padding:0;background:#000000\">"
                + "<iframe width=\"100%\" height=\"100%\" style=\"position:absolute;top:0;left:0\" src=\"https://www.youtube.com/embed/"
                + Uri.encode(videoId) + "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";
        webView.loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null);
    }

    /**
     * HTTP sources that send the stored token in the Authorization header, like AuthorizedDownloader.
     */
    public static DataSource.Factory dataSourceFactory() {
        // Headers are built once here; sources from this factory keep this token even after
        // Preferences holds a newer one.
        Context context = AppDelegate.getInstance().getApplicationContext();
        String access_token = (String) Preferences.get(context, "access_token");
        String token_type = (String) Preferences.get(context, "token_type");

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "*/*");
        // With token_type "Bearer" and access_token "xyz", the header value is "Bearer xyz".
        headers.put("Authorization", String.format("%s %s", token_type, access_token));

        return new DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers);
    }

    /**
     * A URL containing "http" is used as it stands; a bare file name goes into the video pattern
     * from Constants.
     */
    public static String mediaUrl(MediaItem media) {
        return media.getUrl().contains("http") ? media.getUrl() : String.format(Constants.getInstance().getVideo(), media.getUrl());
    }
}
