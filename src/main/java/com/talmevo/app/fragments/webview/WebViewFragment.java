package com.talmevo.app.fragments.webview;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talmevo.app.fragments.CustomWebViewClient;
import com.talmevo.app.fragments.base.IKBaseFragment;

/**
 * Base of the fragments displaying web content.<br>
 * Subclasses return {@link #initWebView(ViewGroup)} from onCreateView and load their content in
 * {@link #loadWebViewContent()}. The web view client is a {@link CustomWebViewClient}, which
 * turns links to the web app into native screens; subclasses may set another one in
 * {@link #setCustomWebViewClient()}.
 */
public abstract class WebViewFragment extends IKBaseFragment {

    protected WebView mWebView;
    protected CustomWebViewClient customWebViewClient;

    /**
     * Creates the web view, sets its client and loads the content. The web view is kept while
     * the fragment lives, so the page survives the recreation of the fragment's view.
     *
     * @param container the parent view the fragment's view will be attached to
     * @return the web view, to be returned from onCreateView
     */
    protected View initWebView(ViewGroup container) {
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            return mWebView;
        }

        mWebView = new WebView(getActivity());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        mWebView.setWebChromeClient(new WebChromeClient());
        setCustomWebViewClient();

        loadWebViewContent();

        return mWebView;
    }

    /**
     * Sets the web view client of the web view.
     */
    protected void setCustomWebViewClient() {
        customWebViewClient = new CustomWebViewClient();
        mWebView.setWebViewClient(customWebViewClient);
    }

    /**
     * Loads the content into {@link #mWebView}.
     */
    public abstract void loadWebViewContent();

    @Override
    public void onPause() {
        super.onPause();
        if (customWebViewClient != null) {
            customWebViewClient.dismissProgress();
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
