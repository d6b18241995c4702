/*
 * Web view fragment that enables JavaScript in its web view before the parent class installs its
 * web view client.
 */
package com.talmevo.app.fragments;

import com.talmevo.app.interfaceKit.IKWebAppViewConfig;

public class IKWebAppViewController extends HTMLViewController {

    private IKWebAppViewConfig config;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void setCustomWebViewClient() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        super.setCustomWebViewClient();
    }
}
