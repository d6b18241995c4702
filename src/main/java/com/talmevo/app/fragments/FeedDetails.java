/*
 * Shows one feed entry in the inherited web view, reading "link" and "content" from the fragment
 * arguments. A non-empty link is loaded directly; otherwise the content is wrapped in an HTML page
 * that uses the bundled feed.css and forced body styles.
 */
package com.talmevo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevo.app.fragments.webview.WebViewFragment;
import com.talmevo.app.interfaceKit.IKViewConfig;

public class FeedDetails extends WebViewFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from the parent's initWebView, which sets up mWebView before
        // loadWebViewContent uses it.
        return initWebView(container);
    }

    @Override
    public void loadWebViewContent(){
        String content = getArguments().getString("content");
        String link = getArguments().getString("link");

        // A link wins over content; content is used only when the link is null or empty.
        if (link != null && link.length() > 0) {
            mWebView.loadUrl(link);
        } else {
            // Null content becomes an empty string so the page still renders with only the
            // stylesheet.
            if (content == null) {
                content = "";
            }
            String cssFile = "feed.css";
            String html = "<html><head><link rel='stylesheet' href='file:///android_asset/" + cssFile + "' type='text/css'/></head><body style='overflow:auto!important; padding:10px!important; font-size:13px!important;'>" + content + "</body></html>";
            // The stylesheet is referenced by an absolute asset URL, so it resolves without
            // relying on the base URL.
            mWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
        }
    }

    public IKViewConfig getConfig() {
        return null;
    }
}
