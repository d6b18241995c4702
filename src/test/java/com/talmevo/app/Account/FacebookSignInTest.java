package com.talmevo.app.Account;

import com.facebook.AccessToken;
import com.facebook.login.LoginResult;
import com.talmevo.app.App;
import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J15: what the sign-in screen does once Facebook returns a token: header sign-in through profile/auth. */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {

    @Test
    public void facebookTokenSignsInThroughProfileAuthAndUnknownTokenIsRefused() {
        ShowGuideTestSupport.startActivity();
        DKAuthenticationManager auth = App.getContext().getAuthenticationManager();
        AuthenticationServiceFacebook facebook = (AuthenticationServiceFacebook) auth.registeredAuthenticationServices().get("facebook");

        AtomicReference<String> error = new AtomicReference<>();
        facebook.facebookButtonDidSucceed(login("fb-token-unknown"), (success, data, errors) -> error.set(errors));
        RowTaps.await(() -> error.get() != null);
        assertEquals("Unknown facebook access token\n", error.get());
        assertFalse(auth.isLoggedIn());

        facebook.facebookButtonDidSucceed(login("fb-token-anna"), (success, data, errors) -> { });
        RowTaps.await(auth::isLoggedIn);
        assertEquals("user-anna", auth.currentUserInsideId());
        assertTrue(auth.credentials().get("authentication-client").toString().startsWith("client-"));
    }

    private static LoginResult login(String token) {
        AccessToken accessToken = new AccessToken(token, "000000000000000", "10001", Collections.singleton("email"),
                null, null, null, null, null);
        return new LoginResult(accessToken, Collections.singleton("email"), Collections.<String>emptySet());
    }
}
