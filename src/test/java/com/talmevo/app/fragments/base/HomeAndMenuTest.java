package com.talmevo.app.fragments.base;

import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;
import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.appkit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5: the menu (config table), the gallery (collection view), the highlights' RSS ticker and carousel. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndMenuTest {

    @Test
    public void menuOpensGalleryWhoseCellsShowTitlesInOneColumnAndOpenTheirObject() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        RowTaps.tap(activity.getWindow().getDecorView(), "Menu");
        assertTrue(ShowGuideTestSupport.topFragment(activity) instanceof IKConfigTableViewFragment);
        RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), "Gallery");

        IKCollectionViewFragment gallery = (IKCollectionViewFragment) ShowGuideTestSupport.topFragment(activity);
        GridView grid = (GridView) gallery.getView().findViewById(R.id.gridView);
        RowTaps.await(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount());
        for (int zoom = 0; zoom < 3; zoom++) { // 8 columns of images, then 4, 2, 1 column of rows with titles
            shadowOf(activity).clickMenuItem(R.id.action_zoom_in);
        }
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(grid).toString()
                .startsWith("[Acme Robotics, Blue Byte Software, "));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        IKBaseFragment details = (IKBaseFragment) ShowGuideTestSupport.topFragment(activity);
        assertEquals("ExhibitorDetails", details.getConfig().getViewID());
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Machine vision software."));
    }

    @Test
    public void highlightsTickerShowsFeedTitlesOrItsOwnTitleAndCarouselShowsExhibitors() throws Exception {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        activity.showView("Highlights", null, null); // nothing serves the feed yet
        tickUntilVisible(activity, "Show news");
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).containsAll(List.of("Acme Robotics", "Blue Byte Software")));

        HttpServer feed = HttpServer.create(new InetSocketAddress("127.0.0.1", 8771), 0);
        feed.createContext("/ticker.rss", exchange -> {
            byte[] body = ("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Ticker</title>"
                    + "<item><title>Hall 1 opens at nine</title></item></channel></rss>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        feed.start();
        try {
            activity.onBackPressed();
            activity.showView("Highlights", null, null);
            tickUntilVisible(activity, "Hall 1 opens at nine");
        } finally {
            feed.stop(0);
        }
    }

    /** The ticker reads the feed on another thread and shows its first title half a second later. */
    private static void tickUntilVisible(ShowGuideActivity activity, String text) {
        RowTaps.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return ShowGuideTestSupport.visibleTexts(activity).contains(text);
        });
    }
}
