/*
 * A WebViewClient that shows a loading dialog while pages load and replaces failed host lookups
 * with a localized offline notice. It also routes clicked URLs: PDFs go to the Google Docs viewer,
 * sign-in and sign-out links go to the authentication manager, and tel: and mailto: links become
 * intents. Permalinks, URLs naming a data object and web-app view URLs open native screens. Other
 * web-app URLs are reloaded with layout=mobile and credential headers. The request-based overloads
 * delegate to the string-based ones, so both API paths share the same logic.
 */
package com.talmevo.app.fragments;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talmevo.app.Account.DKAuthenticationManager;
import com.talmevo.app.App;
import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.Completion;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.util.Inflector;
import com.talmevo.app.util.LOG;

import de.bellavo.android.util.Log;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CustomWebViewClient extends WebViewClient {

    /**
     * Shared by showProgress and dismissProgress, and reset to null after dismissal, so a new
     * dialog is created only when none from this client is showing.
     */
    ProgressDialog progress;
    private final int ERR_CONNECTION_REFUSED = -6;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        // Only a web view that is on screen shows or dismisses the dialog.
        if(view != null && view.isShown()){
            showProgress(view);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url){
        if(view != null && view.isShown()){
            dismissProgress();
        }
    }

    public void showProgress(View view){
        if(progress == null || !progress.isShowing()) {
            progress = ProgressDialog.show(view.getContext(), "", "Loading...", true);
        }
    }

    public void dismissProgress(){
        if(progress != null && progress.isShowing()) {
            progress.dismiss();
            progress = null;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
        // Connection-refused errors on "/messages/" URLs skip the dialog dismissal and the offline
        // page and go straight to the default handling.
        if(errorCode == ERR_CONNECTION_REFUSED && failingUrl.contains("/messages/")) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            dismissProgress();
            Log.e(String.valueOf(errorCode), description);
            // A failed host lookup replaces the page with an inline notice on a transparent
            // background, built from two localized strings. All other codes get the default
            // handling.
            if(errorCode == WebViewClient.ERROR_HOST_LOOKUP){
                String message = "<html><body style='background: rgba(0, 0, 0, 0.0); display: flex; align-items: center; justify-content: center '><p style='color: black; text-align: center;'>" + LanguageManager.getInstance().getString("You appear to be offline.") + "<br>" + LanguageManager.getInstance().getString("Please check if your network connection is working properly or try again later.") + "</p></body></html>";
                view.loadData(message, "text/html", null);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {
        // Only main-frame failures are forwarded, so a failing image or script inside a page does
        // not replace the whole page.
        if (request.isForMainFrame()) {
            onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }
    }

    public static String getFileExt(String file) {
        return file.substring(file.lastIndexOf(".") + 1, file.length());
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

        DKAuthenticationManager authenticationManager_ = App.getContext().getAuthenticationManager();

        // The checks run in this order, and the first match wins. Returning true means the WebView
        // does not load the URL itself.
        if (url.contains("files.customer.example") || getFileExt(url).contains("pdf")) {
            view.loadUrl("https://docs.google.com/viewer?url=" + url);
            return true;
        }

        if(url.contains("sign_in")){
            Context context = view.getContext();
            if(context instanceof AppKitActivity) {
                // The same URL is loaded in mobile layout only after authentication succeeds. When
                // the context is not an AppKitActivity, the link is simply swallowed.
                authenticationManager_.authenticateWithCompletion((AppKitActivity) context, new Completion() {
                    @Override
                    public void onResponse(boolean success, Object result, String error) {
                        if (success) {
                            loadMobileCompatibleUrl(view, url);
                        }
                    }
                });
            }
            return true;
        }
        else if(url.contains("sign_out")){
            authenticationManager_.logOutAndRecreate();
            Context context = view.getContext();
            if(context instanceof AppKitActivity) {
                ((AppKitActivity) context).showHomescreen();
            }
            return true;
        }
        else if(url.contains("undefined") || url.contains("pushstate=true")){
            return true;
        }
        LOG.info("OVERRIDE: %s", url);
        if(url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            view.getContext().startActivity(intent);
            return true;
        }
        else if(url.startsWith("mailto:")){
            Intent email = new Intent(Intent.ACTION_SENDTO);
            email.setType("text/plain");
            email.setData(Uri.parse(url));
            view.getContext().startActivity(email);
            return true;
        }

        else if(url.startsWith("http:")||url.startsWith("https:")){
            // Permalinks are handled first, then URLs whose last two segments resolve to a data
            // object, then other web-app URLs, which try a native view before a mobile-layout
            // load. Any other http(s) URL returns false and loads normally.
            DKDataObject obj = dataObjectForWebAppUrl(url);
            if (isPermalink(url)) {
                String request = StringUtils.substringAfter(url, "shortlink.example");
                ((AppKitActivity)(view.getContext())).showPermalink(request);
                return true;
            } else if (obj != null) {
                ((AppKitActivity) view.getContext()).showDataObject(view, obj);
                return true;
            }
            else if(isWebAppURL(url)) {
                if(!loadNativeView(view, url))
                    loadMobileCompatibleUrl(view, url);
                return true;
            }
        }
        return false;
    }

    private boolean loadNativeView(View view, String url){
        if(TextUtils.isEmpty(url))
            return false;
        // The segments after the last "/view/" give the view id and up to two ids:
        // ".../view/events/a1/b2" gives "events", "a1" and "b2". Without "/view/" the remainder is
        // empty, so the view id is "". A remainder made only of slashes splits to nothing, and the
        // method returns false.
        String string = StringUtils.substringAfterLast(url, "/view/");
        String[] comps = string.split("/");
        if(comps.length < 1)
            return false;
        String viewId = comps[0];
        String primaryId = comps.length > 1 ? comps[1] : null;
        String secondaryId = comps.length > 2 ? comps[2] : null;

        if(view.getContext() == null || !(view.getContext() instanceof AppKitActivity)){
            return false;
        }
        else{
            return ((AppKitActivity)view.getContext()).showView(viewId, primaryId, secondaryId);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view,
                                          HttpAuthHandler handler, java.lang.String host, java.lang.String realm) {
        String webAppUrl = App.getContext().configuration.webAppUrl();
        // Only a challenge from the configured web app's host is answered with the fixed user name
        // and password. Other hosts get the default handling.
        if (webAppUrl != null && host != null && host.equals(Uri.parse(webAppUrl).getHost())) {
            handler.proceed("username", "password");
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request){
        String urlString = request.getUrl().toString();
        // Newer WebView versions call this overload, and it delegates to the string version so
        // routing stays the same.
        return shouldOverrideUrlLoading(view, urlString);
    }

    private void loadMobileCompatibleUrl(WebView view, String urlStr){

        DKAuthenticationManager authenticationManager_ = App.getContext().getAuthenticationManager();
        @SuppressWarnings("unchecked")
        Map<String,String> authenticationHeaders = authenticationManager_.credentials();

        if(!urlStr.contains("layout=mobile")){
            Uri.Builder builder = Uri.parse(urlStr).buildUpon();
            builder.appendQueryParameter("layout", "mobile");
            urlStr = builder.build().toString();
        }

        // For the home screen URL, the native home screen is shown, and the URL is still loaded
        // into the web view afterwards.
        if(isHomesScreenURL(urlStr)){
            AppKitActivity activity = (AppKitActivity)view.getContext();
            activity.showHomescreen();
        }

        view.loadUrl(urlStr, authenticationHeaders);
    }

    private boolean isHomesScreenURL(String urlString){
        urlString = StringUtils.substringBefore(urlString, "?");
        String [] comps = StringUtils.split(urlString, "/");
        return comps[comps.length - 1].equals("view");
    }

    private boolean isWebAppURL(String url){
        App app = App.getContext();
        String webAppUrl = app.configuration.webAppUrl();
        // A prefix match against the configured web app URL. A null or empty setting makes every
        // URL count as non-web-app.
        if(webAppUrl != null && webAppUrl.length() > 0)
            return url.startsWith(webAppUrl);
        else return false;
    }

    private boolean isPermalink(String url) {
        App app = App.getContext();

        return url.contains(app.configuration.shareUrl() + "/p/");
    }

    public DKDataObject dataObjectForWebAppUrl(String url){
        Log.d(url);
        // StringUtils.split drops empty tokens, so a trailing slash does not produce an empty last
        // segment. The last segment is used as the object id, and any query string stays attached
        // to it. The segment before it is singularized and upper-camel-cased by the Inflector to
        // form the type name.
        String [] comps = StringUtils.split(url, "/");
        Log.d(comps.length);
        int count = comps.length;
        if(count < 2)
            return null;
        String uuid = comps[count - 1];
        String name = comps[count - 2];
        Inflector inflector = Inflector.getInstance();
        return DKDataObject.getDataObject(uuid, inflector.upperCamelCase(inflector.singularize(name)));
    }
}
