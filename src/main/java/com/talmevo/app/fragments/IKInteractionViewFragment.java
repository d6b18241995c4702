/*
 * Turns on JavaScript for the inherited web view and gives it a MchTicketShopWebViewClient to
 * handle its page navigation.
 */
package com.talmevo.app.fragments;

public class IKInteractionViewFragment extends IKWebAppViewController {

    @Override
    protected void setCustomWebViewClient() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MchTicketShopWebViewClient());
    }
}
