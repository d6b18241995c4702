/*
 * Opens pages reached from the home screen and the menus, and checks what each web view was given.
 * These are template HTML loaded as data with an asset base URL, server pages loaded by URL, and
 * web-app paths loaded with the authentication manager's credentials as headers. The last two
 * tests take the About page's CustomWebViewClient and hand it URLs directly. A true return plus a
 * native fragment on top shows the link was opened in the app. The open helper goes through the
 * menu or stays in the current sub-menu.
 */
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

/** HTML pages, web-app views and app links inside them, each opened by the tile or row a user taps. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void aboutTileShowsSnippetInThemedTemplateAndWebsiteRowLoadsItsPage() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        // About is a tile on the home screen, the top fragment right after start.
        RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), "About");

        HTMLViewController page = (HTMLViewController) ShowGuideTestSupport.topFragment(activity);
        // The About page is loaded as data, so the shadow's last loadDataWithBaseURL holds the
        // whole HTML. Relative references in it resolve against the asset base URL.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) page.getView()).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", loaded.baseUrl);
        // The snippet must sit inside the mobile body, and the theme's text colour must be written
        // into the template.
        assertTrue(loaded.data, loaded.data.contains("<body class=\"mobile\">\n<h1>Talmevo Show Guide</h1>"));
        assertTrue(loaded.data, loaded.data.contains("color: #333333;"));

        activity.onBackPressed();
        HTMLViewController website = (HTMLViewController) open(activity, "Services", "Website");
        // The Website row instead loads a server file by URL and titles the action bar Website.
        assertEquals("http://127.0.0.1:8765/files/website.html", shadowOf((WebView) website.getView()).getLastLoadedUrl());
        assertEquals("Website", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void webAppViewsLoadTheirPathsWithSignInHeaders() {
        ShowGuideTestSupport.signIn("anna.berg@example.com", "guide-anna-1");
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();

        ShadowWebView webView = shadowOf((WebView) open(activity, "Program", "Web program").getView());
        assertEquals("http://127.0.0.1:8765/web/en/program?layout=mobile", webView.getLastLoadedUrl());
        Map<String, String> headers = webView.getLastAdditionalHttpHeaders();
        // The client header holds a generated value, so only its prefix is checked; the whole
        // header map must equal the manager's credentials.
        assertTrue(headers.toString(), headers.get("authentication-client").startsWith("client-"));
        assertEquals(App.getContext().getAuthenticationManager().credentials(), headers);

        activity.onBackPressed();
        // Null keeps the flow in the Program sub-menu the back press returned to.
        IKWebAppViewController guide = (IKWebAppViewController) open(activity, null, "Program guide");
        assertEquals("http://127.0.0.1:8765/web/en/view/ProgramGuide?layout=mobile",
                shadowOf((WebView) guide.getView()).getLastLoadedUrl());

        // Three back presses lead from the guide through the sub-menu and the menu to the home
        // screen, where the Events tile is tapped.
        activity.onBackPressed(); // an event's live voting: the web app's view of that event
        activity.onBackPressed();
        activity.onBackPressed();
        RowTaps.tap(activity.getWindow().getDecorView(), "Events");
        RowTaps.tapItem(activity.getWindow().getDecorView(), "Opening keynote");
        // The event's identifier is the last path segment; unlike the other views this path has no
        // /en/ segment.
        IKWebAppViewController voting = (IKWebAppViewController) open(activity, null, "Live voting");
        assertEquals("http://127.0.0.1:8765/web/view/Interaction/events/ev-opening?layout=mobile",
                shadowOf((WebView) voting.getView()).getLastLoadedUrl());
    }

    @Test
    public void appLinksOpenNativeScreens() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), "About");
        WebView webView = (WebView) ShowGuideTestSupport.topFragment(activity).getView();
        CustomWebViewClient client = (CustomWebViewClient) shadowOf(webView).getWebViewClient();

        // A server link to an exhibitor is intercepted (true) and opens the native detail screen
        // showing that exhibitor.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:8765/web/en/exhibitors/ex-acme"));
        assertTrue(ShowGuideTestSupport.topFragment(activity) instanceof IKDetailTableViewFragment);
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Acme Robotics"));

        // A web view path is mapped to the matching native list screen.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:8765/web/en/view/EventList"));
        assertTrue(ShowGuideTestSupport.topFragment(activity) instanceof IKListTableViewFragment);
    }

    @Test
    public void permalinkInAPageOpensItsExhibitor() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), "About");
        WebView webView = (WebView) ShowGuideTestSupport.topFragment(activity).getView();
        CustomWebViewClient client = (CustomWebViewClient) shadowOf(webView).getWebViewClient();

        // Built from the configured share host, so the test follows whatever host the
        // configuration returns.
        String permalink = "http://" + App.getContext().configuration.shareUrl() + "/p/exhibitor/ex-bluebyte"; // as Share makes it
        assertTrue(client.shouldOverrideUrlLoading(webView, permalink));
        assertTrue(ShowGuideTestSupport.topFragment(activity) instanceof IKDetailTableViewFragment);
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Blue Byte Software"));
    }

    /** From the home screen taps the Menu tile and the sub-menu row (null: stays in the open sub-menu), then the screen's row. */
    private static android.support.v4.app.Fragment open(ShowGuideActivity activity, String subMenu, String row) {
        // Either way the caller gets whichever fragment is on top afterwards and casts it itself.
        if (subMenu != null) {
            ShowGuideTestSupport.openFromMenu(activity, subMenu, row);
        } else {
            RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), row);
        }
        return ShowGuideTestSupport.topFragment(activity);
    }
}
