/*
 * Implements email-and-password authentication by keeping the credentials in memory. signUp and
 * requestPasswordRecovery send requests through DKLoginApiClient and turn the server's JSON reply
 * into error text with parseErrors. A successful sign-up goes on to logIn. logIn stores the
 * credentials and asks the delegate to authenticate, and clears them again if that fails.
 * isLoggedIn, confirmAuthentication and currentAuthenticationParameters all read that stored pair.
 */
package com.talmevo.app.Account;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.talmevo.app.dataKit.Completion;
import com.talmevo.app.dataKit.DKLoginApiClient;

import de.bellavo.android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationManagerServiceINSIDE implements  AuthenticationManagerService
{
    private Delegate delegate;
    private String name;

    /**
     * Kept in plain fields for the object's lifetime; both being non-empty is what counts as
     * logged in.
     */
    private String email;
    private String password;
    @Override
    public void setup(Delegate delegate, String name) {
        this.delegate = delegate;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean applicationDidFinishLaunching(Application application, HashMap launchOptions) {
        return false;
    }

    @Override
    public void applicationDidBecomeActive(Application application) {

    }

    /**
     * Copies email and password out of params before the request so that a successful reply can
     * log in with them. The Handler is bound to the calling thread, which therefore needs a
     * Looper, and the callback runs on that thread.
     */
    public void signUp(HashMap<String,String> params, final Completion completion){
        JSONObject jsonParams = new JSONObject(params);
        DKLoginApiClient client = new DKLoginApiClient();
        this.email = jsonParams.optString("email");
        this.password = jsonParams.optString("password");
        client.signUp(jsonParams, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                JSONObject object;
                // Stays as the reported error if parseErrors throws, for example when an error
                // object has no detail field.
                String errorString = "Couldn't parse server response";
                try {
                    object  = (JSONObject) message.obj;
                    errorString = parseErrors(object);
                } catch (JSONException e) {
                }
                // Null means the reply had no errors array or an empty one, which counts as
                // success.
                if (errorString != null ){
                    completion.onResponse(false, null, errorString);
                } else {
                    // Uses the fields set from params above, not the map itself.
                    logIn(email, password, completion);
                }
                return false;
            }
        }));
    }

    /**
     * A null or empty username or password fails at once with Invalid credentials, and the
     * delegate is never called.
     */
    public void logIn(String username, String password, final Completion completion){
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // Stored before the delegate call, so isLoggedIn already reports true while
            // authentication runs.
            this.email = username;
            this.password = password;
            delegate.didAuthenticate(this, new Completion() {
                @Override
                public void onResponse(boolean success, Object obj, String errorString) {
                    if (!success) {
                        email = null;
                        // Qualified because the parameter named password hides the field inside
                        // this method.
                        AuthenticationManagerServiceINSIDE.this.password= null;
                    }
                    completion.onResponse(success, obj, errorString);
                }
            });
        }
        else {
            completion.onResponse(false, null,"Invalid credentials");
        }
    }

    /**
     * Reports success only when parseErrors finds no errors; the same default parse message
     * applies as in signUp.
     */
    public void requestPasswordRecovery(String email, final Completion completion) {
        DKLoginApiClient client = new DKLoginApiClient();

        client.requestPassword(email, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                JSONObject object;
                String errorString = "Couldn't parse server response";
                try {
                    object  = (JSONObject) message.obj;
                    errorString = parseErrors(object);
                } catch (JSONException e) {
                }
                if (errorString != null ){
                    completion.onResponse(false, null, errorString);
                    return false;
                } else {
                    completion.onResponse(true, null, null);
                }
                return true;
            }
        }));
    }

    /**
     * Joins every entry into one line each. For [{"detail":"Email taken"}, "Unable to resolve host
     * x"] the result is "- Email taken\n- No internet Connection\n". A missing or empty array
     * returns null.
     */
    private String parseErrors(JSONObject object) throws  JSONException{
        String errorString = null;
        JSONArray errors = object.optJSONArray("errors");
        if (errors != null && errors.length() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < errors.length(); i++) {

                // The dash is added only when there are several errors, so a single error reads as
                // plain text.
                if (errors.length() > 1) {
                    builder.append("- ");
                }
                Object errorObject = errors.get(i);
                if (errorObject instanceof JSONObject){
                    JSONObject error = (JSONObject) errorObject;
                    builder.append(error.getString("detail"));
                }
                else if (errorObject instanceof String){
                    String errorStr = (String) errorObject;
                    // Host-resolution failures are replaced by a connectivity message.
                    if (errorStr.contains("Unable to resolve host")){
                        builder.append("No internet Connection");
                    }
                    else {
                        builder.append(errorStr);
                    }
                }
                else {
                    builder.append("Unknown");
                }
                builder.append("\n");
            }
            errorString = builder.toString();
        }
        return errorString;
    }

    @Override
    public void authenticateWithCompletion(Fragment fragment, Completion completion) {
        // Only logs; the completion is never called for this provider.
        Log.d("ERROR: Not applicable. Use concrete login/signUp/... methods instead");
    }

    @Override
    public void confirmAuthentication(Completion completion) {
        // Replays the stored pair. After logOut both values are null, so this fails with Invalid
        // credentials.
        logIn(email, password, completion);
    }

    @Override
    public boolean isLoggedIn() {
        // Checks local state only; no server call is made.
        return !TextUtils.isEmpty(email) && !TextUtils.isEmpty(password);
    }

    @Override
    public boolean logOut() {
        this.email = null;
        this.password = null;
        return true;
    }

    @Override
    public void fetchCurrentUserData(Completion completion) {
        // With no stored email the completion is not called at all.
        if (email != null) {
            completion.onResponse(true, email, null);
        }
    }

    @Override
    public String currentAuthenticationParameters() {
        JSONObject obj = new JSONObject();
        // When either value is missing, the result is the empty object {}.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)){
            try {
                obj.put("email", email);
                obj.put("password", password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj.toString();
    }

    @Override
    public HashMap currentAuthenticationHeaders() {
        // No headers are supplied; credentials are exposed only through
        // currentAuthenticationParameters.
        return null;
    }

    @Override
    public boolean openUrl(String url, Application application) {
        return false;
    }
}
