/*
 * Checks the news screen with Robolectric: the activity starts, the Community > News row opens the
 * feed list, and the test waits for the list to fill before reading its titles. It then taps the
 * first item and checks the HTML in the detail web view. Going back returns to the same list, so
 * the test can tap the second item and check the document-viewer URL loaded for it.
 */
package com.talmevo.app.fragments;

import android.webkit.WebView;
import android.widget.ListView;

import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news screen reads the RSS feed of appconfig.json ("News", served by the API stand-in; its "Hall plan" item has no description) and opens its items. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Test
    public void tappedItemsOpenTheirContentOrPdf() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        ShowGuideTestSupport.openFromMenu(activity, "Community", "News");
        IKFeedTableViewController news = (IKFeedTableViewController) ShowGuideTestSupport.topFragment(activity);
        // The list adapter is set only after the feed has been read, so the row texts cannot be
        // checked before it exists.
        RowTaps.await(() -> news.getListAdapter() != null);
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).toString(),
                ShowGuideTestSupport.visibleTexts(activity).containsAll(List.of("Doors open at nine", "Hall plan")));

        ListView list = news.getListView();
        // Clicks position 0 with no row view, which is enough to reach the list's item-click
        // handling.
        list.performItemClick(null, 0, 0);
        FeedDetails details = (FeedDetails) ShowGuideTestSupport.topFragment(activity);
        String html = shadowOf((WebView) details.getView()).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>Halls open at 9:00 every day.</p>"));

        // Back pops the detail fragment, so the list reference taken earlier still belongs to the
        // fragment on top.
        activity.onBackPressed();
        list.performItemClick(null, 1, 0);
        // The item without a description opens an HTML controller rather than the detail view.
        HTMLViewController pdf = (HTMLViewController) ShowGuideTestSupport.topFragment(activity);
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://127.0.0.1:8765/files/floorplan-en.pdf",
                shadowOf((WebView) pdf.getView()).getLastLoadedUrl());
    }
}
