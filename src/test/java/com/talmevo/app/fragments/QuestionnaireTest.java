/*
 * Checks that the questionnaire web view sends the sign-in headers with its requests. It first
 * loads with an empty token; after a sign-in through the "inside" service, the test waits until
 * the page has been loaded again with the session's credentials as its extra HTTP headers.
 */
package com.talmevo.app.fragments;

import android.webkit.WebView;

import com.talmevo.app.Account.AuthenticationManagerServiceINSIDE;
import com.talmevo.app.App;
import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The questionnaire web-app view, reloaded for the user who signs in. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    @Test
    public void questionnaireReloadsWithSignInHeaders() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        ShowGuideTestSupport.openFromMenu(activity, "Program", "Questionnaire");
        IKQuestionnaireController questionnaire = (IKQuestionnaireController) ShowGuideTestSupport.topFragment(activity);
        ShadowWebView webView = shadowOf((WebView) questionnaire.getView());
        assertEquals("http://127.0.0.1:8765/web/en/view/Questionnaire?layout=mobile", webView.getLastLoadedUrl());
        // Signed out, the header is present but empty, not missing.
        assertEquals("", webView.getLastAdditionalHttpHeaders().get("authentication-token"));

        AuthenticationManagerServiceINSIDE inside = (AuthenticationManagerServiceINSIDE)
                App.getContext().getAuthenticationManager().registeredAuthenticationServices().get("inside");
        // The callback is ignored; the reload of the web view is what the test waits for.
        inside.logIn("jonas.weber@example.com", "stand-jonas-2", (success, data, error) -> { });
        RowTaps.await(() -> !"".equals(webView.getLastAdditionalHttpHeaders().get("authentication-token")));
        // The full header map must equal the manager's credentials, not just carry the token.
        assertEquals(App.getContext().getAuthenticationManager().credentials(), webView.getLastAdditionalHttpHeaders());
    }
}
