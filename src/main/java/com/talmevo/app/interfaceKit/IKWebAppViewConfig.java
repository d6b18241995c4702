/*
 * Builds the fragment for a web-app screen. instantiate creates an IKWebAppViewController, fills
 * the inherited htmlUrl from constructHtmlUrl, and passes this config as the parcelable "config"
 * argument. constructHtmlUrl joins the configured web-app base URL with webAppPath, which fills in
 * inside_id from the data object, adds the locale prefix and appends layout=mobile.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.App;
import com.talmevo.app.fragments.IKWebAppViewController;
import com.talmevo.app.util.Helper;

public class IKWebAppViewConfig extends IKHtmlViewConfig {
    /**
     * Raw route relative to the web-app base; it may contain the :inside_id placeholder and may
     * start with a slash.
     */
    public String path = null;

    public IKWebAppViewConfig() {
        super();
    }

    protected IKWebAppViewConfig(IKWebAppViewConfig that) {
        super(that);
        path = that.path;
    }

    @Override
    public Fragment instantiate(Context context) {
        Fragment fragment = new IKWebAppViewController();
        // htmlUrl is resolved before this object goes into the bundle, so the fragment receives
        // the finished URL.
        htmlUrl = constructHtmlUrl();
        Bundle args = new Bundle();
        args.putParcelable("config", this);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public IKWebAppViewConfig deepCopy() {
        return new IKWebAppViewConfig(this);
    }

    public String constructHtmlUrl() {
        App.getContext();
        String baseUrl = App.configuration.webAppUrl();
        // The base gets a trailing slash here and the path loses its leading slash below, so the
        // join has exactly one slash; a null path yields only the base URL.
        if (!baseUrl.endsWith("/")) { baseUrl += "/"; }
        String urlPath = webAppPath();
        if (urlPath == null) {
            urlPath = "";
        }
        if (urlPath.startsWith("/")) {
            urlPath = urlPath.substring(1);
        }
        return baseUrl + urlPath;
    }

    public String webAppPath() {
        if (path == null)
            return null;

        String pathHelper = path;
        // The length check keeps a lone "/" as it is.
        if ((pathHelper.length() > 1) && pathHelper.startsWith("/")) {
            pathHelper = pathHelper.substring(1);
        }
        if (pathHelper.contains(":inside_id")) {
            String insideId = null;
            if (internDataObject != null) {
                insideId = (String) internDataObject.valueForKeyPath("inside_id");
            }
            // Throws AssertionError when the path needs inside_id but there is no data object or
            // it has no such value.
            if (insideId == null) {
                throw new AssertionError(String.format("ERROR - tied to resolve path: %s without " +
                    "dataObject", path));
            }
            pathHelper = pathHelper.replace(":inside_id", insideId);
        }

        String locales = Helper.usedLocaleIdentifier() + "/";
        // Example: locale "de" and path "news" become "de/news", then "de/news?layout=mobile".
        if (!pathHelper.startsWith(locales)) {
            pathHelper = locales + pathHelper;
        }
        if (!pathHelper.contains("layout=mobile")) {
            Uri.Builder uriBuilder = (Uri.parse(pathHelper).buildUpon());
            uriBuilder.appendQueryParameter("layout", "mobile");
            pathHelper = uriBuilder.build().toString();
        }
        return pathHelper;
    }

}
