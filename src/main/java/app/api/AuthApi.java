/*
 * Sends form-encoded POST requests through ApiClient and returns or stores what the server
 * answers. register posts the msisdn with client and scope values and hands back the JSON reply.
 * verifyOtp posts the number and code, saves each token field it finds into Preferences, and saves
 * mobileNumber only when both tokens arrived. ParameterizedApi, UserInfoApi and
 * AuthorizedDownloader later read these saved values.
 */
package app.api;

import app.storage.Preferences;

import com.brilerix.academy.AppDelegate;
import com.brilerix.academy.api.Constants;

import java.util.HashMap;

import org.json.JSONObject;

public class AuthApi {

    public static AuthApi instance = null;

    /**
     * Lazily creates the shared instance, and is synchronized so that racing first calls still
     * create just one.
     */
    public static synchronized AuthApi getInstance() {
        if (null == instance) {
            instance = new AuthApi();
        }
        return instance;
    }

    public boolean verifyOtp(String mobileNumber, String otp) throws Exception {

        // list of headers
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "*/*");
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        HashMap<String, String> input = new HashMap<>();
        input.put("grant_type", Constants.getInstance().getMG());
        input.put("client_secret", Constants.getInstance().getS());
        input.put("client_id", Constants.getInstance().getC());
        input.put("scope", Constants.getInstance().getId());
        input.put("mobileNumber", mobileNumber);
        input.put("otp", otp);

        // A body that is not a JSON object makes the JSONObject constructor below throw, and that
        // exception reaches the caller.
        String json = ApiClient.getInstance().request(Constants.getInstance().getToken(), 30000, "POST", "", input, headers, false);

        JSONObject jsonObject = new JSONObject(json);

        // flag success only on receiving both the access and the refresh token
        boolean hasAccessToken = false;
        boolean success = false;
        // Tokens are saved as they are found, even when false is returned: a reply with
        // access_token but no refresh_token stores the access token and skips saving mobileNumber.
        if (jsonObject.has("access_token")) {
            Preferences.put(AppDelegate.getInstance().getApplicationContext(), "access_token",
                    jsonObject.getString("access_token"));
            hasAccessToken = true;
        }
        if (jsonObject.has("refresh_token")) {
            Preferences.put(AppDelegate.getInstance().getApplicationContext(), "refresh_token",
                    jsonObject.getString("refresh_token"));
            // This depends on the access_token check above running first.
            success = hasAccessToken;
        }
        if (jsonObject.has("token_type")) {
            Preferences.put(AppDelegate.getInstance().getApplicationContext(), "token_type",
                    jsonObject.getString("token_type"));
        }
        if (jsonObject.has("expires_in")) {
            Preferences.put(AppDelegate.getInstance().getApplicationContext(), "expires_in",
                    jsonObject.getInt("expires_in"));
        }
        // The saved number is what lets ParameterizedApi and UserInfoApi pass their unauthorized
        // check.
        if (success) {
            Preferences.put(AppDelegate.getInstance().getApplicationContext(), "mobileNumber", mobileNumber);
        }

        return success;
    }

    public JSONObject register(String msisdn) throws Exception {

        // list of headers
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "*/*");
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        HashMap<String, String> input = new HashMap<>();
        input.put("msisdn", msisdn);
        input.put("client_id", Constants.getInstance().getC());
        input.put("scope", Constants.getInstance().getOtp());

        // Unlike verifyOtp, this returns the reply without inspecting it and writes nothing to
        // Preferences.
        String json = ApiClient.getInstance().request(Constants.getInstance().getRegister(), 30000, "POST", "", input, headers, false);
        return new JSONObject(json);
    }
}
