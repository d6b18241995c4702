package com.talmevo.app.fragments;

import android.webkit.WebView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: the news screen reads the RSS feed of appconfig.json ("News") and opens its items. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private static final String RSS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel><title>News</title>"
            + "<item><title>Doors open at nine</title><description>Opening times</description>"
            + "<content:encoded><![CDATA[<p>Halls open at 9:00 every day.</p>]]></content:encoded>"
            + "<pubDate>Mon, 02 Jun 2025 08:00:00 +0200</pubDate></item>"
            + "<item><title>Hall plan</title><description>The plan as PDF</description>"
            + "<enclosure url=\"http://127.0.0.1:8767/hall-plan.pdf\" type=\"application/pdf\" length=\"1\"/></item>"
            + "</channel></rss>";

    private static HttpServer feed;

    @BeforeClass
    public static void startServers() throws Exception {
        feed = HttpServer.create(new InetSocketAddress("127.0.0.1", 8767), 0);
        feed.createContext("/news.xml", exchange -> {
            byte[] body = RSS.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/rss+xml");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        feed.start();
    }

    @AfterClass
    public static void stopServers() {
        feed.stop(0);
    }

    @Test
    public void tappedItemsOpenTheirContentOrPdf() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        activity.showView("News", null, null);
        IKFeedTableViewController news = (IKFeedTableViewController) ShowGuideTestSupport.topFragment(activity);
        RowTaps.await(() -> news.getListAdapter() != null);
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).toString(),
                ShowGuideTestSupport.visibleTexts(activity).containsAll(List.of("Doors open at nine", "Hall plan")));

        ListView list = news.getListView();
        list.performItemClick(null, 0, 0);
        FeedDetails details = (FeedDetails) ShowGuideTestSupport.topFragment(activity);
        String html = shadowOf((WebView) details.getView()).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>Halls open at 9:00 every day.</p>"));

        activity.onBackPressed();
        list.performItemClick(null, 1, 0);
        HTMLViewController pdf = (HTMLViewController) ShowGuideTestSupport.topFragment(activity);
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://127.0.0.1:8767/hall-plan.pdf",
                shadowOf((WebView) pdf.getView()).getLastLoadedUrl());
    }
}
