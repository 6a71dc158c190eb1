/*
 * Fetches info for the stored mobile number in the same way as ParameterizedApi. Here the query is
 * a single includes parameter listing the given names, and the JSON reply is parsed into a
 * Response. Without a stored number it throws ResultCodeException before any request is made.
 */
package app.api;

import app.api.error.ResultCodeException;
import app.api.status.ResultCode;
import app.storage.Preferences;

import com.brilerix.academy.AppDelegate;
import com.brilerix.academy.api.Constants;
import com.brilerix.academy.models.Response;

import java.util.HashMap;

public class UserInfoApi {

    public static UserInfoApi instance = null;

    public static synchronized UserInfoApi getInstance() {
        if (instance == null)
            instance = new UserInfoApi();
        return instance;
    }

    // fetch the user's info, listing the requested includes in the query
    public Response fetchUserInfo(String includes[], int timeout) throws Exception {

        StringBuilder url;
        Response response = null;
        String mobileNumber = (String) Preferences.get(AppDelegate.getInstance().getApplicationContext(), "mobileNumber");
        String access_token = (String) Preferences.get(AppDelegate.getInstance().getApplicationContext(), "access_token");
        String token_type = (String) Preferences.get(AppDelegate.getInstance().getApplicationContext(), "token_type");

        if (mobileNumber == null)
            throw new ResultCodeException(ResultCode.error_unauthorized);

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "*/*");
        headers.put("Authorization", String.format("%s %s", token_type, access_token));

        url = new StringBuilder(String.format(Constants.getInstance().getInfo(), mobileNumber, ""));
        // The first element opens the parameter and later ones follow commas, so {"a","b"} appends
        // includes=a,b. An empty array appends nothing, and values are not encoded.
        for (int i = 0, size = includes.length; i < size; i++) {
            url.append((i == 0) ? "includes=" : ",");
            url.append(includes[i]);
        }

        String json = ApiClient.getInstance().request(url.toString(), timeout, "GET", "", new HashMap<>(), headers, true);
        // Returns null instead of throwing when ApiClient gives back a null body.
        if (json != null) response = Response.parse(json);

        return response;
    }
}
