package com.talmevo.app.Account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.talmevo.app.App;
import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.IntroActivity;
import com.talmevo.app.activities.ShowGuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in screen's Facebook button; once Facebook returns a token, header sign-in through profile/auth. */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {

    /**
     * The SDK's executor is saved before the test swaps it out, and put back afterwards.
     */
    private Executor facebooksOwn;

    @Before
    public void keepTheSdkOffline() { // the SDK's graph requests (the user's profile after a login) go nowhere
        facebooksOwn = FacebookSdk.getExecutor();
        // Tasks handed to this executor are discarded, so no network request runs and none of its
        // callbacks arrive.
        FacebookSdk.setExecutor(dropped -> { });
    }

    @After
    public void restore() {
        // Clears the access token the SDK keeps, so a signed-in Facebook state does not carry into
        // the next test.
        LoginManager.getInstance().logOut();
        FacebookSdk.setExecutor(facebooksOwn);
    }

    @Test
    public void facebookTokenSignsInThroughProfileAuthAndUnknownTokenIsRefused() throws Exception {
        IntroActivity intro = openSignInScreen();
        View screen = intro.getWindow().getDecorView();
        DKAuthenticationManager auth = App.getContext().getAuthenticationManager();
        // An unknown token must be refused with a dialog and leave the app signed out.
        signInWithFacebook(intro, "fb-token-unknown");
        RowTaps.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Unknown facebook access token", dialogMessage());
        assertFalse(auth.isLoggedIn());
        ShadowDialog.getLatestDialog().dismiss();
        // Facebook itself kept the user signed in: its button offers to log out first
        RowTaps.tap(screen, "Log out");
        // The first tap opens a confirmation dialog. Its own "Log out" clears Facebook's token, so
        // the button offers sign-in again.
        RowTaps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Log out");

        signInWithFacebook(intro, "fb-token-anna");
        RowTaps.await(auth::isLoggedIn);
        assertEquals("user-anna", auth.currentUserInsideId());
        assertTrue(auth.credentials().get("authentication-client").toString().startsWith("client-"));
        assertTrue(ShowGuideTestSupport.visibleTexts(screen).contains("You have successfully signed in."));
    }

    /** Taps the Facebook button; Facebook's login activity, which the tap starts, returns the token. */
    private static void signInWithFacebook(IntroActivity intro, String token) throws Exception {
        RowTaps.tap(intro.getWindow().getDecorView(), "Continue with Facebook");
        ShadowActivity.IntentForResult facebook = shadowOf(intro).getNextStartedActivityForResult();
        // Checks that the tap started Facebook's login activity, so the result below answers that
        // request.
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
        shadowOf(intro).receiveResult(facebook.intent, Activity.RESULT_OK, facebookAnswers(facebook.intent, token));
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().trim();
    }

    /** Starts the app, taps the home screen's Menu tile and the Sign in row, and starts the intro the app asked for. */
    private static IntroActivity openSignInScreen() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        ShowGuideTestSupport.openFromMenu(activity, "Sign in");
        return Robolectric.buildActivity(IntroActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
    }

    /** What Facebook's login activity returns for the request it was started with: the user's access token. */
    private static Intent facebookAnswers(Intent started, String token) throws Exception {
        // The login request travels in the starting intent. The token reuses the request's
        // application id, so both refer to the same app.
        Parcelable request = started.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        String appId = (String) call(request, "getApplicationId");
        // "10001" is the token's user id, and the granted permissions are only email.
        AccessToken accessToken = new AccessToken(token, appId, "10001", Collections.singleton("email"), null, null, null, null, null);
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result") // the SDK's own, not public
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        // Needed because the method is not public.
        tokenResult.setAccessible(true);
        return new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, accessToken));
    }

    private static Object call(Object target, String method) throws Exception {
        // getDeclaredMethod finds only no-argument methods declared on the runtime class itself,
        // not inherited ones.
        Method m = target.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(target);
    }
}
