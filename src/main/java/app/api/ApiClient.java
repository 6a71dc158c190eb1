/*
 * Sends HTTPS requests with caller-supplied headers and either a form-encoded or raw body, and
 * turns non-200 responses into typed exceptions. request returns the body as text and
 * requestStream returns the open response stream. Both map the HTTP status, together with a
 * numeric "status" field in the JSON error body, to ResultCode values. On a 401 either one can
 * call refreshAccessToken, which posts the stored refresh token through request and writes the new
 * tokens to Preferences; the original call then retries itself once with refreshing turned off.
 * readText and encodeForm are shared helpers for reading bodies and building form data.
 */
package app.api;

import app.api.error.NetworkException;
import app.api.error.ResultCodeException;
import app.api.error.ServerException;
import app.api.status.ResultCode;
import app.storage.Preferences;
import app.util.TextHelper;

import com.brilerix.academy.AppDelegate;
import com.brilerix.academy.api.Constants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ApiClient {
    /**
     * Lazily filled shared instance; getInstance creates it on the first call that finds it null.
     */
    public static ApiClient INSTANCE;

    public static ApiClient getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ApiClient();
        }
        return INSTANCE;
    }

    /**
     * Joins the entries as key=value pairs, URL-encoded as UTF-8 and separated by '&'. Entries
     * whose key or value is null are skipped without leaving an extra separator, so {"a":"x
     * y","b":null} gives "a=x+y". Pair order follows the map's iteration order, and an empty map
     * gives an empty string.
     */
    public final String encodeForm(Map<String, String> params) throws UnsupportedEncodingException {
        boolean first = true;
        StringBuilder result = new StringBuilder();
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (key != null && value != null) {
                if (first) {
                    first = false;
                } else {
                    result.append("&");
                }
                result.append(URLEncoder.encode(key, "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return result.toString();
    }

    /**
     * apiUrl must use https, since the connection is cast to HttpsURLConnection. A 200 body is
     * returned as text. Other statuses throw, except a 403 whose error body has no status field,
     * which returns a built JSON string. When refreshToken is true, a 401 leads to at most one
     * token refresh and one retry.
     */
    public String request(String apiUrl, int timeout, String method, String data, Map<String, String> params, Map<String, String> headers, boolean refreshToken) throws Exception {
        ResultCode errorCode = ResultCode.error_unknown;
        ResultCode errorPinCode = ResultCode.error_pin_code;
        ResultCode errorUnauthorized = ResultCode.error_unauthorized;

        URL requestUrl = new URL(apiUrl);
        HttpsURLConnection connection = (HttpsURLConnection) requestUrl.openConnection();
        // The read timeout comes from the caller in milliseconds, while connecting is capped at a
        // fixed 5000 ms.
        connection.setReadTimeout(timeout);
        connection.setConnectTimeout(5000);
        // A null or empty method keeps the connection's default method, yet such a call still
        // counts as non-GET below and writes a body.
        if (!(method == null || method.isEmpty())) {
            connection.setRequestMethod(method);
        }

        // Add HTTP headers
        for (String key: headers.keySet()) {
            connection.setRequestProperty(key, headers.get(key));
        }

        // A POST with a non-empty raw body is labelled as JSON, replacing any Content-Type from
        // headers because it is set after them; refreshAccessToken passes empty data, so its form
        // Content-Type survives.
        if ("POST".equals(method)) {
            if (data != null && !data.equals("")) {
                connection.setRequestProperty("Content-Type", "application/json; utf-8");
                connection.setDoOutput(true);
            }
        }

        // Write the request body for every method other than GET
        if (!"GET".equals(method)) {
            // Non-empty params win over data and are sent form-encoded; otherwise data is written
            // as is, so data has to be non-null when params are empty.
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            if (params != null && params.size() > 0) {
                writer.write(encodeForm(params));
            } else {
                writer.write(data);
            }
            writer.flush();
            writer.close();
            os.close();
        }

        connection.connect();
        int status = connection.getResponseCode();

        if (status == 200) {
            // readText also closes the response stream.
            return readText(connection.getInputStream());
        } else {
            // Every non-200 body is parsed as JSON (no body as {}), so a non-JSON error body raises
            // JSONException before any status mapping.
            InputStream error = connection.getErrorStream();
            JSONObject object = new JSONObject(error == null ? "{}" : readText(error));

            // A 401 whose body also carries status 401 is reported as error_illegibility and never
            // triggers a refresh; any other 401 refreshes only when refreshToken is true.
            if (status == 401) {
                if (object.has("status") && object.getInt("status") == 401) {
                    throw new ResultCodeException(ResultCode.error_illegibility);
                }
                if (refreshToken) {
                    // A null result means the token response had no refresh_token, which is
                    // reported as error_unauthorized.
                    String accessToken = refreshAccessToken();
                    if (accessToken != null) {
                        // Replace the OLD authorization key in the headers
                        headers.put(
                                "Authorization",
                                String.format("%s %s", Preferences.get(AppDelegate.getInstance().getApplicationContext(), "token_type"), accessToken)
                        );
                        // The retry passes refreshToken false, so a second 401 ends in
                        // error_unauthorized instead of another refresh. The caller's headers map
                        // is changed in place, and the retry sends the new Authorization value
                        // built from the stored token_type.
                        return request(apiUrl, timeout, method, data, params, headers, false);
                    } else {
                        throw new ResultCodeException(ResultCode.error_unauthorized);
                    }
                }
                throw new ResultCodeException(errorUnauthorized);
            }
            // For a 400, only body status 412 maps to a ResultCode (error_pin_code); everything
            // else becomes ServerException.
            if (status == 400) {
                if (object.has("status") && object.getInt("status") == 412) {
                    throw new ResultCodeException(errorPinCode);
                }
                throw new ServerException();
            }
            // 403 and 503 share one table keyed on the body's status field: 417 invalid code, 201
            // used, 208 stolen, 402 no balance, 421 blocked, 412 pin code, 429 max reached, 406
            // unauthorized. Each check tests a different value, so their order does not change the
            // outcome.
            if (status == 403 || status == 503) {
                if (object.has("status") && object.getInt("status") == 417) {
                    throw new ResultCodeException(ResultCode.error_code_invalid);
                }
                if (object.has("status") && object.getInt("status") == 201) {
                    throw new ResultCodeException(ResultCode.error_code_used);
                }
                if (object.has("status") && object.getInt("status") == 208) {
                    throw new ResultCodeException(ResultCode.error_code_stolen);
                }
                if (object.has("status") && object.getInt("status") == 402) {
                    throw new ResultCodeException(ResultCode.error_no_balance);
                }
                if (object.has("status") && object.getInt("status") == 421) {
                    throw new ResultCodeException(ResultCode.error_account_blocked);
                }
                if (object.has("status") && object.getInt("status") == 412) {
                    throw new ResultCodeException(errorPinCode);
                }
                if (object.has("status") && object.getInt("status") == 429) {
                    throw new ResultCodeException(ResultCode.error_max_reached);
                }
                if (object.has("status") && object.getInt("status") == 406) {
                    throw new ResultCodeException(ResultCode.error_unauthorized);
                }
                // A 403 body without any status field is not thrown: a 403 with no error stream
                // parses as {} and the method returns {"status":403} as text. A 503 without a
                // matching field, or a 403 with an unmatched one, throws error_unknown.
                if (status == 403 && !object.has("status")) {
                    return new JSONObject().put("status", status).toString();
                } else {
                    throw new ResultCodeException(errorCode);
                }
            } else if (status == 404) {
                throw new NetworkException();
            }
            // Statuses not handled above, such as 500 or 409, end in a plain Exception whose
            // message is built from "Error Code:" and the status.
            throw new Exception(TextHelper.concat("Error Code:", status));
        }
    }

    /**
     * Follows the same steps and error mapping as request but hands back the unread response
     * stream on 200, which the caller must read and close. Unlike request it never sets a JSON
     * Content-Type, and a 403 without a status field throws error_unknown instead of returning a
     * value.
     */
    public InputStream requestStream(String apiUrl, int timeout, String method, String data, Map<String, String> params, Map<String, String> headers, boolean refreshToken) throws Exception {
        ResultCode errorCode = ResultCode.error_unknown;
        ResultCode errorPinCode = ResultCode.error_pin_code;
        ResultCode errorUnauthorized = ResultCode.error_unauthorized;

        URL requestUrl = new URL(apiUrl);
        HttpsURLConnection connection = (HttpsURLConnection) requestUrl.openConnection();
        connection.setReadTimeout(timeout);
        connection.setConnectTimeout(5000);
        if (!(method == null || method.isEmpty())) {
            connection.setRequestMethod(method);
        }

        // Add HTTP headers
        for (String key: headers.keySet()) {
            connection.setRequestProperty(key, headers.get(key));
        }

        // Write the request body for every method other than GET
        if (!"GET".equals(method)) {
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            if (params != null && params.size() > 0) {
                writer.write(encodeForm(params));
            } else {
                writer.write(data);
            }
            writer.flush();
            writer.close();
            os.close();
        }

        connection.connect();
        int status = connection.getResponseCode();

        if (status == 200) {
            return connection.getInputStream();
        } else {
            InputStream error = connection.getErrorStream();
            JSONObject object = new JSONObject(error == null ? "{}" : readText(error));

            if (status == 401) {
                if (object.has("status") && object.getInt("status") == 401) {
                    throw new ResultCodeException(ResultCode.error_illegibility);
                }
                if (refreshToken) {
                    String accessToken = refreshAccessToken();
                    if (accessToken != null) {
                        headers.put(
                                "Authorization",
                                String.format("%s %s", Preferences.get(AppDelegate.getInstance().getApplicationContext(), "token_type"), accessToken)
                        );
                        // Retried once with refreshing off, sending the Authorization value now
                        // stored in the caller's headers map.
                        return requestStream(apiUrl, timeout, method, data, params, headers, false);
                    } else {
                        throw new ResultCodeException(ResultCode.error_unauthorized);
                    }
                }
                throw new ResultCodeException(errorUnauthorized);
            }
            if (status == 400) {
                if (object.has("status") && object.getInt("status") == 412) {
                    throw new ResultCodeException(errorPinCode);
                }
                throw new ServerException();
            }
            if (status == 403 || status == 503) {
                if (object.has("status") && object.getInt("status") == 417) {
                    throw new ResultCodeException(ResultCode.error_code_invalid);
                }
                if (object.has("status") && object.getInt("status") == 201) {
                    throw new ResultCodeException(ResultCode.error_code_used);
                }
                if (object.has("status") && object.getInt("status") == 208) {
                    throw new ResultCodeException(ResultCode.error_code_stolen);
                }
                if (object.has("status") && object.getInt("status") == 402) {
                    throw new ResultCodeException(ResultCode.error_no_balance);
                }
                if (object.has("status") && object.getInt("status") == 421) {
                    throw new ResultCodeException(ResultCode.error_account_blocked);
                }
                if (object.has("status") && object.getInt("status") == 412) {
                    throw new ResultCodeException(errorPinCode);
                }
                if (object.has("status") && object.getInt("status") == 429) {
                    throw new ResultCodeException(ResultCode.error_max_reached);
                }
                if (object.has("status") && object.getInt("status") == 406) {
                    throw new ResultCodeException(ResultCode.error_unauthorized);
                }
                throw new ResultCodeException(errorCode);
            } else if (status == 404) {
                throw new NetworkException();
            }
            throw new Exception(TextHelper.concat("Error Code:", status));
        }
    }

    /**
     * Posts the stored refresh token as form data and stores any returned access_token,
     * refresh_token, token_type and expires_in. Passing false means a 401 here throws instead of
     * refreshing again. Calls do not overlap, so each one posts the refresh token that the one
     * before it stored.
     */
    public final synchronized String refreshAccessToken() throws Exception {
        // Get refresh Token
        String refreshToken = (String) Preferences.get(AppDelegate.getInstance().getApplicationContext(), "refresh_token");


        // Get access token
        Map<String, String> headers = new HashMap<>();
        // The form Content-Type matches the params body that request writes; no Authorization
        // header is sent on this call.
        headers.put("Accept", "*/*");
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        Map<String, String> params = new HashMap<>();
        // A missing stored refresh token is sent as an empty value, since encodeForm would drop a
        // null value.
        params.put("refresh_token", refreshToken == null ? "" : refreshToken);
        params.put("grant_type", Constants.getInstance().getRG());
        params.put("client_secret", Constants.getInstance().getS());
        params.put("client_id", Constants.getInstance().getC());
        params.put("scope", Constants.getInstance().getId());

        // The empty data string means request writes only the form-encoded params; a 200 body that
        // is not JSON makes the JSONObject constructor throw.
        JSONObject response = new JSONObject(
                request(Constants.getInstance().getToken(), 10000, "POST", "", params, headers, false)
        );

        String accessToken = null;
        String result = null;
        // Each field is stored only when present, so missing ones keep their previous values in
        // Preferences.
        if (response.has("access_token")) {
            accessToken = response.getString("access_token");
            Preferences.put(AppDelegate.getInstance().getApplicationContext(), "access_token", accessToken);
        }
        if (response.has("refresh_token")) {
            refreshToken = response.getString("refresh_token");
            Preferences.put(AppDelegate.getInstance().getApplicationContext(), "refresh_token", refreshToken);
            // The access token is only handed back when a new refresh token came with it
            result = accessToken;
        }
        if (response.has("token_type")) {
            String tokenType = response.getString("token_type");
            Preferences.put(AppDelegate.getInstance().getApplicationContext(), "token_type", tokenType);
        }
        if (response.has("expires_in")) {
            int expiresIn = response.getInt("expires_in");
            Preferences.put(AppDelegate.getInstance().getApplicationContext(), "expires_in", expiresIn);
        }

        // Null when the response lacked refresh_token, even if a new access_token was stored;
        // request then throws error_unauthorized.
        return result;
    }

    /**
     * Reads the whole stream line by line with the platform default charset and appends "\n" after
     * every line, so "a\r\nb" becomes "a\nb\n". The finally block closes the input stream even
     * when reading fails, and an empty stream gives an empty string.
     */
    public final String readText(InputStream in) throws IOException {
        StringBuilder data = new StringBuilder();
        BufferedReader reader;
        try {
            String line;
            reader = new BufferedReader(new InputStreamReader(in));
            while ((line = reader.readLine()) != null) {
                data.append(line).append("\n");
            }
            reader.close();
        } finally {
            in.close();
        }
        return data.toString();
    }
}
