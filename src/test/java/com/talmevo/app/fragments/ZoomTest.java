/*
 * Opens an exhibitor's detail and reaches the same image two ways, from the image row and from the
 * carousel. In each full-screen view it checks that the served file was decoded: a 200 by 200
 * bitmap whose centre pixel has the expected colour. Images load asynchronously, so the helper
 * polls until the bitmap is set before reading its pixels.
 */
package com.talmevo.app.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.appkit.R;
import com.talmevo.app.widget.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The exhibitor's images open full screen, loaded from the file API (stubs/server/files/ex-acme.png). */
@RunWith(RobolectricTestRunner.class)
public class ZoomTest {

    /**
     * ARGB value the image's centre pixel must equal.
     */
    private static final int ACME_BLUE = 0xff1e88e5;

    @Test
    public void exhibitorImageAndCarouselOpenTheImageFullScreen() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        RowTaps.tap(activity.getWindow().getDecorView(), "Exhibitors");
        RowTaps.tapItem(activity.getWindow().getDecorView(), "Acme Robotics");

        RowTaps.tapRowOf(ShowGuideTestSupport.topFragment(activity).getView().findViewById(R.id.image1));
        IKImageDetailsViewController details = (IKImageDetailsViewController) ShowGuideTestSupport.topFragment(activity);
        assertEquals("http://127.0.0.1:8765/files/ex-acme.png", details.getConfig().imageUrl);
        assertShowsAcmeImage((ImageView) details.getView().findViewById(R.id.imageView));

        activity.onBackPressed();
        HorizontalListView carousel = (HorizontalListView) ShowGuideTestSupport.topFragment(activity).getView()
                .findViewById(R.id.carrousel);
        // Clicks the first carousel item at position 0 with id 0.
        carousel.performItemClick(carousel.getChildAt(0), 0, 0);
        ZoomViewFragment zoom = (ZoomViewFragment) ShowGuideTestSupport.topFragment(activity);
        ViewPager pager = (ViewPager) zoom.getView().findViewById(R.id.view_pager);
        // Exactly one page, so getChildAt(0) below is that image.
        assertEquals(1, pager.getAdapter().getCount());
        assertShowsAcmeImage((ImageView) pager.getChildAt(0));
    }


    private static void assertShowsAcmeImage(ImageView view) {
        // The wait ends only once a bitmap 200 pixels wide is set; height and the centre pixel at
        // (100, 100) are then read once.
        RowTaps.await(() -> bitmap(view) != null && bitmap(view).getWidth() == 200);
        assertEquals(200, bitmap(view).getHeight());
        assertEquals(ACME_BLUE, bitmap(view).getPixel(100, 100));
    }

    private static Bitmap bitmap(ImageView view) {
        // Yields null for a missing drawable or any non-bitmap drawable, which keeps the await
        // polling.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }
}
