package com.talmevo.app.Account;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.talmevo.app.App;
import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.IntroActivity;
import com.talmevo.app.activities.ShowGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Proxy;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in screen's OAuth button ("ngn"): the provider's page, its callback with a code, the token, profile/auth. */
@RunWith(RobolectricTestRunner.class)
public class OAuthSignInTest {

    /**
     * Set by tapOAuthButton to the intro's decor view, where the first test looks for the success
     * text.
     */
    private View screen;

    @Test
    public void codeFromTheProvidersPageSignsTheUserIn() throws IOException {
        WebView page = tapOAuthButton();
        // The provider page must be fetched after the tap, because its URL is whatever the WebView
        // last loaded.
        redirect(page, signInAtProvider(page));
        DKAuthenticationManager auth = App.getContext().getAuthenticationManager();
        // Sign-in finishes off the main thread, so the looper runs until the manager reports a
        // user.
        RowTaps.await(auth::isLoggedIn);
        assertEquals("user-jonas", auth.currentUserInsideId());
        assertTrue(ShowGuideTestSupport.visibleTexts(screen).contains("You have successfully signed in."));
    }

    @Test
    public void wrongCodeLeavesTheUserSignedOutWithTheError() throws IOException {
        WebView page = tapOAuthButton();
        // Kept so the wait below can tell when a new dialog replaces the one showing the
        // provider's page.
        Dialog providersPage = ShadowDialog.getLatestDialog();
        // Only the code value changes; the rest of the callback URL stays as the provider sent it.
        redirect(page, signInAtProvider(page).replaceFirst("code=\\w+", "code=wrong-code"));
        // Compared by identity, so any newer dialog ends the wait, whatever it shows.
        RowTaps.await(() -> ShadowDialog.getLatestDialog() != providersPage);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("No credentials given", message.getText().toString().trim()); // profile/auth without a token
        assertFalse(App.getContext().getAuthenticationManager().isLoggedIn());
    }

    /** Starts the app, taps Sign in in the menu, starts the intro the app asked for and taps its OAuth button. */
    private WebView tapOAuthButton() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        ShowGuideTestSupport.openFromMenu(activity, "Sign in");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        screen = intro.getWindow().getDecorView();
        RowTaps.tap(screen, "Sign in with Virtual Market Place");
        // Reads the fragment's WebView field directly; the cast fails if the fragment is tagged
        // otherwise.
        return ((OAuthFragment) intro.getSupportFragmentManager().findFragmentByTag("OAUTH_FRAGMENT")).mWebView;
    }

    /** Loads the page the WebView was given, as a user of data.json signed in there: its redirect to the app's callback URL. */
    private static String signInAtProvider(WebView page) throws IOException {
        // Basic credentials of a user from data.json, sent to the URL the fragment loaded.
        Request request = new Request.Builder().url(shadowOf(page).getLastLoadedUrl())
                .header("Authorization", Credentials.basic("jonas.weber@example.com", "stand-jonas-2")).build();
        // Redirects are not followed, so the 302 and its Location come back instead of a request
        // to the app's callback URL.
        try (Response response = new OkHttpClient.Builder().followRedirects(false).build().newCall(request).execute()) {
            // Any other status means the page did not accept the sign-in.
            assertEquals(302, response.code());
            return response.header("Location");
        }
    }

    /** The page's redirect reaches the WebView's client as the WebView hands it over (only its URL is read). */
    private static void redirect(WebView page, String url) {
        // Every method answers with the URI; a client calling one that returns another type, such
        // as a boolean, would get a ClassCastException.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        // True means the client handled the callback itself instead of letting the WebView load
        // it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request));
    }
}
