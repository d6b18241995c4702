/*
 * Configures a web app view whose path is built from the current locale and viewID and always
 * carries layout=mobile. Its fragment is an IKWebAppViewController that receives this config.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.fragments.IKWebAppViewController;
import com.talmevo.app.util.Helper;

public class EventBaxxViewConfig extends IKWebAppViewConfig {

    protected EventBaxxViewConfig(EventBaxxViewConfig other) {
        super(other);
    }

    @Override
    public EventBaxxViewConfig deepCopy() {
        return new EventBaxxViewConfig(this);
    }

    @Override
    public String webAppPath() {
        String pathRoot = Helper.usedLocaleIdentifier() + "/";
        String path = pathRoot + "view/" + this.viewID;
        // E.g. locale de and viewID 42 give de/view/42?layout=mobile. The check skips adding the
        // parameter only when the path already contains it.
        if (!path.contains("layout=mobile")) {
            Uri.Builder urlBuilder = Uri.parse(path).buildUpon();
            urlBuilder.appendQueryParameter("layout", "mobile");
            path = urlBuilder.build().toString();
        }
        return path;
    }

    @Override
    public Fragment instantiate(Context context) {
        Fragment fragment = new IKWebAppViewController();
        // htmlUrl is recomputed before the config goes into the arguments, so the fragment
        // receives the current URL.
        htmlUrl = constructHtmlUrl();
        Bundle arguments = new Bundle();
        arguments.putParcelable("config", this);
        fragment.setArguments(arguments);
        return fragment;
    }
}
