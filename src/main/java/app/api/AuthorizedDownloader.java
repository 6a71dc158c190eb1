/*
 * Opens a GET stream to any URL with an Authorization header built from the token_type and
 * access_token that AuthApi.verifyOtp saved in Preferences.
 */
package app.api;

import app.storage.Preferences;

import com.brilerix.academy.AppDelegate;

import java.io.InputStream;
import java.util.HashMap;

public class AuthorizedDownloader {

    public static AuthorizedDownloader instance = null;

    public InputStream download(String url, int timeout) throws Exception {

        String access_token = (String) Preferences.get(AppDelegate.getInstance().getApplicationContext(), "access_token");
        String token_type= (String) Preferences.get(AppDelegate.getInstance().getApplicationContext(), "token_type");

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "*/*");
        // When either preference is absent, String.format writes the text null into the header,
        // such as "null null" before any sign-in.
        headers.put("Authorization", String.format("%s %s", token_type, access_token));

        return ApiClient.getInstance().requestStream(url, timeout, "GET", "", new HashMap<>(), headers, true);
    }
}
