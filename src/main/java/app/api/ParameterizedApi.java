/*
 * Fetches info for the stored mobile number with a GET to the Constants.getInfo URL, adds the
 * caller's key/value pairs to it, and parses the JSON reply into a Response. It uses the
 * mobileNumber, token_type and access_token that AuthApi.verifyOtp saved. Without a stored number
 * it throws before any request is made.
 */
package app.api;

import android.util.Pair;

import app.api.error.ResultCodeException;
import app.api.status.ResultCode;
import app.storage.Preferences;

import com.brilerix.academy.AppDelegate;
import com.brilerix.academy.api.Constants;
import com.brilerix.academy.models.Response;

import java.util.HashMap;
import java.util.List;

public class ParameterizedApi {

    public static ParameterizedApi instance = null;

    public static synchronized ParameterizedApi getInstance() {
        if (null == instance) {
            instance = new ParameterizedApi();
        }
        return instance;
    }

    // fetch the user's info, appending the given key/value pairs to the query
    public Response fetchWithParams(List<Pair<String, String>> params, int timeout) throws Exception {

        StringBuilder url;
        Response response = null;
        String mobileNumber = (String) Preferences.get(AppDelegate.getInstance().getApplicationContext(), "mobileNumber");
        String access_token = (String) Preferences.get(AppDelegate.getInstance().getApplicationContext(), "access_token");
        String token_type = (String) Preferences.get(AppDelegate.getInstance().getApplicationContext(), "token_type");

        // Only the number is checked, so missing tokens still produce a request whose header
        // contains null.
        if (mobileNumber == null)
            throw new ResultCodeException(ResultCode.error_unauthorized);

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "*/*");
        headers.put("Authorization", String.format("%s %s", token_type, access_token));

        url = new StringBuilder(String.format(Constants.getInstance().getInfo(), mobileNumber, ""));
        // Pairs are joined as key=value with & between them and no separator before the first. For
        // example, [(page,1),(size,10)] appends page=1&size=10. Nothing is encoded, and an empty
        // list leaves the URL unchanged.
        for (int i = 0, size = params.size(); i < size; i++)
            url.append(params.get(i).first + "=" + params.get(i).second + (i < size - 1 ? "&" : ""));

        String json = ApiClient.getInstance().request(url.toString(), timeout, "GET", "", new HashMap<>(), headers, true);
        // A null body gives a null Response rather than an exception.
        if (json != null) response = Response.parse(json);

        return response;
    }
}
