/*
 * Sign-in slide for an intro slider. The user can authenticate through the Facebook login button,
 * two keyed external services ("ngn" and "mch") or the email account service keyed "inside", and
 * the slider may advance only once the shared authentication manager reports a login. onCreateView
 * binds and localizes every view, wires the Facebook callback and the click handlers, shows the
 * Default screen and then calls the host's viewDidLoad, so the host can apply the styling setters
 * to views that already exist. A tap either moves between the five LayoutState screens or starts a
 * request; each screen's visible views are a per-screen hide list plus the views turned off by the
 * show flags. A finished request clears the Busy overlay and then either switches to SignedIn and
 * notifies the host, or shows the error text in a dialog. Activity results reaching this fragment
 * are forwarded to the Facebook callback manager, which delivers the login outcome to the
 * registered callback.
 */
package com.talmevo.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.github.paolorotolo.appintro.ISlidePolicy;
import com.talmevo.app.Account.AuthenticationManagerService;
import com.talmevo.app.Account.AuthenticationManagerServiceINSIDE;
import com.talmevo.app.Account.AuthenticationServiceFacebook;
import com.talmevo.app.Account.DKAuthenticationManager;
import com.talmevo.app.App;
import com.talmevo.app.appkit.R;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.Completion;
import com.talmevo.app.util.Helper;

import de.bellavo.android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class SignInFragment extends Fragment implements View.OnClickListener, ISlidePolicy
{
    /**
     * Screens the card can show; setLayoutState maps each one to the set of views it hides.
     */
    private enum LayoutState
    {
        Default,
        LogIn,
        SignUp,
        Recovery,
        SignedIn
    }

    /**
     * Busy shows the overlay view and Idle hides it; see setActivityState.
     */
    public enum ActivityState
    {
        Idle,
        Busy
    }

    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is null whenever the fragment
     * is detached.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Shared manager from the App context; it supplies the login check for the slide policy and
     * the registered services looked up by key.
     */
    private DKAuthenticationManager authenticationManager;

    private ImageView backgroundImageView;
    private ImageView headerImageView;
    private TextView titleLabel;
    private TextView descriptionLabel;
    private LoginButton facebookButton;
    private Button twitterButton;
    private Button linkedInButton;
    private Button oAuthButton;
    private Button mchButton;
    private Button emailButton;
    private View loginContainer;
    private Button selectLoginButton;
    private Button cancelStartButton;
    private View forgotContainer;
    private Button selectForgotButton;
    private Button cancelLoginButton;
    private View signupContainer;
    private Button cancelForgotButton;
    private EditText tokenField;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText emailField;
    private EditText passwordField;
    private EditText passwordConfirmField;
    private View keepContainer;
    private TextView keepLabel;
    private View keepSwitch;
    private Button loginButton;
    private Button signupButton;
    private Button resetPasswordButton;
    private TextView termsDescription;
    private Button termsButton;
    private TextView salutationLabel;
    private Button logoutButton;
    private View overlay;
    private View activityIndicator;

    /**
     * Last screen passed to setLayoutState; it is only written here, so views change only through
     * setLayoutState.
     */
    private LayoutState layoutState = LayoutState.Default;
    private ActivityState activityState = ActivityState.Idle;

    /**
     * Created in onCreateView and fed by onActivityResult; the Facebook LoginButton reports its
     * result through it.
     */
    CallbackManager callbackManager;

    /**
     * Show flags read by disabledLinearViews. Email, Facebook and sign-up start on and the rest
     * start off; a change takes effect at the next setLayoutState call, not immediately.
     */
    boolean showsEmail = true;
    boolean showsFacebook = true;
    boolean showsTwitter = false;
    boolean showsLinkedIn = false;
    boolean showsOAuth = false;
    boolean showsMch = false;
    boolean showsKeepLoggedIn = false;
    boolean showsAccessCode = false;
    boolean showsSignUp = true;
    boolean showsLogOut = false;

    /**
     * The slider asks this before moving past the slide, so the user can leave it only while the
     * authentication manager reports a logged-in account.
     */
    @Override
    public boolean isPolicyRespected()
    {
        return authenticationManager.isLoggedIn();
    }

    /**
     * Blocked attempts to advance are ignored, so the slide stays put with no message.
     */
    public void onUserIllegallyRequestedNextPage()
    {
        // do nothing
    }

    public SignInFragment()
    {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty; the fragment is configured through the setters after its
     * views exist, not through arguments.
     */
    public static SignInFragment newInstance()
    {
        SignInFragment fragment = new SignInFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getArguments();

        // Fetched in onCreate, so isPolicyRespected and every click handler depend on onCreate
        // having run first.
        authenticationManager = App.getContext().getAuthenticationManager();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching; the returned root is handed back to the fragment manager,
        // which attaches it.
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);

        backgroundImageView = (ImageView) view.findViewById(R.id.background_image_view);
        headerImageView = (ImageView) view.findViewById(R.id.header_image_view);
        titleLabel = (TextView) view.findViewById(R.id.title_label);
        descriptionLabel = (TextView) view.findViewById(R.id.description_label);
        facebookButton = (LoginButton) view.findViewById(R.id.facebook_button);
        twitterButton = (Button) view.findViewById(R.id.twitter_button);
        linkedInButton = (Button) view.findViewById(R.id.linked_in_button);
        oAuthButton = (Button) view.findViewById(R.id.oauth_button);
        mchButton = (Button) view.findViewById(R.id.mch_button);
        emailButton = (Button) view.findViewById(R.id.email_button);
        loginContainer = view.findViewById(R.id.login_container);
        selectLoginButton = (Button) view.findViewById(R.id.select_login_button);
        cancelStartButton = (Button) view.findViewById(R.id.cancel_start_button);
        forgotContainer = view.findViewById(R.id.forgot_container);
        selectForgotButton = (Button) view.findViewById(R.id.select_forgot_button);
        cancelLoginButton = (Button) view.findViewById(R.id.cancel_login_button);
        signupContainer = view.findViewById(R.id.signup_container);
        cancelForgotButton = (Button) view.findViewById(R.id.cancel_forgot_button);
        tokenField = (EditText) view.findViewById(R.id.token_field);
        firstNameField = (EditText) view.findViewById(R.id.first_name_field);
        lastNameField = (EditText) view.findViewById(R.id.last_name_field);
        emailField = (EditText) view.findViewById(R.id.email_field);
        passwordField = (EditText) view.findViewById(R.id.password_field);
        passwordConfirmField = (EditText) view.findViewById(R.id.password_confirm_field);
        keepContainer = view.findViewById(R.id.keep_container);
        keepLabel = (TextView) view.findViewById(R.id.keep_label);
        keepSwitch = view.findViewById(R.id.keep_switch);
        loginButton = (Button) view.findViewById(R.id.login_button);
        signupButton = (Button) view.findViewById(R.id.signup_button);
        resetPasswordButton = (Button) view.findViewById(R.id.reset_password_button);
        termsDescription = (TextView) view.findViewById(R.id.terms_description);
        termsButton = (Button) view.findViewById(R.id.terms_button);
        salutationLabel = (TextView) view.findViewById(R.id.salutation_label);
        logoutButton = (Button) view.findViewById(R.id.logout_button);
        overlay = view.findViewById(R.id.overlay);
        activityIndicator = view.findViewById(R.id.activity_indicator);

        // Every visible string goes through LanguageManager, keyed by its English text; the
        // Facebook button keeps its own label because it is not set here.
        titleLabel.setText(LanguageManager.getInstance().getString("Welcome"));
        descriptionLabel.setText(LanguageManager.getInstance().getString("Please log in to use additional features or sign up if you do not have an account."));
        twitterButton.setText(LanguageManager.getInstance().getString("Sign in with Twitter"));
        linkedInButton.setText(LanguageManager.getInstance().getString("Sign in with Linked In"));
        oAuthButton.setText(LanguageManager.getInstance().getString("Sign in with Virtual Market Place"));
        mchButton.setText(LanguageManager.getInstance().getString("Sign in with MCH"));
        emailButton.setText(LanguageManager.getInstance().getString("Sign in with Email"));
        selectLoginButton.setText(LanguageManager.getInstance().getString("You already have an Account?"));
        cancelStartButton.setText(LanguageManager.getInstance().getString("Cancel"));
        selectForgotButton.setText(LanguageManager.getInstance().getString("Forgot Password"));
        cancelLoginButton.setText(LanguageManager.getInstance().getString("Cancel"));
        cancelForgotButton.setText(LanguageManager.getInstance().getString("Cancel"));
        firstNameField.setHint(LanguageManager.getInstance().getString("first name"));
        lastNameField.setHint(LanguageManager.getInstance().getString("last name"));
        emailField.setHint(LanguageManager.getInstance().getString("email"));
        passwordField.setHint(LanguageManager.getInstance().getString("password"));
        passwordConfirmField.setHint(LanguageManager.getInstance().getString("password confirmation"));
        keepLabel.setText(LanguageManager.getInstance().getString("Keep me logged in?"));
        loginButton.setText(LanguageManager.getInstance().getString("Log In"));
        signupButton.setText(LanguageManager.getInstance().getString("Register"));
        resetPasswordButton.setText(LanguageManager.getInstance().getString("Reset Password"));
        termsDescription.setText(LanguageManager.getInstance().getString("By signing in you agree to our"));
        termsButton.setText(LanguageManager.getInstance().getString("Terms of Service"));
        salutationLabel.setText(LanguageManager.getInstance().getString("You have successfully signed in."));
        logoutButton.setText(LanguageManager.getInstance().getString("Log Out"));

        EditText[] editTexts = new EditText[]{tokenField, firstNameField, lastNameField, emailField, passwordField, passwordConfirmField};
        Button[] roundedColoredButtons = new Button[]{facebookButton, twitterButton, linkedInButton, oAuthButton, mchButton, emailButton};

        // Provider buttons whose layout background is a plain colour get a rounded shape in the
        // same colour; any other background kind is left unchanged.
        for (Button button : roundedColoredButtons)
        {
            Drawable background = button.getBackground();

            if (background instanceof ColorDrawable)
            {
                button.setBackground(Helper.createRoundedBackground(((ColorDrawable) background).getColor()));
            }
        }

        // The SDK is initialised before the callback manager is created and before the login
        // button is configured, because the button and the callback manager are used right after
        // this.
        FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        // Asks Facebook only for the email permission.
        facebookButton.setReadPermissions("email");
        // Binds the button to this fragment, so the Facebook login activity returns its result to
        // this fragment's onActivityResult instead of the host's.
        facebookButton.setFragment(this);
        // Callback registration
        facebookButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult loginResult)
            {
                // The overlay goes up only when Facebook reports success, because the app's own
                // service still has to complete the sign-in with the Facebook result.
                setActivityState(ActivityState.Busy);

                // The "facebook" entry is cast to the Facebook-specific type, so it must be
                // registered under that key as that class or the cast throws ClassCastException.
                AuthenticationServiceFacebook service = (AuthenticationServiceFacebook) authenticationManager.registeredAuthenticationServices().get("facebook");

                service.facebookButtonDidSucceed(loginResult, new Completion()
                {
                    @Override
                    public void onResponse(boolean success, Object data, String errors)
                    {
                        // Success leaves the overlay, moves to SignedIn and informs the host, in
                        // that order, so the host sees the signed-in screen when it is told.
                        if (success)
                        {
                            setActivityState(ActivityState.Idle);
                            setLayoutState(LayoutState.SignedIn);

                            signInSuccess();
                        }
                        else if (errors == null)
                        {
                            // A failure without error text only drops the overlay, with no dialog
                            // and no host error callback.
                            setActivityState(ActivityState.Idle);
                        }
                        else
                        {
                            setActivityState(ActivityState.Idle);
                            signInError(errors);
                        }
                    }
                });
            }

            // Cancel and error from Facebook only log; no overlay was raised for them, so the
            // screen stays interactive as it was.
            @Override
            public void onCancel()
            {
                Log.d("cancel!");
            }

            @Override
            public void onError(FacebookException exception)
            {
                Log.d("error!");
            }
        });

        // The Facebook button gets no click listener here, because its taps are handled by the
        // LoginButton itself.
        twitterButton.setOnClickListener(this);
        linkedInButton.setOnClickListener(this);
        oAuthButton.setOnClickListener(this);
        mchButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        selectLoginButton.setOnClickListener(this);
        cancelStartButton.setOnClickListener(this);
        selectForgotButton.setOnClickListener(this);
        cancelLoginButton.setOnClickListener(this);
        cancelForgotButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        signupButton.setOnClickListener(this);
        resetPasswordButton.setOnClickListener(this);
        termsButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // Starts on Default without animation. The show flags set by the host in viewDidLoad below
        // are applied only at the next screen change.
        setLayoutState(LayoutState.Default);

        // Called last, after all views are bound and wired, so the host can safely call the
        // styling setters and show flags from here. mListener is set by onAttach, which runs
        // before this method.
        mListener.viewDidLoad(this);

        return view;
    }

    @Override
    public void onClick(View view)
    {
        // Facebook sign-in runs through its own callback, and Twitter and LinkedIn start nothing
        // here, so these taps only reach the keyboard hide at the end.
        if (view == facebookButton || view == twitterButton || view == linkedInButton)
        {
            // nothing to do here
        }
        else if (view == oAuthButton)
        {
            setActivityState(ActivityState.Busy);

            // The external service is looked up under the key "ngn"; if nothing is registered
            // under that key, the call below throws a NullPointerException.
            AuthenticationManagerService service = authenticationManager.registeredAuthenticationServices().get("ngn");

            // The fragment itself is passed to the service, which receives the fragment context
            // for its sign-in flow; the completion arrives later.
            service.authenticateWithCompletion(this, new Completion()
            {
                @Override
                public void onResponse(boolean success, Object data, String errors)
                {
                    if (success)
                    {
                        setActivityState(ActivityState.Idle);
                        setLayoutState(LayoutState.SignedIn);

                        signInSuccess();
                    }
                    else
                    {
                        setActivityState(ActivityState.Idle);

                        // A null error string means the failure is silent: the overlay drops but
                        // no dialog or host error callback follows.
                        if (errors != null)
                        {
                            signInError(errors);
                        }
                    }
                }
            });
        }
        else if (view == mchButton)
        {
            setActivityState(ActivityState.Busy);

            // Same flow as the "ngn" branch but with the service registered under "mch".
            AuthenticationManagerService service = authenticationManager.registeredAuthenticationServices().get("mch");

            service.authenticateWithCompletion(this, new Completion()
            {
                @Override
                public void onResponse(boolean success, Object data, String errors)
                {
                    if (success)
                    {
                        setActivityState(ActivityState.Idle);
                        setLayoutState(LayoutState.SignedIn);

                        signInSuccess();
                    }
                    else
                    {
                        setActivityState(ActivityState.Idle);

                        if (errors != null)
                        {
                            signInError(errors);
                        }
                    }
                }
            });
        }
        else if (view == emailButton)
        {
            // The email entry opens registration when sign-up is allowed and goes straight to the
            // login form otherwise.
            if (showsSignUp)
            {
                setLayoutState(LayoutState.SignUp, true);
            }
            else
            {
                setLayoutState(LayoutState.LogIn, true);
            }
        }
        else if (view == selectLoginButton)
        {
            setLayoutState(LayoutState.LogIn, true);
        }
        else if (view == cancelStartButton)
        {
            setLayoutState(LayoutState.Default, true);
        }
        else if (view == selectForgotButton)
        {
            setLayoutState(LayoutState.Recovery, true);
        }
        else if (view == cancelLoginButton)
        {
            // Cancelling login goes back to registration when sign-up is shown, otherwise to the
            // start screen. This mirrors the email button, so cancel returns to the screen that
            // the email button opened.
            if (showsSignUp)
            {
                setLayoutState(LayoutState.SignUp, true);
            }
            else
            {
                setLayoutState(LayoutState.Default, true);
            }
        }
        else if (view == cancelForgotButton)
        {
            setLayoutState(LayoutState.LogIn, true);
        }
        else if (view == loginButton)
        {
            // Overlay first, so further taps are covered while the request runs.
            setActivityState(ActivityState.Busy);

            // The account service is registered under "inside" and is cast to its concrete class
            // to reach logIn, signUp and requestPasswordRecovery.
            AuthenticationManagerServiceINSIDE service = (AuthenticationManagerServiceINSIDE) authenticationManager.registeredAuthenticationServices().get("inside");

            // The field map is built twice here, once per value; both read the current text of the
            // email and password fields.
            service.logIn(userData().get("email"), userData().get("password"), new Completion()
            {
                @Override
                public void onResponse(boolean success, Object data, String errors)
                {
                    if (success)
                    {
                        setActivityState(ActivityState.Idle);
                        setLayoutState(LayoutState.SignedIn);

                        signInSuccess();
                    }
                    else
                    {
                        setActivityState(ActivityState.Idle);

                        if (errors != null)
                        {
                            signInError(errors);
                        }
                    }
                }
            });
        }
        else if (view == signupButton)
        {
            setActivityState(ActivityState.Busy);

            AuthenticationManagerServiceINSIDE service = (AuthenticationManagerServiceINSIDE) authenticationManager.registeredAuthenticationServices().get("inside");

            // Registration sends the whole field map, including names, password confirmation and
            // access code, even when those fields are hidden.
            service.signUp(userData(), new Completion()
            {
                @Override
                public void onResponse(boolean success, Object data, String errors)
                {
                    if (success)
                    {
                        setActivityState(ActivityState.Idle);
                        setLayoutState(LayoutState.SignedIn);

                        signInSuccess();
                    }
                    else
                    {
                        setActivityState(ActivityState.Idle);

                        // Unlike the other branches, every sign-up failure goes through
                        // signInError, whether or not the error text is null.
                        signInError(errors);
                    }
                }
            });
        }
        else if (view == resetPasswordButton)
        {
            AuthenticationManagerServiceINSIDE service = (AuthenticationManagerServiceINSIDE) authenticationManager.registeredAuthenticationServices().get("inside");

            // Only the email field is sent for recovery.
            service.requestPasswordRecovery(userData().get("email"), new Completion()
            {
                @Override
                public void onResponse(boolean success, Object data, String errors)
                {
                    if (success)
                    {
                        setActivityState(ActivityState.Idle);
                        // Both outcomes return to the start screen and drop the overlay; only the
                        // dialog text differs, either the localized confirmation or the service's
                        // error string.
                        setLayoutState(LayoutState.Default);

                        if (getContext() != null)
                        {
                            // getContext is null once the fragment is detached, so a late answer
                            // shows no dialog instead of building one without a context.
                            AlertDialog dialog = new AlertDialog.Builder(getContext())
                                    .setMessage(LanguageManager.getInstance().getString("Password recovery instructions have been sent to your email address."))
                                    .setNeutralButton(android.R.string.ok, null).show();
                        }
                    }
                    else
                    {
                        setActivityState(ActivityState.Idle);
                        setLayoutState(LayoutState.Default);

                        if (getContext() != null)
                        {
                            AlertDialog dialog = new AlertDialog.Builder(getContext())
                                    .setMessage(errors)
                                    .setNeutralButton(android.R.string.ok, null).show();
                        }
                    }
                }
            });
        }
        else if (view == termsButton)
        {
            // The host decides how to show the terms.
            mListener.requstTermsPage();
        }
        else if (view == logoutButton)
        {

        }

        // Runs after every tap, including request taps, right after the request starts and not
        // when it completes.
        mListener.requestHideKeyboard();
    }

    public void setBackgroundColor(String hex)
    {

    }

    /**
     * Null check because completions can arrive after onDetach has cleared the listener.
     */
    private void signInSuccess()
    {
        if (mListener != null)
        {
            mListener.onSignInSuccess(this);
        }
    }

    /**
     * Shows the message when still attached, then informs the host. Each part is guarded on its
     * own, so a detached fragment skips both without failing.
     */
    private void signInError(String message)
    {
        if (getContext() != null)
        {
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setMessage(message)
                    .setNeutralButton(android.R.string.ok, null).show();
        }

        if (mListener != null)
        {
            mListener.onSignInError(this);
        }
    }

    /**
     * Forwarding to the callback manager is what delivers Facebook's login result to the callback
     * registered in onCreateView. This relies on onCreateView having created callbackManager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // The host must implement the listener. Any other context fails at attach time, rather
        // than with a NullPointerException on the first callback.
        if (context instanceof OnFragmentInteractionListener)
        {
            mListener = (OnFragmentInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared so completions that arrive later skip the host callbacks through the null
        // checks.
        mListener = null;
    }

    /**
     * Callbacks the host activity must provide: view ready, sign-in succeeded or failed, terms
     * requested and keyboard hide requested.
     */
    public interface OnFragmentInteractionListener
    {
        void viewDidLoad(SignInFragment fragment);

        void onSignInSuccess(SignInFragment fragment);

        void requstTermsPage();

        void onSignInError(SignInFragment fragment);

        void requestHideKeyboard();
    }

    /**
     * Snapshot of all six text fields under fixed keys; empty fields give empty strings and never
     * nulls. A new map is built on each call, so it always reflects the current text.
     */
    private HashMap<String, String> userData()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("first_name", firstNameField.getText().toString());
        map.put("last_name", lastNameField.getText().toString());
        map.put("email", emailField.getText().toString());
        map.put("password", passwordField.getText().toString());
        map.put("password_confirmation", passwordConfirmField.getText().toString());
        map.put("access_code", tokenField.getText().toString());
        return map;
    }

    /**
     * Show flag setters only store the value; the views change at the next setLayoutState.
     */
    public void setShowsEmail(boolean shows)
    {
        showsEmail = shows;
    }

    public void setShowsFacebook(boolean shows)
    {
        showsFacebook = shows;
    }

    public void setShowsTwitter(boolean shows)
    {
        showsTwitter = shows;
    }

    public void setShowsLinkedIn(boolean shows)
    {
        showsLinkedIn = shows;
    }

    public void setShowsOAuth(boolean shows)
    {
        showsOAuth = shows;
    }

    public void setShowsMch(boolean shows)
    {
        showsMch = shows;
    }

    public void setShowsKeepLoggedIn(boolean shows)
    {
        showsKeepLoggedIn = shows;
    }

    public void setShowsAccessCode(boolean shows)
    {
        showsAccessCode = shows;
    }

    public void setShowsSignUp(boolean shows)
    {
        showsSignUp = shows;
    }

    public void setShowsLogOut(boolean shows)
    {
        showsLogOut = shows;
    }

    /**
     * Every view the screen switching controls. Views not in this list, such as the background
     * image, overlay, indicator and the small select and cancel buttons, are never shown or hidden
     * by setLayoutState, so their visibility comes from the layout or their containers.
     */
    private View[] allLinearViews()
    {
        return new View[]{headerImageView, titleLabel, descriptionLabel, facebookButton, twitterButton, linkedInButton, oAuthButton, mchButton, emailButton, signupContainer, loginContainer, forgotContainer, tokenField, firstNameField, lastNameField, emailField, passwordField, passwordConfirmField, keepContainer, loginButton, signupButton, resetPasswordButton, termsDescription, termsButton, salutationLabel, logoutButton};
    }

    /**
     * Collects the views whose show flag is off, one per flag, into a fresh set each call.
     * setLayoutState hides these on every screen, whatever that screen's own list says.
     */
    private HashSet<View> disabledLinearViews()
    {
        HashSet<View> views = new HashSet<>();

        if (!showsEmail)
        {
            views.add(emailButton);
        }

        if (!showsFacebook)
        {
            views.add(facebookButton);
        }

        if (!showsTwitter)
        {
            views.add(twitterButton);
        }

        if (!showsLinkedIn)
        {
            views.add(linkedInButton);
        }

        if (!showsOAuth)
        {
            views.add(oAuthButton);
        }

        if (!showsMch)
        {
            views.add(mchButton);
        }

        if (!showsKeepLoggedIn)
        {
            views.add(keepContainer);
        }

        if (!showsAccessCode)
        {
            views.add(tokenField);
        }

        if (!showsSignUp)
        {
            views.add(signupButton);
        }

        if (!showsLogOut)
        {
            views.add(logoutButton);
        }

        return views;
    }

    /**
     * Non-animated shortcut; the boolean is accepted by the two-argument form but does not change
     * what it does.
     */
    private void setLayoutState(LayoutState state)
    {
        setLayoutState(state, false);
    }

    /**
     * Visible views are the complement of the screen's hide list plus the disabled views. Example
     * for LogIn with the default flags: 18 listed views plus the disabled twitter, LinkedIn,
     * OAuth, MCH, keep, token and logout views are hidden, leaving header, login container, email
     * and password fields, login button and terms text and button visible, 7 of 26.
     */
    private void setLayoutState(LayoutState state, boolean animated)
    {
        layoutState = state;

        View[] activeViews = null;

        // each state lists the views that get hidden
        switch (state)
        {
            case Default:
                activeViews = new View[]{signupContainer, loginContainer, forgotContainer, tokenField, firstNameField, lastNameField, emailField, passwordField, passwordConfirmField, keepContainer, loginButton, signupButton, resetPasswordButton, salutationLabel, logoutButton};
                break;
            case LogIn:
                activeViews = new View[]{titleLabel, descriptionLabel, facebookButton, twitterButton, linkedInButton, oAuthButton, mchButton, emailButton, signupContainer, forgotContainer, tokenField, firstNameField, lastNameField, passwordConfirmField, signupButton, resetPasswordButton, salutationLabel, logoutButton};
                break;
            case SignUp:
                activeViews = new View[]{titleLabel, descriptionLabel, facebookButton, twitterButton, linkedInButton, oAuthButton, mchButton, emailButton, loginContainer, forgotContainer, loginButton, resetPasswordButton, salutationLabel, logoutButton};
                break;
            case Recovery:
                activeViews = new View[]{titleLabel, descriptionLabel, facebookButton, twitterButton, linkedInButton, oAuthButton, mchButton, emailButton, signupContainer, loginContainer, tokenField, firstNameField, lastNameField, passwordField, passwordConfirmField, keepContainer, loginButton, signupButton, termsDescription, termsButton, salutationLabel, logoutButton};
                break;
            case SignedIn:
                activeViews = new View[]{titleLabel, descriptionLabel, facebookButton, twitterButton, linkedInButton, oAuthButton, mchButton, emailButton, signupContainer, loginContainer, forgotContainer, tokenField, firstNameField, lastNameField, emailField, passwordField, passwordConfirmField, keepContainer, loginButton, signupButton, resetPasswordButton, termsDescription, termsButton};
                break;
        }

        // Each case assigns the array, so it is never null here for the five defined states.
        HashSet<View> activeViewsSet = new HashSet<>(Arrays.asList(activeViews));
        HashSet<View> disabledViewSet = disabledLinearViews();

        // Merging the disabled views means a turned-off view stays GONE even on a screen that
        // would show it.
        activeViewsSet.addAll(disabledViewSet);

        HashSet<View> inactiveViews = activeViewsSet;
        HashSet<View> allViews = new HashSet<>(Arrays.asList(allLinearViews()));
        HashSet<View> activeViews1 = allViews;
        // allViews is modified in place, so it becomes the visible set: all 26 views minus every
        // hidden one.
        activeViews1.removeAll(inactiveViews);

        // Each controlled view is set on every call, so the result does not depend on which screen
        // came before.
        for (View inactiveView: inactiveViews)
        {
            inactiveView.setVisibility(View.GONE);
        }

        for (View activeView: activeViews1)
        {
            activeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the overlay is toggled; the activity indicator view is left as the layout defines it.
     */
    public void setActivityState(ActivityState state)
    {
        activityState = state;

        if (activityState == ActivityState.Busy)
        {
            overlay.setVisibility(View.VISIBLE);
        }
        else
        {
            overlay.setVisibility(View.GONE);
        }
    }

    public void setBackgroundImage(Bitmap image)
    {
        if (image != null)
        {
            backgroundImageView.setImageBitmap(image);
        }
    }

    /**
     * Null leaves the current header image. Otherwise the view is sized to the full width and to
     * the bitmap's pixel height, so a bitmap 300 pixels high gives a header 300 pixels tall
     * whatever the screen density.
     */
    public void setHeaderImage(Bitmap image)
    {
        if (image != null)
        {
            headerImageView.setImageBitmap(image);

            // The params are LinearLayout params, matching a header that sits in a LinearLayout.
            LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, image.getHeight());
            headerImageView.setLayoutParams(headerLayoutParams);
        }
    }

    /**
     * Font setters take the size as text. Float.parseFloat throws NumberFormatException on
     * non-numeric input, and TextView.setTextSize(float) reads the value as scaled pixels, so "18"
     * gives 18sp. Typeface.create falls back to the default face when the family name is unknown.
     */
    public void setTitleFont(String fontFamily, String fontSize)
    {
        float size = Float.parseFloat(fontSize);
        Typeface titleFont = Typeface.create(fontFamily, Typeface.NORMAL);

        titleLabel.setTypeface(titleFont);
        titleLabel.setTextSize(size);
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
     * IllegalArgumentException on anything it cannot parse, so "#FF0000" gives opaque red.
     */
    public void setTitleTextColor(String hex)
    {
        titleLabel.setTextColor(Color.parseColor(hex));
    }

    /**
     * The body text style covers the description, keep-logged-in label and salutation, but not the
     * title, which has its own setter.
     */
    public void setDefaultFont(String fontFamily, String fontSize)
    {
        float size = Float.parseFloat(fontSize);
        Typeface defaultFont = Typeface.create(fontFamily, Typeface.NORMAL);

        descriptionLabel.setTypeface(defaultFont);
        descriptionLabel.setTextSize(size);

        keepLabel.setTypeface(defaultFont);
        keepLabel.setTextSize(size);

        salutationLabel.setTypeface(defaultFont);
        salutationLabel.setTextSize(size);
    }

    /**
     * The same colour string is parsed again for each of the three labels, so an unparsable value
     * throws before the first label changes.
     */
    public void setDefaultTextColor(String hex)
    {
        descriptionLabel.setTextColor(Color.parseColor(hex));
        keepLabel.setTextColor(Color.parseColor(hex));
        salutationLabel.setTextColor(Color.parseColor(hex));
    }

    /**
     * All three colours are parsed before any field changes, so a bad value throws and leaves
     * every field as it was.
     */
    public void setTextFieldColors(String fieldColor, String hintColor, String textColor)
    {
        // This single rounded background instance is set on all six fields.
        Drawable background = Helper.createRoundedBackground(Color.parseColor(fieldColor));
        int hintColorParsed = Color.parseColor(hintColor);
        int textColorParsed = Color.parseColor(textColor);

        tokenField.setBackground(background);
        firstNameField.setBackground(background);
        lastNameField.setBackground(background);
        emailField.setBackground(background);
        passwordField.setBackground(background);
        passwordConfirmField.setBackground(background);

        tokenField.setHintTextColor(hintColorParsed);
        firstNameField.setHintTextColor(hintColorParsed);
        lastNameField.setHintTextColor(hintColorParsed);
        emailField.setHintTextColor(hintColorParsed);
        passwordField.setHintTextColor(hintColorParsed);
        passwordConfirmField.setHintTextColor(hintColorParsed);

        tokenField.setTextColor(textColorParsed);
        firstNameField.setTextColor(textColorParsed);
        lastNameField.setTextColor(textColorParsed);
        emailField.setTextColor(textColorParsed);
        passwordField.setTextColor(textColorParsed);
        passwordConfirmField.setTextColor(textColorParsed);
    }

    /**
     * Applies one family and size to all six text fields, including the access code field, whether
     * or not it is visible.
     */
    public void setTextFieldFont(String fontFamily, String fontSize)
    {
        float size = Float.parseFloat(fontSize);
        Typeface font = Typeface.create(fontFamily, Typeface.NORMAL);

        tokenField.setTypeface(font);
        tokenField.setTextSize(size);

        firstNameField.setTypeface(font);
        firstNameField.setTextSize(size);

        lastNameField.setTypeface(font);
        lastNameField.setTextSize(size);

        emailField.setTypeface(font);
        emailField.setTextSize(size);

        passwordField.setTypeface(font);
        passwordField.setTextSize(size);

        passwordConfirmField.setTypeface(font);
        passwordConfirmField.setTextSize(size);
    }

    /**
     * Only the typeface of the terms text is set; a fontSize that is not a number still throws
     * when it is parsed.
     */
    public void setSmallFont(String fontFamily, String fontSize)
    {
        float size = Float.parseFloat(fontSize);
        Typeface font = Typeface.create(fontFamily, Typeface.NORMAL);

        termsDescription.setTypeface(font);
    }

    public void setSmallTextColor(String hex)
    {
        termsDescription.setTextColor(Color.parseColor(hex));
    }

    /**
     * Covers the six provider buttons and the three action buttons. The colour setter below covers
     * only the three action buttons, so provider buttons keep their layout text colour.
     */
    public void setDefaultButtonFont(String fontFamily, String fontSize)
    {
        float size = Float.parseFloat(fontSize);
        Typeface font = Typeface.create(fontFamily, Typeface.NORMAL);

        facebookButton.setTypeface(font);
        facebookButton.setTextSize(size);

        twitterButton.setTypeface(font);
        twitterButton.setTextSize(size);

        linkedInButton.setTypeface(font);
        linkedInButton.setTextSize(size);

        oAuthButton.setTypeface(font);
        oAuthButton.setTextSize(size);

        mchButton.setTypeface(font);
        mchButton.setTextSize(size);

        emailButton.setTypeface(font);
        emailButton.setTextSize(size);

        loginButton.setTypeface(font);
        loginButton.setTextSize(size);

        signupButton.setTypeface(font);
        signupButton.setTextSize(size);

        resetPasswordButton.setTypeface(font);
        resetPasswordButton.setTextSize(size);
    }

    /**
     * Text colour for the login, register and reset buttons.
     */
    public void setDefaultButtonTextColor(String hex)
    {
        loginButton.setTextColor(Color.parseColor(hex));
        signupButton.setTextColor(Color.parseColor(hex));
        resetPasswordButton.setTextColor(Color.parseColor(hex));
    }

    /**
     * The fill and border colours are parsed and passed to Helper.createRoundedBackground, and the
     * resulting background instance is shared by the three action buttons.
     */
    public void setDefaultButtonColors(String borderColor, String fillColor)
    {
        Drawable bg = Helper.createRoundedBackground(Color.parseColor(fillColor), 3, Color.parseColor(borderColor));

        loginButton.setBackground(bg);
        signupButton.setBackground(bg);
        resetPasswordButton.setBackground(bg);
    }

    /**
     * The style for the small link-like buttons: the select, cancel, terms and logout buttons.
     */
    public void setSmallButtonFont(String fontFamily, String fontSize)
    {
        float size = Float.parseFloat(fontSize);
        Typeface font = Typeface.create(fontFamily, Typeface.NORMAL);

        selectLoginButton.setTypeface(font);
        selectLoginButton.setTextSize(size);

        selectForgotButton.setTypeface(font);
        selectForgotButton.setTextSize(size);

        cancelStartButton.setTypeface(font);
        cancelStartButton.setTextSize(size);

        cancelLoginButton.setTypeface(font);
        cancelLoginButton.setTextSize(size);

        cancelForgotButton.setTypeface(font);
        cancelForgotButton.setTextSize(size);

        termsButton.setTypeface(font);
        termsButton.setTextSize(size);

        logoutButton.setTypeface(font);
        logoutButton.setTextSize(size);
    }

    /**
     * An empty string is treated as no colour and leaves all seven buttons unchanged. Any other
     * value goes to Color.parseColor for each button, so "" is a no-op while "blue-ish" throws.
     */
    public void setSmallButtonTextColor(String hex)
    {
        if (hex.isEmpty()) return;
        selectLoginButton.setTextColor(Color.parseColor(hex));
        selectForgotButton.setTextColor(Color.parseColor(hex));
        cancelStartButton.setTextColor(Color.parseColor(hex));
        cancelLoginButton.setTextColor(Color.parseColor(hex));
        cancelForgotButton.setTextColor(Color.parseColor(hex));
        termsButton.setTextColor(Color.parseColor(hex));
        logoutButton.setTextColor(Color.parseColor(hex));
    }
}
