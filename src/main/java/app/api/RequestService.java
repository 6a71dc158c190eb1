/*
 * Builds authorized POST requests from values stored in Preferences and parses the text reply into
 * a Response. Both methods read the stored mobile number, access token and token type, and refuse
 * to run without a mobile number. They call ApiClient.request with refreshing enabled, so an
 * expired token is refreshed once and the call retried.
 */
package app.api;

import app.api.status.ResultCode;
import app.api.error.ResultCodeException;
import app.storage.Preferences;

import com.brilerix.academy.AppDelegate;
import com.brilerix.academy.api.Constants;
import com.brilerix.academy.models.Response;

import java.util.HashMap;
import java.util.Map;

public class RequestService {
    public static RequestService INSTANCE;

    /**
     * Synchronized, so two threads cannot both create an instance here.
     */
    public static synchronized RequestService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RequestService();
        }
        return INSTANCE;
    }

    public Response submitData(String content, int timeout) throws Exception {
        String mobileNumber = (String) Preferences.get(AppDelegate.getInstance().getApplicationContext(), "mobileNumber");
        String accessToken = (String) Preferences.get(AppDelegate.getInstance().getApplicationContext(), "access_token");
        String tokenType = (String) Preferences.get(AppDelegate.getInstance().getApplicationContext(), "token_type");

        if (mobileNumber == null) {
            throw new ResultCodeException(ResultCode.error_unauthorized);
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "*/*");
        // The header is "<token_type> <access_token>" as stored; ApiClient replaces it in this
        // same map when it refreshes.
        headers.put("Authorization", String.format("%s %s", tokenType, accessToken));

        // The mobile number is placed into the URL pattern from Constants.setData(); the
        // StringBuilder only copies the formatted string.
        String url = new StringBuilder(String.format(Constants.getInstance().setData(), mobileNumber)).toString();
        String responseString = ApiClient.getInstance().request(url, timeout, "POST", content, null, headers, true);

        if (responseString != null) {
            return Response.parse(responseString);
        }
        return null;
    }

    public Response fetchInfo(String params, int timeout) throws Exception {
        String mobileNumber = (String) Preferences.get(AppDelegate.getInstance().getApplicationContext(), "mobileNumber");
        String accessToken = (String) Preferences.get(AppDelegate.getInstance().getApplicationContext(), "access_token");
        String tokenType = (String) Preferences.get(AppDelegate.getInstance().getApplicationContext(), "token_type");

        if (mobileNumber == null) {
            throw new ResultCodeException(ResultCode.error_unauthorized);
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "*/*");
        headers.put("Authorization", String.format("%s %s", tokenType, accessToken));


        // The pattern is given two arguments: the mobile number and an empty string.
        String format = String.format(Constants.getInstance().getInfo(), mobileNumber, "");
        String url = new StringBuilder(format).toString();

        // params is sent as the raw POST body, since the form map argument is null.
        String responseString = ApiClient.getInstance().request(url, timeout, "POST", params, null, headers, true);

        if (responseString != null) {
            return Response.parse(responseString);
        }
        return null;
    }
}
