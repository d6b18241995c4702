/*
 * Holds the top-level settings of the configuration: the root view controller id, the
 * view-controller and routing id tables, account, intro and sign-in settings, and two flags. The
 * copy constructor copies the string and the booleans directly and calls deepCopy on each nested
 * settings object that is not null.
 */
package com.talmevo.app.interfaceKit;

/**
 Root element of the configuration.
 */
public class RootElement implements DeepCopyable<RootElement> {

    public String RootViewControllerId;
    /**
     * The fields are public and share their type names, so they can be read or assigned directly
     * as well as through the getters.
     */
    public ViewControllerIDs ViewControllerIDs;
    public RoutingIDs RoutingIDs;
    public boolean starFavorite;
    public AccountSettings AccountSettings;
    public Intro Intro;
    public SignInSettings SignInSettings;
    public boolean locationEnabled;

    public RootElement() {}

    public RootElement(RootElement that) {
        RootViewControllerId = that.RootViewControllerId;
        // A nested object that is null in the source stays null in the copy.
        if (that.ViewControllerIDs != null) ViewControllerIDs = that.ViewControllerIDs.deepCopy();
        if (that.RoutingIDs != null) RoutingIDs = that.RoutingIDs.deepCopy();
        starFavorite = that.starFavorite;
        if (that.AccountSettings != null) AccountSettings = that.AccountSettings.deepCopy();
        if (that.Intro != null) Intro = that.Intro.deepCopy();
        if (that.SignInSettings != null) SignInSettings = that.SignInSettings.deepCopy();
        locationEnabled = that.locationEnabled;
    }

    @Override
    public RootElement deepCopy() {
        return new RootElement(this);
    }

    /**
     * The getters return the stored instances, not copies, so changes made through them affect
     * this element.
     */
    public String getRootViewControllerId() {
        return RootViewControllerId;
    }

    public ViewControllerIDs getViewControllerIDs() {
        return ViewControllerIDs;
    }

    public RoutingIDs getRoutingIDs() {
        return RoutingIDs;
    }

    public boolean getStarFavorite() { return starFavorite; }

    public AccountSettings getAccountSettings() {
        return AccountSettings;
    }

    public Intro getIntro() {
        return Intro;
    }

    public com.talmevo.app.interfaceKit.SignInSettings getSignInSettings() {
        return SignInSettings;
    }
}
