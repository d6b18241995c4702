/*
 * Defines the contract a sign-in provider fulfils. It is set up with a delegate and a name,
 * authenticates asynchronously through Completion callbacks, and exposes its credentials as
 * request parameters or as headers.
 */
package com.talmevo.app.Account;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.talmevo.app.dataKit.Completion;

import java.util.HashMap;

public interface AuthenticationManagerService
{

    interface CredentialCompletion {
        void onResponse(boolean success,String resposneString , HashMap headers);
    }

    /**
     * Both shown providers pass themselves and the caller's completion to didAuthenticate once
     * they hold credentials.
     */
    interface Delegate {
        void didAuthenticate(AuthenticationManagerService service, Completion completion);
        String formattedErrorForApiError(String apiError);
    }

    void setup(Delegate delegate, String name);

    String getName();

    boolean applicationDidFinishLaunching(Application application, HashMap launchOptions);

    void applicationDidBecomeActive(Application application);

    void authenticateWithCompletion(Fragment fragment, Completion completion);

    void confirmAuthentication( Completion completion);

    boolean isLoggedIn();
    boolean logOut();

    void fetchCurrentUserData(Completion completion);

    String currentAuthenticationParameters();

    HashMap currentAuthenticationHeaders();

    boolean openUrl(String url, Application application);
}
