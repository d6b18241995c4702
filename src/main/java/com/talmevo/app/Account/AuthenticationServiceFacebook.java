/*
 * Connects a Facebook login to the shared authentication flow. facebookButtonDidSucceed keeps the
 * access token from the LoginResult and hands the completion to the delegate. Requests then
 * identify themselves through currentAuthenticationHeaders, which is built from the setup name and
 * that token. Most other members return fixed values or do nothing.
 */
package com.talmevo.app.Account;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talmevo.app.dataKit.Completion;

import java.util.HashMap;

public class AuthenticationServiceFacebook implements AuthenticationManagerService
{
    private Delegate delegate;
    private String name;

    private String accessToken;

    @Override
    public void setup(Delegate _delegate, String _name) {
        name = _name;
        delegate = _delegate;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean applicationDidFinishLaunching(Application application, HashMap launchOptions) {
        return false;
    }

    @Override
    public void applicationDidBecomeActive(Application application) {

    }

    @Override
    public void authenticateWithCompletion(Fragment fragment, Completion completion) {

    }

    @Override
    public void confirmAuthentication(Completion completion) {

    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public boolean logOut() {
        // Ends the Facebook SDK session and reports true regardless of the outcome.
        LoginManager.getInstance().logOut();
        return true;
    }

    @Override
    public void fetchCurrentUserData(Completion completion) {

    }

    @Override
    public String currentAuthenticationParameters() {
        return null;
    }

    @Override
    public HashMap currentAuthenticationHeaders() {
        HashMap headers = new HashMap();
        // With the name facebook this gives Auth-Provider: facebook_access_token. The token header
        // is added only after facebookButtonDidSucceed has stored a token.
        headers.put("Auth-Provider", name + "_access_token");
        if (accessToken != null) {
            headers.put("Auth-Access-Token", accessToken);
        }
        return headers;
    }

    public void facebookButtonDidSucceed(LoginResult loginResult, Completion completion)
    {
        // Stored before didAuthenticate, so currentAuthenticationHeaders includes the token from
        // that call onward.
        this.accessToken = loginResult.getAccessToken().getToken();
        delegate.didAuthenticate(this, completion);
    }

    @Override
    public boolean openUrl(String url, Application application) {
        return false;
    }
}
