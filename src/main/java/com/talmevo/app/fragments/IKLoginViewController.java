/*
 * Shows a login page in a web view, loaded from the first of four config sources that is set: a
 * remote URL sent with the user's credentials as headers, an HTML snippet wrapped in the asset
 * template, an asset file in the current language folder, or an HTML string. Text values may first
 * be resolved through the config's data object. It listens on the app bus and reloads the page on
 * sign in and sign out. On resume it replaces the action bar title that the base class set with
 * its own.
 */
package com.talmevo.app.fragments;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevo.app.App;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.LogInEvent;
import com.talmevo.app.bus.LogOutEvent;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.fragments.webview.WebViewFragment;
import com.talmevo.app.interfaceKit.IKLoginViewConfig;
import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.TypefaceSpan;
import com.squareup.otto.Subscribe;

import java.util.Map;

/**
 * Fragment counterpart to {@link IKLoginViewConfig}: displays the login page given as url,
 * snippet, asset file or string. Sign in links of the page are handled natively by the
 * {@link CustomWebViewClient}; the page is reloaded when the user signs in or out.
 */
public class IKLoginViewController extends WebViewFragment {

    private IKLoginViewConfig config;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with a "config" parcelable argument; registering on the bus
        // here is paired with unregistering in onDestroy.
        config = getArguments().getParcelable("config");
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initWebView(container);
    }

    @Override
    protected void setCustomWebViewClient() {
        // initWebView calls this before loadWebViewContent, so JavaScript is on when the page
        // first loads.
        mWebView.getSettings().setJavaScriptEnabled(true);
        super.setCustomWebViewClient();
    }

    private String getFromDataObject(String value) {
        // Without a data object the value is returned unchanged, null included.
        if (value != null && config.internDataObject != null) {
            return config.internDataObject.getValueForMethod(value);
        }
        return value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadWebViewContent() {
        // Only the first non-null source is used; a source that resolves to null loads nothing.
        if (config.htmlUrl != null) {
            String url = getFromDataObject(config.htmlUrl);
            if (url != null) {
                Map<String, String> headers = App.getContext().getAuthenticationManager().credentials();
                mWebView.loadUrl(url, headers);
            }
        } else if (config.htmlSnippet != null) {
            String snippet = getFromDataObject(config.htmlSnippet);
            String template = FileUtil.readFileFromAssets("template.html", getActivity());
            if (snippet != null) {
                // Without the asset template the snippet is loaded bare; the asset base URL lets
                // relative paths in the page reach the app's assets.
                String html = template != null
                        ? template.replace("%%DEVICECLASS%%", "mobile").replace("<!-- %%CONTENT%% -->", snippet)
                        : snippet;
                mWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
            }
        } else if (config.htmlFile != null) {
            String lang = FileUtil.getAssetFolderForCurrentLanguage(getActivity());
            mWebView.loadUrl("file:///android_asset/" + lang + "/" + config.htmlFile);
        } else if (config.htmlString != null) {
            mWebView.loadDataWithBaseURL("file:///android_asset/", getFromDataObject(config.htmlString),
                    "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A missing title becomes a single space, which blanks the bar; a null result or an
        // unresolved data object reference leaves the bar title unchanged.
        String title = config.title != null ? getFromDataObject(config.title) : " ";
        if (title == null || title.startsWith("@dataObject")) {
            return;
        }

        // The title is treated as a key and translated before display.
        SpannableString text = new SpannableString(LanguageManager.getInstance().getString(title));
        String fontFamily = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
        if (fontFamily != null) {
            text.setSpan(new TypefaceSpan(getActivity().getApplicationContext(), fontFamily + ".otf"), 0,
                    text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(text);
        }
    }

    @Subscribe
    public void onLogIn(LogInEvent event) {
        // mWebView is null before the view exists and after onDestroy; the reload sends the
        // current credentials as headers again.
        if (mWebView != null) {
            loadWebViewContent();
        }
    }

    @Subscribe
    public void onLogOut(LogOutEvent event) {
        if (mWebView != null) {
            loadWebViewContent();
        }
    }

    @Override
    public IKLoginViewConfig getConfig() {
        return config;
    }

    /**
     * Reloads from the config, returning the page to its start.
     */
    public void tabBarItemDoubleTapped() {
        loadWebViewContent();
    }
}
