/*
 * Robolectric tests drive sign-in, registration, password reset and sign-out through the app's
 * real screens. Each test starts the show-guide activity, taps the menu's Sign in row, checks that
 * an intro activity was requested for a result, builds that intro from the same intent and taps
 * labelled views to reach a form. Fields are found by their hints, a button is tapped, and the
 * test waits until a new dialog appears or the authentication manager reports a login. Every test
 * shares the app context's authentication manager and starts with it signed out.
 */
package com.talmevo.app.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.talmevo.app.Account.DKAuthenticationManager;
import com.talmevo.app.App;
import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.IntroActivity;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.offline_data_client.OfflineDataClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu's Sign in row opens the intro's sign-in screen (login API tokens, registrations, forgot_password); Sign out. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Fetched again before each test; the tests check its login state, credentials, user id and
     * registered services.
     */
    private DKAuthenticationManager auth;

    @Before
    public void signedOut() {
        auth = App.getContext().getAuthenticationManager();
        // No account may be logged in at the start, so a session left over from another test fails
        // here instead of skewing later asserts.
        assertFalse(auth.isLoggedIn());
    }

    @Test
    public void signInWithEmailRejectsWrongPasswordThenSignsInAndOut() throws ReflectiveOperationException {
        View screen = openSignInScreen("Sign in with Email", "You already have an Account?");
        // With a wrong password, submit returns once an error dialog appears, and that dialog's
        // text is what gets checked.
        submit(screen, "Log In", "email", "anna.berg@example.com", "password", "wrong-pass");
        assertEquals("Invalid email or password.", dialogMessage());
        assertFalse(auth.isLoggedIn());

        submit(screen, "Log In", "email", "anna.berg@example.com", "password", "guide-anna-1");
        // submit can also return because a dialog appeared, so the login itself is awaited before
        // the on-screen confirmation is checked.
        RowTaps.await(auth::isLoggedIn);
        assertTrue(ShowGuideTestSupport.visibleTexts(screen).contains("You have successfully signed in."));
        assertTrue(auth.credentials().get("authentication-client").toString().startsWith("client-"));
        assertEquals("user-anna", auth.currentUserInsideId());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("talmevo-user_user-anna")); // her push channel

        ShowGuideActivity activity = ShowGuideTestSupport.startActivity(); // signing in restarts the activity
        // The offline client's listener count is taken before signing out, so the restarted
        // activity can be shown to leave the count unchanged.
        int statusListeners = statusListeners().size();
        ShowGuideTestSupport.openFromMenu(activity, "Sign out");
        ShadowLooper.idleMainLooper(); // signing out restarts the activity
        assertEquals(statusListeners, statusListeners().size()); // the old activity's sync listener is gone
        assertFalse(auth.isLoggedIn());
        // Sign-out must clear the stored token, the inside service's login and the user's push
        // topic together.
        assertEquals("", auth.credentials().get("authentication-token"));
        assertFalse(auth.registeredAuthenticationServices().get("inside").isLoggedIn());
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("talmevo-user_user-anna"));
    }

    @Test
    public void signUpReportsServerErrorsThenCreatesAUserThatIsSignedIn() {
        View screen = openSignInScreen("Sign in with Email");
        // System.nanoTime makes the address different on each run, so registering does not meet an
        // account made by an earlier run.
        String email = "lena.kraft." + System.nanoTime() + "@example.com";
        submit(screen, "Register", "first name", "Lena", "last name", "Kraft", "email", email,
                "password", "fair-lena-4", "password confirmation", "fair-lena-5");
        assertEquals("Password confirmation doesn't match Password", dialogMessage());
        assertFalse(auth.isLoggedIn());

        // Only the confirmation is refilled; the other fields keep the text typed on the same
        // screen in the first attempt.
        submit(screen, "Register", "password confirmation", "fair-lena-4");
        RowTaps.await(auth::isLoggedIn);
        assertTrue(auth.currentUserInsideId().startsWith("user-"));
    }

    @Test
    public void forgotPasswordPostsTheEmailAndShowsTheAnswer() {
        View screen = openSignInScreen("Sign in with Email", "You already have an Account?", "Forgot Password");
        submit(screen, "Reset Password", "email", "nobody@example.com");
        assertEquals("No account found for nobody@example.com", dialogMessage());

        // The same tap path is repeated to reach the reset form again before the second request.
        tapAll(screen, "Sign in with Email", "You already have an Account?", "Forgot Password");
        submit(screen, "Reset Password", "email", "mira.hoffmann@example.com");
        assertEquals("Password recovery instructions have been sent to your email address.", dialogMessage());
    }

    /** Starts the app, taps the home screen's Menu tile and its Sign in row, starts the intro the app asked for and taps through its buttons. */
    private View openSignInScreen(String... taps) {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        ShowGuideTestSupport.openFromMenu(activity, "Sign in");
        // Sign in starts the intro for a result; reusing the recorded intent gives the built intro
        // the same extras the app sent.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(IntroActivity.class.getName(), intent.getComponent().getClassName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
        return tapAll(intro.getWindow().getDecorView(), taps);
    }

    private static View tapAll(View root, String... taps) {
        for (String tap : taps) {
            RowTaps.tap(root, tap);
        }
        return root;
    }

    /** Fills the fields named by their hints (hint, text pairs), taps the button and waits for the answer. */
    private void submit(View root, String button, String... hintsAndTexts) {
        // Steps by two over hint and text pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last hint.
        for (int i = 0; i < hintsAndTexts.length; i += 2) {
            String hint = hintsAndTexts[i];
            ((EditText) RowTaps.first(root, v -> v instanceof EditText && hint.contentEquals(((EditText) v).getHint())))
                    .setText(hintsAndTexts[i + 1]);
        }
        // The dialog count is taken before the tap so the wait ends only on a newly shown dialog;
        // otherwise a dialog from an earlier submit would end it at once.
        int dialogs = ShadowDialog.getShownDialogs().size();
        RowTaps.tap(root, button);
        RowTaps.await(() -> ShadowDialog.getShownDialogs().size() > dialogs || auth.isLoggedIn());
    }

    private static Set<?> statusListeners() throws ReflectiveOperationException {
        // The private listener set is read by reflection, and its size is taken at the moment of
        // each call.
        Field field = OfflineDataClient.class.getDeclaredField("statusListeners");
        field.setAccessible(true);
        return (Set<?>) field.get(App.getContext().getOfflineDataClient());
    }

    private static String dialogMessage() {
        // The latest shown dialog's standard message view is read and trimmed before comparing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().trim();
    }
}
