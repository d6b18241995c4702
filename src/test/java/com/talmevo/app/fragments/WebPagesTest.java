package com.talmevo.app.fragments;

import android.webkit.WebView;

import com.talmevo.app.App;
import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.fragments.base.IKDetailTableViewFragment;
import com.talmevo.app.fragments.base.IKListTableViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: HTML pages, web-app views and app links inside them. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void aboutTileShowsSnippetInThemedTemplate() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), "About");

        HTMLViewController page = (HTMLViewController) ShowGuideTestSupport.topFragment(activity);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) page.getView()).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", loaded.baseUrl);
        assertTrue(loaded.data, loaded.data.contains("<body class=\"mobile\">\n<h1>Talmevo Show Guide</h1>"));
        assertTrue(loaded.data, loaded.data.contains("color: #333333;"));
    }

    @Test
    public void webAppViewLoadsPathWithSignInHeaders() {
        ShowGuideTestSupport.signIn("anna.berg@example.com", "guide-anna-1");
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();

        assertTrue(activity.showView("WebProgram", null, null));
        IKWebAppViewController view = (IKWebAppViewController) ShowGuideTestSupport.topFragment(activity);
        ShadowWebView webView = shadowOf((WebView) view.getView());
        assertEquals("http://127.0.0.1:8765/web/en/program?layout=mobile", webView.getLastLoadedUrl());
        Map<String, String> headers = webView.getLastAdditionalHttpHeaders();
        assertTrue(headers.toString(), headers.get("authentication-client").startsWith("client-"));
        assertEquals(App.getContext().getAuthenticationManager().credentials(), headers);
    }

    @Test
    public void appLinksOpenNativeScreens() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        activity.showView("AboutPage", null, null);
        WebView webView = (WebView) ShowGuideTestSupport.topFragment(activity).getView();
        CustomWebViewClient client = (CustomWebViewClient) shadowOf(webView).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:8765/web/en/exhibitors/ex-acme"));
        assertTrue(ShowGuideTestSupport.topFragment(activity) instanceof IKDetailTableViewFragment);
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Acme Robotics"));

        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:8765/web/en/view/EventList"));
        assertTrue(ShowGuideTestSupport.topFragment(activity) instanceof IKListTableViewFragment);
    }
}
