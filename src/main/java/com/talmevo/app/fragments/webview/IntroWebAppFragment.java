package com.talmevo.app.fragments.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevo.app.App;
import com.talmevo.app.interfaceKit.IKWebAppViewConfig;

import java.util.Map;

/**
 * A page of the intro showing a form of the web app (interests, privacy, address, gender).
 * The form is submitted when the user leaves the page.
 */
public class IntroWebAppFragment extends WebViewFragment {

    private static final String ARG_PATH = "path";

    private IKWebAppViewConfig config;

    /**
     * @param path path of the page inside the web app, e.g. "intro?index=0"
     */
    public static IntroWebAppFragment newInstance(String path) {
        IntroWebAppFragment fragment = new IntroWebAppFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        config = new IKWebAppViewConfig();
        config.path = getArguments().getString(ARG_PATH);
        config.htmlUrl = config.constructHtmlUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initWebView(container);
    }

    @Override
    protected void setCustomWebViewClient() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        super.setCustomWebViewClient();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadWebViewContent() {
        if (config.htmlUrl == null) {
            return;
        }
        Map<String, String> headers = App.getContext().getAuthenticationManager().credentials();
        mWebView.loadUrl(config.htmlUrl, headers);
    }

    /**
     * Submits the form of the page to the web app.
     */
    public void submitFormData() {
        if (mWebView == null) {
            return;
        }
        String script = "javascript:(function(){"
                + "var form = document.forms[0];"
                + "if (!form) { return; }"
                + "if (typeof form.requestSubmit === 'function') { form.requestSubmit(); } else { form.submit(); }"
                + "})()";
        mWebView.loadUrl(script);
    }

    @Override
    public IKWebAppViewConfig getConfig() {
        return config;
    }
}
