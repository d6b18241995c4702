/*
 * Opens an exhibitor's detail from the Exhibitors tile and checks its fields, its product section
 * listed after the heading, a product's detail, and the imprint dialog reached from that product.
 * A second test opens a visitor information page from the menu. Checks read visibleTexts, so they
 * depend on what is on screen and in what order.
 */
package com.talmevo.app.fragments.base;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.ListView;

import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail page of an object, its relation section, the imprint and the visitor information pages. */
@RunWith(RobolectricTestRunner.class)
public class DetailTableViewTest {

    @Test
    public void exhibitorDetailShowsItsFieldsAndProductsSectionWhoseProductPageHasTheImprint() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        RowTaps.tap(activity.getWindow().getDecorView(), "Exhibitors");
        RowTaps.tapItem(activity.getWindow().getDecorView(), "Acme Robotics");

        List<String> texts = ShowGuideTestSupport.visibleTexts(activity);
        assertEquals("Acme Robotics", activity.getSupportActionBar().getTitle().toString());
        // The address is one text with line breaks, so it must match whole.
        assertTrue(texts.toString(), texts.containsAll(List.of("Acme Robotics", "Industrial robot arms and cells.",
                "Company\nRobotstrasse 1\n10115 Berlin\nGermany", "+49 30 1234567")));
        // The order of the visible texts shows the product is listed below the Products heading.
        assertTrue(texts.indexOf("Arm X2") > texts.indexOf("Products"));
        assertFalse(texts.contains("Gripper G1")); // another exhibitor's product

        RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), "Arm X2");
        // The product screen is identified by its config's view ID, not by its class.
        assertEquals("ProductDetails", ((IKBaseFragment) ShowGuideTestSupport.topFragment(activity)).getConfig().getViewID());
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Robot arm six axes."));

        RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), "Imprint");
        // The imprint opens as a dialog, so its texts are read from the dialog's own window.
        Dialog imprint = ShadowDialog.getLatestDialog();
        assertTrue(ShowGuideTestSupport.visibleTexts(imprint.getWindow().getDecorView()).get(0)
                .startsWith("Talmevo Show Guide\nTalmevo Fairs Ltd, Example Street 1, 10115 Berlin"));
    }

    @Test
    public void visitorInformationPages() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        ShowGuideTestSupport.openFromMenu(activity, "Visitor information");
        ListView pages = ((IKListTableViewFragment) ShowGuideTestSupport.topFragment(activity)).getListView();
        // The list fills asynchronously; equals checks both the titles and their order.
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(pages).equals(List.of("Opening hours", "Getting here", "Tickets")));

        RowTaps.tapItem(pages, "Getting here");
        WebView page = (WebView) ShowGuideTestSupport.topFragment(activity).getView();
        // The page was loaded as HTML data, so its content is read from the last
        // loadDataWithBaseURL.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>Take the S-Bahn to <b>Messe Nord</b>; the main entrance is a two-minute walk.</p>"));
    }
}
