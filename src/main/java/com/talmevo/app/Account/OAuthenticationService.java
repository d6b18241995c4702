/*
 * Adapts an OAuth client to the app's authentication-manager contract. setup picks the provider's
 * endpoints, client credentials, scopes and callback by name and stores the resulting OAuthClient.
 * Authentication, login state, logout and request headers are then all passed to that stored
 * client, so setup must run before any of them. Finished sign-ins are reported back through the
 * Delegate given to setup.
 */
package com.talmevo.app.Account;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.talmevo.app.App;
import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.Completion;
import com.talmevo.app.util.Helper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

// Handle OAuth based authentication requirements as defined in the
// AuthenticationManagerService interface. This is a passive implementation, relaying what is asked to OAuth Client.
// OAuth client use a fragment to display its webview.
public class OAuthenticationService implements AuthenticationManagerService{

    /**
     * Provider name from setup; it is also used as the prefix of the Auth-Provider header value.
     */
    private String name;
    private Delegate delegate;
    private OAuthClient oAuthClient;

    @Override
    public void setup(Delegate delegate, String name)
    {
        this.delegate = delegate;
        this.name = name;
        oAuthClient = setupOAuthService(name);
    }

    /**
     * Returns null for an empty name. "ngn", "mch" and "facebook" get their own settings. Any
     * other non-empty name still yields a client, with every setting null.
     */
    private OAuthClient setupOAuthService(String name)
    {
        if(TextUtils.isEmpty(name))
            return null;

        // init vars.
        String authorizeUrl;
        String tokenUrl;
        String clientId;
        String secret;
        String scopes;
        String callbackUrl;
        Resources res = App.getContext().getResources();

        if ("ngn".equals(name))
        {
            // The locale becomes a path segment, falling back to "en" when it is not one of the
            // five listed languages.
            String identifier = Helper.usedLocaleIdentifier();
            List<String> supportedLanguages =  Arrays.asList("de","en","fr","es","fa");

            if(!supportedLanguages.contains(identifier))
                identifier = "en";

            authorizeUrl = res.getString(R.string.ngn_authorize_url);
            // A slash is appended only when missing, so base strings ending in "api" or "api/"
            // both give "api/de/oauth2/authorize" for German. An empty base gets no slash and
            // becomes just "de/oauth2/authorize".
            if(authorizeUrl != null && authorizeUrl.length() > 0 && !authorizeUrl.substring(authorizeUrl.length() -1 ).equals("/"))
                authorizeUrl += "/";
            authorizeUrl +=  identifier + "/oauth2/authorize";

            tokenUrl = res.getString(R.string.ngn_token_url);
            if(tokenUrl != null && tokenUrl.length() > 0 && !tokenUrl.substring(tokenUrl.length() -1 ).equals("/"))
                tokenUrl += "/";
            tokenUrl += identifier + "/oauth2/token";

            clientId = res.getString(R.string.ngn_client_id);
            secret = res.getString(R.string.ngn_secret);
            // TODO: Hard-coded callbackUrl
            callbackUrl = "https://www.app-host.example/users/auth/ngn/callback";
            scopes = "basic tradeshowplanner";

        }
        else if ("mch".equals(name))
        {
            authorizeUrl = res.getString(R.string.mch_authorize_url);
            // Unlike the ngn branch, no trailing-slash check is made here, so the mch resource
            // URLs are expected to end without a slash.
            authorizeUrl += "/connect/authorize";

            tokenUrl = res.getString(R.string.mch_token_url);
            tokenUrl += "/connect/token";

            clientId = res.getString(R.string.mch_client_id);
            secret = res.getString(R.string.mch_secret);
            callbackUrl = "https://www.app-host.example/users/auth/mch/callback";
            scopes= "openid profile email offline_access ADITUS.Shop";
        }
        else if ("facebook".equals(name)) {

            clientId = res.getString(R.string.facebook_app_id);
            secret = res.getString(R.string.facebook_app_secret);
            scopes = "public_profile email";
            callbackUrl = "https://www.app-host.example/users/auth/facebook/callback";

            // Facebook endpoints are fixed in code, including the Graph API version in the path,
            // rather than read from resources.
            authorizeUrl = "https://www.facebook.com/v3.3/dialog/oauth";
            tokenUrl = "https://graph.facebook.com/v3.3/oauth/access_token";
        }
        else
        {
            authorizeUrl = null;
            tokenUrl = null;
            clientId = null;
            secret = null;
            scopes = null;
            callbackUrl = null;
        }

        return new OAuthClient(name, callbackUrl, authorizeUrl, tokenUrl, clientId, secret, scopes);
    }

    @Override
    public String getName() {
        return name;
    }

    // Use the client to authentication
    @Override
    public void authenticateWithCompletion(Fragment parentFragment, final Completion completion)
    {
        // The handler ignores the message contents. Any message the client sends triggers
        // didAuthenticate with this service and the caller's completion, leaving the outcome to
        // the delegate.
        oAuthClient.authenticateWithCompletion(parentFragment, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                delegate.didAuthenticate(OAuthenticationService.this, completion);
                return true;
            }
        }));
    }

    @Override
    public void confirmAuthentication(Completion completion) {
        // No fragment: no UI is shown, the current token state is reported.
        authenticateWithCompletion(null, completion);
    }

    /**
     * The lifecycle and URL hooks do nothing here and return false.
     */
    @Override
    public void applicationDidBecomeActive(Application application) {
    }

    @Override
    public boolean applicationDidFinishLaunching(Application application, HashMap launchOptions) {
        return false;
    }

    @Override
    public boolean openUrl(String url, Application application) {
        return false;
    }

    // Signed in when an access token is stored.
    @Override
    public boolean isLoggedIn()
    {
        return oAuthClient.signedIn();
    }

    // Log out from oauth client.
    @Override
    public boolean logOut() {
        oAuthClient.signOut();
        // Reports success regardless of what signOut did.
        return true;
    }

    @Override
    public void fetchCurrentUserData(Completion completion) {
    }

    @Override
    public HashMap currentAuthenticationHeaders()
    {
        HashMap ret = new HashMap();
        // For name "mch" this yields "mch_access_token". The other headers are added only when the
        // client returns a non-null value, and each getter is called twice, once to test and once
        // to read.
        ret.put("Auth-Provider", name + "_access_token");
        if (oAuthClient.persistedAccessToken() != null)
            ret.put("Auth-Access-Token", oAuthClient.persistedAccessToken());
        if (oAuthClient.persistedExpirationDate() != null)
            ret.put("Auth-Expired-Date", Long.toString(oAuthClient.persistedExpirationDate().getTime() / 1000));
        if (oAuthClient.persistedRefreshToken() != null)
            ret.put("Auth-Refresh-Token", oAuthClient.persistedRefreshToken());

        return ret;
    }

    @Override
    public String currentAuthenticationParameters() {
        // OAuth client does not add extra parameters to request.
        return null;
    }
}
