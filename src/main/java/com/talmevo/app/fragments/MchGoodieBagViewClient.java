/*
 * Web view client that, after each page load, asks the authentication manager for the current
 * user's data. When that data comes back as a string, it writes it into two form fields on the
 * page by running injected JavaScript. Nothing is injected for signed-out users or failed fetches.
 */
package com.talmevo.app.fragments;

import android.webkit.WebView;

import com.talmevo.app.Account.DKAuthenticationManager;
import com.talmevo.app.App;
import com.talmevo.app.dataKit.Completion;

public class MchGoodieBagViewClient extends CustomWebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        fillUserEmail(view);
        super.onPageFinished(view, url);
    }

    public void fillUserEmail(final WebView view){
        DKAuthenticationManager authManager = App.getContext().getAuthenticationManager();

        if(authManager.isLoggedIn()){
            authManager.fetchCurrentUserData(new Completion() {
                @Override
                public void onResponse(boolean success, Object results, String error) {
                    if(success) {
                        String mail = null;
                        // Only a String result is used; any other result type leaves mail null, so
                        // no script runs.
                        if (results instanceof String) {
                            mail = (String) results;
                        }

                        if (mail != null) {
                            String script = "javascript:(function(){";
                            script += "document.getElementById('email_de').value = '%s';";
                            script += " document.getElementById('email_fr').value = '%s';";
                            script += "})()";

                            // Escape for use inside a single-quoted JS string literal
                            String escapedMail = mail.replace("\\", "\\\\").replace("'", "\\'");
                            // Both placeholders get the same escaped value, so the email_de and
                            // email_fr fields end up identical.
                            String finalScript = String.format(script, escapedMail, escapedMail);
                            view.loadUrl(finalScript);
                        }
                    }
                }
            });
        }
    }
}
