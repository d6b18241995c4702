/*
 * Opens Services > Floor plan and checks that the PDF fragment's web view loaded the
 * embedded-viewer URL for the English file, as the default test locale gives.
 */
package com.talmevo.app.fragments;

import android.webkit.WebView;

import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The PDF viewer shows the PDF for the device's language. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewTest {

    @Test
    public void floorPlanLoadsLocalizedPdf() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();

        ShowGuideTestSupport.openFromMenu(activity, "Services", "Floor plan");
        PDFViewController pdf = (PDFViewController) ShowGuideTestSupport.topFragment(activity);
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://127.0.0.1:8765/files/floorplan-en.pdf",
                shadowOf((WebView) pdf.getView()).getLastLoadedUrl());
        // The action bar takes the row's title.
        assertEquals("Floor plan", activity.getSupportActionBar().getTitle().toString());
    }
}
