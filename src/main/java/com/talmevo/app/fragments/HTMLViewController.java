/*
 * A web-view fragment that shows HTML described by a parcelable config taken from its arguments.
 * loadWebViewContent picks one source from that config (URL, snippet, asset file or raw string)
 * and hands it to the matching loader. Most loaders pass their value through getFromDataObject,
 * which resolves it via the config's internal data object when one is present. URLs ending in
 * ".pdf" are shown through the Google Docs viewer, and snippets are merged into an asset HTML
 * template with theme values written into its CSS. onResume sets the action bar title in the
 * themed bar font.
 */
package com.talmevo.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevo.app.App;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.fragments.webview.WebViewFragment;
import com.talmevo.app.interfaceKit.IKHtmlViewConfig;
import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.TypefaceSpan;

import java.util.Map;

public class HTMLViewController extends WebViewFragment {
	
	protected IKHtmlViewConfig config;
	
	public HTMLViewController() {
		super();
	}
	
	/********************************************************************************
     * ***************** Lifecycle ******************* *
     ********************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Every loader and onResume dereference config, so the arguments must carry a parcelable
		// under "config" before any of them runs.
		config = getArguments().getParcelable("config");
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initWebView(container);
	}
	
	/********************************************************************************
     * ***************** API (protected, public) ******************* *
     ********************************************************************************/
	protected void loadUrl() {
		// The authentication manager's credentials are sent as the HTTP request headers.
		loadUrl(App.getContext().getAuthenticationManager().credentials());
	}
	
	protected void loadUrl(Map<String, String> headers) {
		String url = getFromDataObject(config.getHtmlUrl());
		
		if (url == null) {
			return;
		}
		
		// A PDF URL is not loaded directly. loadPdf resolves config.htmlUrl again and wraps it in
		// the Google Docs embedded viewer URL.
		if (url.endsWith(".pdf")) {
			loadPdf();
		} else {
			mWebView.loadUrl(url, headers);
		}
	}
	
	protected void loadPdf() {
		mWebView.loadUrl("https://docs.google.com/gview?embedded=true&url="+ getFromDataObject(config.htmlUrl));
	}
	
	protected String getFromDataObject(String url) {
		// Without a data object, the value is returned unchanged.
		if (config.internDataObject != null) {
			return config.internDataObject.getValueForMethod(url);
		}
		return url;
	}
	
	protected void loadSnippet() {
		String snippet = getFromDataObject(config.htmlSnippet);
		String template = FileUtil.readFileFromAssets("template.html", getActivity());
		String customCss = FileUtil.readFileFromAssets("themeKitTemplate.css", getActivity());
		
		// Both assets are read before these checks. If the snippet or either asset is missing, the
		// method returns silently and the web view keeps its current content.
		if (snippet == null) {
			return;
		}
		
		if (customCss == null) {
			return;
		}
		
		if (template == null) {
			return;
		}
		
		String keys[] = new String[] {"EXTERNAL_BUTTON_TITLE_COLOR_FOR_TEXT_NORMAL", "FONT_FAMILY_BOLD", "FONT_FAMILY_REGULAR", "FONT_SIZE_LARGE", "FONT_SIZE_MEDIUM", "FONT_SIZE_SMALL", "FONT_SIZE_TINY", "SEPARATOR_COLOR", "TEXT_PLAIN_COLOR_FOR_TEXT"};
		// Only keys that occur in the CSS are looked up, using the lowercase key as the theme key.
		// For example, FONT_SIZE_SMALL looks up font_size_small and replaces {{FONT_SIZE_SMALL}}.
		// A placeholder stays in the CSS when its theme value is null.
		for (String key : keys) {
			if (!customCss.contains(key)) {
				continue;
			}
		
			String themeKey = key.toLowerCase();
			String themeValue = Configurator.getInstance().getThemeStringValueForKey(themeKey);
		
			if (themeValue != null) {
				customCss = customCss.replace("{{"+ key +"}}", themeValue);
			}
		}
		
		// The device class is fixed to "mobile", the content comment becomes the snippet, and the
		// styles marker becomes the themed CSS.
		String html = template.replace("%%DEVICECLASS%%", "mobile").replace("<!-- %%CONTENT%% -->", snippet).replace("//%%CUSTOMSTYLES%%", customCss);
	
		// load the html Template
		mWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
	}
	
	protected void loadFile() {
		String lang = FileUtil.getAssetFolderForCurrentLanguage(getActivity());
		mWebView.loadUrl("file:///android_asset/" + lang + "/" + config.htmlFile);
	}
	
	protected void loadString() {
		mWebView.loadDataWithBaseURL("file:///android_asset/", getFromDataObject(config.htmlString), "text/html", "UTF-8", null);
	}
	
	@Override
	public void loadWebViewContent() {
		// A URL derived from the web content type overwrites htmlUrl, so it wins over every other
		// source. After that, only the first non-null source in the order URL, snippet, file,
		// string is loaded.
		if (config.webContentType != null && config.internDataObject != null) {
			config.htmlUrl = config.internDataObject.urlForWebContentType(config.webContentType);
		}
		
		if (config.htmlUrl != null) {
			loadUrl();
		} else if (config.htmlSnippet != null) {
			loadSnippet();
		} else if (config.htmlFile != null) {
			loadFile();
		} else if (config.htmlString!= null) {
			loadString();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// set title
		String title = config.title != null ? getFromDataObject(config.title) : null;
		if (title == null) {
			// A single space is used instead of an empty title.
			title = " ";
		}
		
		Context context = getActivity().getApplicationContext();
		SpannableString s = new SpannableString(LanguageManager.getInstance().getString(title));
		ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
		
		String fontfamily = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
		if (fontfamily != null) {
			s.setSpan(new TypefaceSpan(context, fontfamily + ".otf") , 0, s.length(),
			            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		// A title that still starts with "@dataObject" is not applied, and the action bar keeps
		// whatever title it had.
		if (!title.startsWith("@dataObject")) {
			actionBar.setTitle(s);
		}
	}
	
	@Override
	public IKHtmlViewConfig getConfig() {
		return config;
	}
	
	public void tabBarItemDoubleTapped() {
		// A double tap reloads the content from the current config.
		loadWebViewContent();
	}
	
}
