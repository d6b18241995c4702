/*
 * Ticket shop web view that requires sign-in. Each resume checks the login state, and for a
 * signed-out user it shows the intro screen the first time and pops the fragment on the next
 * resume.
 */
package com.talmevo.app.fragments;

import android.os.Handler;
import android.os.Message;

import com.talmevo.app.Account.DKAuthenticationManager;
import com.talmevo.app.App;
import com.talmevo.app.activities.AppKitActivity;

public class MchTicketShopViewController extends IKWebAppViewController {

    /**
     * Set when the intro is shown, so coming back still signed out pops the fragment instead of
     * showing the intro again; popping resets it.
     */
    private boolean signInAlreadyForced = false;

    @Override
    public void onResume() {
        super.onResume();
        forceAuthentication();
    }

    private void forceAuthentication() {
        DKAuthenticationManager authManager = App.getContext().getAuthenticationManager();

        if (!authManager.isLoggedIn()) {
            AppKitActivity context = (AppKitActivity) getContext();

            if (signInAlreadyForced) {
                signInAlreadyForced = false;
                context.popFragment();

            } else {

                signInAlreadyForced = true;
                context.displayIntro(new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {

                        return false;
                    }
                }));
            }
        }
    }

    @Override
    protected void setCustomWebViewClient() {
        // JavaScript is enabled here because this override does not call the parent's version,
        // which would otherwise do it.
        mWebView.getSettings().setJavaScriptEnabled(true);
        customWebViewClient = new MchTicketShopWebViewClient();
        mWebView.setWebViewClient(customWebViewClient);
    }


}
