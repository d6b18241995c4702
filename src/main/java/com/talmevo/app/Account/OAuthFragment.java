package com.talmevo.app.Account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Shows a WebView in a fragment and callback when the callback url is received through it.
 */
public class OAuthFragment extends DialogFragment {

    // Common part of the url.
    private String authenticationUrl;
    // The special callback url we are looking for our success/error results.
    private String callbackURL;
    // Place where you have to add the webView to obtain a fullscreen dialog fragment.
    private FrameLayout mContentView;
    // single webView
    protected WebView mWebView;

    /**
     * Used to return authentication sequence result to the caller.
     */
    public interface OnResultListener
    {
        void oauthFragmentDismissed();
        void didReceiveCallbackURL(String callbackURL, OAuthFragment fragment);
    }

    public OnResultListener delegate;

    public OAuthFragment()
    {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // Read the urls passed by the client.
        authenticationUrl = args.getString("authenticationUrl", "");
        callbackURL = args.getString("callbackURL", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initWebView(container);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // safety check
        if (dialog != null)
        {
            // Fullscreen dialog with a transparent background.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(delegate!=null)
            delegate.oauthFragmentDismissed();
        super.onDismiss(dialog);
    }

    protected View initWebView(ViewGroup container) {

        mContentView = new FrameLayout(getActivity());
        mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // construct the wevView.
        mWebView = new WebView(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        setCustomWebViewClient();

        // Back key navigates back inside the web view while possible.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });

        loadWebViewContent();
        mContentView.addView(mWebView);
        return mContentView;
    }

    private void loadWebViewContent()
    {
        mWebView.loadUrl(authenticationUrl, null);
    }

    private void setCustomWebViewClient() {

        mWebView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Hand the callback url to the delegate instead of loading it.
                if (request.getUrl().toString().startsWith(callbackURL))
                {
                    if(delegate != null)
                        delegate.didReceiveCallbackURL(request.getUrl().toString(), OAuthFragment.this);

                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }


        });
    }

}
