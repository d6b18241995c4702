package com.talmevo.app.interfaceKit;

/**
 * Flags that choose which sign-in options are offered. Only email is on by default.
 */
public class SignInSettings implements DeepCopyable<SignInSettings> {

	/**
	 * Whether to provide the form for email and password authentication.
	 */
	public boolean showsEmail = true;

	/**
	 * Whether to provide an action for logging in via Facebook.
	 */
	public boolean showsFacebook = false;
	public boolean showsTwitter = false;
	public boolean showsOAuth = false;
	public boolean showsMch = false;
	public boolean showsKeepLoggedIn = false;
	public boolean showsAccessCode = false;

	/**
	 * Whether to provide an action for new users to register.
	 */
	public boolean showsSignUp = false;

	/**
	 * Whether to provide a log out button.
	 */
	public boolean showsLogOut = false;

	/**
	 * Optional, defines the view to navigate after successfully creating a new account.
	 */
	public String afterSignUpViewControllerId = null;

	public boolean reservationRefresh =  false;

	@Override
	public SignInSettings deepCopy() {
		return new SignInSettings(this);
	}

	public SignInSettings() {
	}
	
	/**
	 * An empty id counts as having no view, just like null.
	 */
	public boolean hasAfterSignUpView() {
		return !(this.afterSignUpViewControllerId == null || this.afterSignUpViewControllerId.isEmpty());
	}

	/**
	 * Every field must be listed here. A field without a line reverts to its default in any
	 * deepCopy.
	 */
	public SignInSettings(SignInSettings settings) {
		super();
		showsEmail = settings.showsEmail;
		showsFacebook = settings.showsFacebook;
		showsTwitter = settings.showsTwitter;
		showsOAuth = settings.showsOAuth;
		showsMch = settings.showsMch;
		showsKeepLoggedIn = settings.showsKeepLoggedIn;
		showsAccessCode = settings.showsAccessCode;
		showsSignUp = settings.showsSignUp;
		showsLogOut = settings.showsLogOut;
		afterSignUpViewControllerId = settings.afterSignUpViewControllerId;
		reservationRefresh = settings.reservationRefresh;
	}
	
}
