package com.talmevo.app.Account;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;

import com.talmevo.app.App;

import de.bellavo.android.util.Log;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OAuthClient implements OAuthFragment.OnResultListener {

    // Tag used by the fragment asking for authentication.
    private final static String FRAGMENT_TAG = "OAUTH_FRAGMENT";

    // Result structure for our completion blocks.
    public class Token {
        public String accessToken;
        public String refreshToken;
        public Date expirationDate;
        public String error;
        Token(String token, String refreshToken, Date expired, String error)
        {
            this.accessToken = token;
            this.refreshToken = refreshToken;
            this.expirationDate = expired;
            this.error = error;
        }
    }

    // variables internals
    ArrayList<Handler> completionBlocks;
    private String encounteredError;

    // An HTTP client to perform API requests.
    private OkHttpClient httpCLient;
    // Our service name. Used to build the keys of the stored tokens.
    private String serviceName;
    private String callbackURL;
    private String authorizeURL;
    private String tokenURL;
    private String clientId;
    private String secret;
    private String scopes;
    // State value sent with the current authorization request.
    private String state;

    private boolean authenticating;

    OAuthClient(String serviceName, String callbackURL, String authorizeURL, String tokenURL, String clientId, String secret, String scopes)
    {
        this.serviceName = serviceName;
        completionBlocks = new ArrayList<Handler>();
        httpCLient = new OkHttpClient();
        this.callbackURL = callbackURL;
        this.authorizeURL = authorizeURL;
        this.tokenURL = tokenURL;
        this.clientId = clientId;
        this.secret = secret;
        this.scopes = scopes;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    // Runs the authentication process and returns the user's OAuth token in the handler.
    // Without a parent fragment no UI can be shown and the handlers are called with the current state.
    public void authenticateWithCompletion(final Fragment parentFragment, Handler handler) {

        // Store the completion block to use it later.
        if(handler != null)
            completionBlocks.add(handler);

        // if authentication already been requested, do noting
        if(authenticating)
        {
            Log.d("Authentication has already been requested. Adding completion to queue.");
            return;
        }
        authenticating = true;

        // If we are not yet signed in, show authentication UI.
        if (!signedIn()) {
            displayAuthenticationUI(parentFragment);
        } else {
            // Refresh the access token if it has expired.
            // Otherwise, indicate that we are already authenticated.
            if (accessTokenExpired()) {
                Log.d("OAuth2: Your access token has expired.");

                if (refreshTokenExists())
                {
                    Log.d("OAuth2: Refresh token found, attempting automatic access token refresh.");
                    requestAccessTokenWithParameters(tokenRequestParametersForRefreshToken(persistedRefreshToken()),
                            new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    // no error -> refresh worked
                                    if (accessTokenExpired()) {
                                        Log.d("OAuth2: Error: Could not refresh your access token.");

                                        // Failed to refresh the token, present the UI
                                        encounteredError = null;
                                        displayAuthenticationUI(parentFragment);
                                    }
                                    else
                                        callCompletionBlocks();

                                    return false;
                                }
                            }));
                }
                else
                {
                    // Failed to refresh the token, present the UI
                    displayAuthenticationUI(parentFragment);
                }
            } else {
                // Token hasn't expired yet, callback with current token.
                callCompletionBlocks();
            }
        }
    }

    private void callCompletionBlocks()
    {
        // One Token snapshot is shared by all queued handlers, along with the error recorded by
        // the last request.
        Token token = new Token(persistedAccessToken(), persistedRefreshToken(), persistedExpirationDate(), encounteredError);

        for (Handler hnd: completionBlocks) {
            // A Message can sit in only one queue at a time, so each handler gets its own.
            Message m = new Message();
            m.obj = token;
            hnd.sendMessage(m);
        }

        // Handlers run later on their own loopers, so clearing the queue here does not affect the
        // messages already sent.
        completionBlocks.clear();
        encounteredError = null;
        authenticating = false;
    }

    // Prepares and presents an OAuthFragment with the authentication form.
    private void displayAuthenticationUI(final Fragment parentFragment) {

        if (parentFragment == null) {
            // Immediately fail to sign in.
            callCompletionBlocks();
            return;
        }

        // Prepare the fragment for presentation.
        state = newState();
        OAuthFragment fragment = new OAuthFragment();
        Bundle arguments = new Bundle();
        arguments.putString("authenticationUrl", authUrlWithParameters());
        arguments.putString("callbackURL", callbackURL);
        fragment.setArguments(arguments);

        FragmentManager fm = parentFragment.getFragmentManager();
        // A destroyed manager cannot commit a transaction, so sign-in fails at once with the
        // current stored state.
        if(fm.isDestroyed()) {
            callCompletionBlocks();
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Only one authentication fragment is kept; an earlier one under the same tag is replaced.
        Fragment prev = fm.findFragmentByTag(FRAGMENT_TAG);
        if (prev != null) {
            ft.remove(prev);
        }

        ft.add(fragment, FRAGMENT_TAG);
        ft.commitAllowingStateLoss();

        fragment.delegate = this;
    }

    /**
     * A dismissed form reports whatever tokens are already stored, with no error set.
     */
    @Override
    public void oauthFragmentDismissed() {
        // Fail sign in.
        callCompletionBlocks();
    }

    // User finished the sign in part.
    @Override
    public void didReceiveCallbackURL(String callbackURL, OAuthFragment fragment) {

        // Dismiss the fragment.
        fragment.delegate = null;
        fragment.dismiss();

        Uri parsedURL = Uri.parse(callbackURL);
        final String code = parsedURL.getQueryParameter("code");
        final String returnedState = parsedURL.getQueryParameter("state");
        // The state is cleared before the comparison, so it matches only one callback; a repeated
        // callback finds no expected state and fails.
        final String expectedState = state;
        state = null;

        // Exchange the authorization code for an access token
        if (!TextUtils.isEmpty(code) && expectedState != null && expectedState.equals(returnedState))
            requestAccessTokenWithParameters(tokenRequestParametersForCode(code),new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    callCompletionBlocks();

                    return false;
                }
            }));
        else
        {
            // No code received, fail sign in.
            callCompletionBlocks();
        }
    }

    private void persistTokensFromResponse(JSONObject response, final Handler handler) {
        String accessToken = response.optString("access_token");
        String refreshToken = response.optString("refresh_token");
        long expires = response.optLong("expires_in", -1);

        // Obtain the preferences and remove the existing token if there is one.
        SharedPreferences preferences = App.getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // remove stored token in case if server returns null.
        editor.remove(accessTokenKey());
        // The refresh token is dropped only when no access token came back; a refresh response
        // that omits refresh_token keeps the previous one.
        if (TextUtils.isEmpty(accessToken))
            editor.remove(refreshTokenKey());
        editor.remove(expiresAtKey());

        // Persist the access token, refresh token, and expiration date in the preferences.
        if (!TextUtils.isEmpty(accessToken))
        {
            editor.putString(accessTokenKey(), accessToken);
            Log.d("OAuth2: Access token persisted.");
        }

        if (!TextUtils.isEmpty(refreshToken))
        {
            editor.putString(refreshTokenKey(), refreshToken);
            Log.d("OAuth2: Refresh token persisted.");
        }

        // A response without a positive expires_in stores the tokens but no expiry, so the new
        // access token is already treated as expired.
        if (expires > 0) {
            Date expirationDate = calculateTokenExpiresAtWithResponse(response);
            editor.putLong(expiresAtKey(), expirationDate.getTime());
            Log.d("OAuth2: Token expires at: %s", expirationDate.toString());
        }

        // commit writes synchronously, so the stored values are in place before the handler reads
        // them back.
        editor.commit();

        // callback send empty message.
        handler.sendMessage(new Message());
    }

    private void requestAccessTokenWithParameters(RequestBody parameters, final Handler handler) {
        // Basic authorization from the Client Key and Client Secret.
        String clientKeySecret = clientId + ":" + secret;

        byte[] dataToEncode = clientKeySecret.getBytes();
        // NO_WRAP keeps the encoded credentials on one line, as a line break would corrupt the
        // header.
        clientKeySecret = "Basic " + Base64.encodeToString(dataToEncode, Base64.NO_WRAP);


        Request request = new Request.Builder()
                .url(tokenURL)
                .header("Authorization", clientKeySecret)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .post(parameters)
                .build();

        httpCLient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread. The error is stored before the message
                // is sent, and the handler runs the completion on its own looper.
                encounteredError = e.getLocalizedMessage();

                Message message = new Message();

                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                // A body that is not JSON leaves an empty object, so a successful status then
                // removes the stored access and refresh tokens.
                JSONObject responseDecodedJson = new JSONObject();
                try {
                    String responseText =response.body().string();
                    responseDecodedJson = new JSONObject(responseText);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The HTTP status alone decides between persisting tokens and reporting an error.
                if(response.isSuccessful())
                {
                    persistTokensFromResponse(responseDecodedJson, handler);
                }
                else
                {
                    // An unparseable error body yields an empty error string.
                    encounteredError = errorString(responseDecodedJson);
                    Message m = new Message();
                    handler.sendMessage(m);
                }
            }
        });

    }

    /**
     The access token stored on file.

     @return The stored access token, or null if there is none.
     */
    public String persistedAccessToken() {
        Context context = App.getContext();
        SharedPreferences pref = context.getSharedPreferences("login", Context.MODE_PRIVATE);

        return pref.getString(accessTokenKey(), null);
    }

    public boolean accessTokenExists() {
        return persistedAccessToken() != null;
    }

    /**
     The refresh token stored on file.

     @return The stored refresh token, or null if there is none.
     */
    public String persistedRefreshToken() {
        Context context = App.getContext();
        SharedPreferences pref = context.getSharedPreferences("login", Context.MODE_PRIVATE);

        return pref.getString(refreshTokenKey(), null);
    }

    public boolean refreshTokenExists() {
        return persistedRefreshToken() != null;
    }

    public Date persistedExpirationDate() {
        Context context = App.getContext();
        SharedPreferences pref = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        // With no stored expiry the fallback of -1 gives a date just before the epoch, so
        // accessTokenExpired() reports such a token as expired.
        return new Date(pref.getLong(expiresAtKey(), -1));
    }

    public boolean accessTokenExpired() {
        Date now = new Date();
        boolean expired = now.after(persistedExpirationDate());
        return expired || !accessTokenExists();
    }

    public boolean signedIn() {
        return accessTokenExists();
    }

    public void signOut() {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences("login", Context.MODE_PRIVATE).edit();

        editor.remove(accessTokenKey());
        editor.remove(refreshTokenKey());
        editor.remove(expiresAtKey());
        editor.apply();

        Log.d("OAuth2: Signed out.");
    }

    //pragma mark - Private keys

    private String accessTokenKey() {
        // The service name prefix lets several clients share the "login" preferences without
        // overwriting each other's tokens.
        return String.format("%s_OAuth2AccessToken",serviceName);
    }

    private String refreshTokenKey() {
        return String.format("%s_OAuth2RefreshToken",serviceName);
    }

    private String expiresAtKey() {
        return  String.format("%s_OAuth2TokenExpiresAt", serviceName);
    }

    //pragma mark - Request parameter helper methods.

    /**
     * A concatenation of the Client Key, Scope, and Callback URL strings used to initially load the authentication form in a web view
     */
    private String authUrlWithParameters() {
        String authUrlWithParameters = "";
        String authorizeURL = this.authorizeURL;

        // The trailing slash is removed so the query string follows the path directly.
        if (authorizeURL.endsWith("/"))
            authorizeURL = authorizeURL.substring(0, authorizeURL.length() - 1);

        authUrlWithParameters += authorizeURL;
        authUrlWithParameters += "?";
        authUrlWithParameters += "type=web_server&";
        authUrlWithParameters += "response_type=code&";
        authUrlWithParameters += "display=touch&";
        // Values are concatenated as given, so they must already be valid in a URL query. Every
        // parameter, including the last, ends with "&".
        authUrlWithParameters += "client_id=" + clientId + "&";
        authUrlWithParameters += "scope=" + scopes + "&";
        authUrlWithParameters += "redirect_uri=" + callbackURL + "&";
        authUrlWithParameters += "state=" + state + "&";

        return authUrlWithParameters;
    }

    private String newState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        // 16 random bytes encode to 22 URL-safe characters without padding, so the state needs no
        // escaping in the query.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     Post parameters used when requesting an OAuth2 access token.

     @return The post parameters used when requesting an OAuth2 access token.
     @param code a verification code that must be exchanged for an access token
     */
    private RequestBody tokenRequestParametersForCode(String code) {

        return new FormBody.Builder()
                .add("client_id", clientId)
                .add("client_secret", secret)
                .add("scope", scopes)
                .add("grant_type", "authorization_code")
                .add("code", code)
                .add("redirect_uri", callbackURL)
                .build();
    }

    private RequestBody tokenRequestParametersForRefreshToken(String refreshToken){

        return new FormBody.Builder()
                .add("message", "Your message")
                .add("client_id", clientId)
                .add("client_secret", secret)
                .add("grant_type", "refresh_token")
                .add("refresh_token", refreshToken)
                .add("redirect_uri", callbackURL)
                .build();
    }

    private String errorString(JSONObject response) {
        String resultmessage;

        try {

            JSONArray jArray = response.optJSONArray("errors");
            resultmessage = "";

            if (jArray != null) {
                if (jArray.length() > 0) {
                    for (int i=0; i < jArray.length(); i++) {
                        JSONObject oneObject = jArray.optJSONObject(i);

                        if(oneObject != null) {
                            // getString throws when "detail" is absent. The catch below then
                            // replaces any collected details with the exception message.
                            String detail = oneObject.getString("detail");
                            if (detail != null)
                                resultmessage += detail;
                        }
                    }

                    Log.e("SYNC", resultmessage);
                }
            }

            // The "error_description" field is used only when no details were collected, and it
            // yields an empty string when also absent.
            if (TextUtils.isEmpty(resultmessage)) {
                resultmessage = response.optString("error_description");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resultmessage = e.getLocalizedMessage();
        }

        return resultmessage;
    }

    private Date calculateTokenExpiresAtWithResponse(JSONObject response) {

        long createdAt = response.optLong("created_at", -1);

        Date now = new Date();
        Date createdAtDate = (createdAt > 0)? new Date(createdAt * 1000) : now;

        long expiresIn = response.optLong("expires_in", -1);
        // created_at and expires_in are in seconds; created_at 1000 and expires_in 3600 give
        // 1,000,000 + 3,600,000 = 4,600,000 ms. A missing or non-positive created_at counts from
        // now.
        long expireTime = createdAtDate.getTime() + (expiresIn * 1000);
        return new Date(expireTime);
    }

}
