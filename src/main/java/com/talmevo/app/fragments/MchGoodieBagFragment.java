/*
 * Web view fragment with JavaScript enabled that replaces the parent's client with one that
 * prefills the signed-in user's email.
 */
package com.talmevo.app.fragments;

public class MchGoodieBagFragment extends HTMLViewController {

    @Override
    public void setCustomWebViewClient() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        customWebViewClient = new MchGoodieBagViewClient();
        mWebView.setWebViewClient(customWebViewClient);
    }

}
