/*
 * Maps a page name to the fragment shown for that intro page. Copying a page copies only its name.
 */
package com.talmevo.app.interfaceKit;

import android.support.v4.app.Fragment;

import com.talmevo.app.App;
import com.talmevo.app.fragments.SignInFragment;
import com.talmevo.app.fragments.webview.IntroWebAppFragment;

public class IntroPage implements DeepCopyable<IntroPage> {

    String name = null;

    public IntroPage() {}

    public IntroPage(IntroPage that) { name = that.name; }

    @Override
    public IntroPage deepCopy() { return new IntroPage(this); }

    /**
     Creates the fragment associated with this page, or null for an unknown page name.
     */
    public Fragment createFragment (App application) {
        Fragment fragment = null;
        // A switch on a null String throws NullPointerException. name defaults to null, so it must
        // be set before this method is called.
        switch (name) {
            // The sign-in page copies each visibility flag from the application's sign-in settings
            // onto the new fragment.
            case "SignIn":
                fragment = SignInFragment.newInstance();
                SignInSettings settings = application.getSignInSettings();
                ((SignInFragment)fragment).setShowsEmail(settings.showsEmail);
                ((SignInFragment)fragment).setShowsFacebook(settings.showsFacebook);
                ((SignInFragment)fragment).setShowsTwitter(settings.showsTwitter);
                ((SignInFragment)fragment).setShowsAccessCode(settings.showsAccessCode);
                ((SignInFragment)fragment).setShowsOAuth(settings.showsOAuth);
                ((SignInFragment)fragment).setShowsMch(settings.showsMch);
                ((SignInFragment)fragment).setShowsSignUp(settings.showsSignUp);
                break;
            // The remaining four names each open the intro web app at a fixed index, from 0 to 3,
            // in the order listed.
            case "Interests":
                fragment = IntroWebAppFragment.newInstance("intro?index=0");
                break;
            case "Privacy":
                fragment = IntroWebAppFragment.newInstance("intro?index=1");
                break;
            case "Address":
                fragment = IntroWebAppFragment.newInstance("intro?index=2");
                break;
            case "Gender":
                fragment = IntroWebAppFragment.newInstance("intro?index=3");
                break;
        }
        // Any name not listed falls through the switch, and null is returned.
        return fragment;
    }
}
