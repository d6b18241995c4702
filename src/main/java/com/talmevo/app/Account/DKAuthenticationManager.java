/*
 * Coordinates login across several authentication services and the login API. The constructor adds
 * four services to the supplied map and sets each entry up with this manager and its key.
 * authenticateWithCompletion lets the first logged-in service confirm the login, or shows the
 * login UI. didAuthenticate sends that service's parameters or headers to the login API. On
 * success it stores client_id, token and currentUserInsideId in the "login" preferences, posts a
 * LogInEvent and subscribes to the user's push channel. Logged-in state and the credentials handed
 * to the DataApiClient both come only from those stored values.
 */
package com.talmevo.app.Account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.talmevo.app.App;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.LogInEvent;
import com.talmevo.app.bus.LogOutEvent;
import com.talmevo.app.dataKit.Completion;
import com.talmevo.app.dataKit.DataApiClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DKAuthenticationManager implements AuthenticationManagerService.Delegate, DataApiClient.AuthenticationManager
{
    /**
     * Media type of the JSON body sent to the "tokens" endpoint.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final String kInsideApiToken = "YOUR_INSIDE_API_TOKEN";

    /**
     * The caller's map instance is kept, and registeredAuthenticationServices returns that same
     * instance, so changes made through either reference are shared.
     */
    private HashMap<String,AuthenticationManagerService> authenticationServices;
    private final String loginApiUrl;

    private OkHttpClient loginApiClient;

    public DKAuthenticationManager(String insideApiBaseUrl, HashMap<String, AuthenticationManagerService> authenticationServices)
    {
        // put replaces any entry the caller already supplied under these keys; "ngn" and "mch"
        // each get their own OAuthenticationService instance.
        authenticationServices.put("inside", new AuthenticationManagerServiceINSIDE());
        authenticationServices.put("ngn", new OAuthenticationService());
        authenticationServices.put("mch", new OAuthenticationService());
        authenticationServices.put("facebook", new AuthenticationServiceFacebook());

        // setup runs for every entry in the map, including services the caller added under other
        // keys.
        for (Map.Entry<String, AuthenticationManagerService> entry: authenticationServices.entrySet()) {
            String key = entry.getKey();
            AuthenticationManagerService value = entry.getValue();
            value.setup(this, key);
        }
        this.authenticationServices = authenticationServices;

        // Endpoints are appended directly, so the base must end with a separator: a base ending in
        // "/api/" gives "/api/tokens".
        loginApiUrl = insideApiBaseUrl;
        OkHttpClient.Builder okb = new OkHttpClient.Builder();
        loginApiClient = okb.build();
    }

    public HashMap<String, AuthenticationManagerService> registeredAuthenticationServices() {
        return authenticationServices;
    }

    @Override
    public void authenticateWithCompletion(DataApiClient.AuthenticationUI authenticationUI, final Completion completion)
    {
        // HashMap iteration order is unspecified, so if several services report being logged in,
        // which one confirms the login is not fixed; only that first one is used.
        for (final AuthenticationManagerService service : authenticationServices.values())
        {
            if (service.isLoggedIn()) {
                service.confirmAuthentication(completion);
                return;
            }
        }
        // Stored credentials are cleared before the UI is shown, so the callback's result reflects
        // only a login made through the UI.
        if (authenticationUI != null) {
            logOut();
            authenticationUI.displayAuthUI(new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    // Success is decided from the stored API credentials, not from the message
                    // contents.
                    if (isLoggedIn()) {
                        completion.onResponse(true, null, null);
                    } else {
                        completion.onResponse(false, null, "Login failed");
                    }
                    return false;
                }
            }));
        }
        else {
            completion.onResponse(false, null, "Login without UI failed");
        }
    }

    /**
     * Null if no login has ever been stored, and an empty string after logOut.
     */
    public String currentUserInsideId(){
        SharedPreferences loginPrefs = getLoginPrefs();
        return loginPrefs.getString("currentUserInsideId", null);
    }

    @Override
    public void didAuthenticate(AuthenticationManagerService service, final Completion completion) {
        Request.Builder builder = new Request.Builder();

        // Services with body parameters request a token, header-based ones authenticate via profile/auth
        final String parameters = service.currentAuthenticationParameters();
        // The headers are used only in the else branch, and each header value is cast to String.
        HashMap headers = service.currentAuthenticationHeaders();
        if (parameters != null) {
            RequestBody body = RequestBody.create(JSON, parameters);
            builder.url(loginApiUrl + "tokens").post(body);
        } else {
            // No method is set on this branch, so the request is an OkHttp default GET.
            builder.url(loginApiUrl + "profile/auth");
            Set<String> keys = headers.keySet();
            for (String key: keys) {
                builder.header(key, (String) headers.get(key));
            }
        }

        Request request = builder.build();

        // enqueue calls back on an OkHttp worker thread; each outcome is posted to the main looper
        // so the completion and the preference writes run on the main thread.
        loginApiClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        completion.onResponse(false, null, e.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String bodyString = null;
                IOException bodyError = null;
                // The body is read here on the worker thread; any read error is captured and
                // rethrown by readBody on the main thread.
                try {
                    bodyString = response.body().string();
                } catch (IOException e) {
                    bodyError = e;
                }
                final String responseBody = bodyString;
                final IOException readError = bodyError;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            String responseString = null;
                            // Starts as an empty object, so an unreadable or unparsable body
                            // leaves client_id and token null and ends in "Invalid response".
                            JSONObject responseObj = new JSONObject();
                            try {
                                responseString = readBody(responseBody, readError);
                                responseObj = new JSONObject(responseString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            String client_id = responseObj.optString("client_id", null);
                            String token = responseObj.optString("token", null);
                            // A missing "current_user_inside_id" gives null; putString with null
                            // removes that key rather than storing a value.
                            String currentUserInsideId = responseObj.optString("current_user_inside_id", null);
                            if (client_id == null || token == null) {
                                completion.onResponse(false, null, "Invalid response");
                                return;
                            }
                             SharedPreferences loginPrefs = getLoginPrefs();

                            SharedPreferences.Editor editor = loginPrefs.edit();
                            editor.putString("client_id", client_id);
                            editor.putString("token", token);
                            editor.putString("currentUserInsideId", currentUserInsideId);
                            editor.apply();
                            // apply updates the in-memory preferences at once, so LogInEvent
                            // subscribers already see the new client_id and token.
                            BusProvider.getInstance().post(new LogInEvent());
                            if (!TextUtils.isEmpty(currentUserInsideId)) {
                                App.getContext().subscribePushMessageChannel("user_" + currentUserInsideId);
                            }
                            completion.onResponse(true, responseString, null);
                        }
                        else {
                            String errorString = null;
                            try {
                                // If the body could not be read, errorString stays null and the
                                // completion receives a null error.
                                errorString = formattedErrorForApiError(readBody(responseBody, readError));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            completion.onResponse(false, null, errorString);
                        }
                    }
                });
            }
        });
    }

    @Override
    public String formattedErrorForApiError(String apiError)
    {
        // A body that is not a JSON object leaves this empty, so the method returns null.
        JSONObject responseObj = new JSONObject();
        try {
            responseObj = new JSONObject(apiError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String errorString = null;
        JSONArray errors = responseObj.optJSONArray("errors");
        // For errors [{"detail":"A"},"B"] the result is "- A\n- B\n"; a single error gives "A\n"
        // with no dash.
        if (errors != null && errors.length() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < errors.length(); i++) {
                if (errors.length() > 1) {
                    builder.append("- ");
                }
                Object errorObject = errors.opt(i);
                if (errorObject != null && errorObject instanceof JSONObject){
                    JSONObject error = (JSONObject) errorObject;
                    builder.append(error.optString("detail", ""));
                }
                else if (errorObject != null && errorObject instanceof String){
                    String errorStr = (String) errorObject;
                    // A string error containing "Unable to resolve host" is reported as "No
                    // internet Connection"; entries that are neither objects nor strings become
                    // "Unknown".
                    if (errorStr.contains("Unable to resolve host")){
                        builder.append("No internet Connection");
                    }
                    else {
                        builder.append(errorStr);
                    }
                }
                else {
                    builder.append("Unknown");
                }
                builder.append("\n");
            }
            errorString = builder.toString();
        }
        return errorString;
    }

    public void logOutAndRecreate()
    {
        logOut();
        // Posts the LogOutEvent through BusProvider's main-thread path, after the credentials are
        // already cleared.
        BusProvider.postOnMainThread(new LogOutEvent());
    }

    public void logOut(){
        for (AuthenticationManagerService service: authenticationServices.values()) {
            service.logOut();
        }
        SharedPreferences loginPrefs = getLoginPrefs();
        // The user id is read before the preferences are blanked below; reversing the order would
        // lose the channel name to unsubscribe from.
        String currentUserInsideId = loginPrefs.getString("currentUserInsideId", null);
        if (!TextUtils.isEmpty(currentUserInsideId)) {
            App.getContext().unsubscribePushMessageChannel("user_" + currentUserInsideId);
        }

        SharedPreferences.Editor editor = loginPrefs.edit();
        // Empty strings rather than removals: isApiLoggedIn treats them as logged out, and
        // currentUserInsideId then returns "" instead of null.
        editor.putString("client_id", "");
        editor.putString("token", "");
        editor.putString("currentUserInsideId", "");
        editor.apply();

        CookieManager cookieManager = CookieManager.getInstance();
        // Also clears the WebView session cookies.
        cookieManager.removeSessionCookie();
    }

    /**
     * Asks the first logged-in service in the map's iteration order to fetch the data.
     */
    public void fetchCurrentUserData(Completion completion) {
        for (AuthenticationManagerService service: authenticationServices.values()) {
            if (service.isLoggedIn()) {
                service.fetchCurrentUserData(completion);
                return;
            }
        }
        completion.onResponse(false, null, "User is not signed in.");
    }

    public boolean isApiLoggedIn(){
        SharedPreferences prefs = getLoginPrefs();
        String clientId = prefs.getString("client_id", "");
        String token = prefs.getString("token", "");
        // Logged in only when both stored values are non-empty.
        return clientId.length() > 0 && token.length() > 0;
    }

    public boolean isLoggedIn(){
        // Depends only on the stored API credentials, not on any service's own isLoggedIn.
        return isApiLoggedIn();
    }

    @Override
    public Map credentials() {
        SharedPreferences prefs = getLoginPrefs();
        HashMap map = new HashMap();
        map.put("authentication-client", prefs.getString("client_id", ""));
        map.put("authentication-token", prefs.getString("token", ""));
        return map;
    }

    /**
     * Rethrows the read error captured on the worker thread, otherwise returns the body string.
     */
    private static String readBody(String body, IOException error) throws IOException
    {
        if (error != null) {
            throw error;
        }
        return body;
    }

    private SharedPreferences getLoginPrefs()
    {
        return App.getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
    }
}
