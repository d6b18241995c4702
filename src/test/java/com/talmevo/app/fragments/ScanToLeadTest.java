/*
 * Checks scan-to-lead as a signed-in user. It starts the server, signs in, grants the camera and
 * opens the scanner, then feeds it decoded codes directly. After each code, the text of the toast
 * that follows is compared with the server's answer.
 */
package com.talmevo.app.fragments;

import android.Manifest;

import com.talmevo.app.App;
import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.dm7.barcodescanner.zbar.Result;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A scanned code is posted to profile/scan_to_lead and the server's answer is shown. */
@RunWith(RobolectricTestRunner.class)
public class ScanToLeadTest {

    @Test
    public void scannedCodeSavesLeadAndShowsTheAnswer() {
        ShowGuideTestSupport.startServer();
        ShowGuideTestSupport.signIn("anna.berg@example.com", "guide-anna-1");
        // The permission is granted on the shadow application before the activity starts, so the
        // scanner opens with camera access already given.
        shadowOf(App.getContext()).grantPermissions(Manifest.permission.CAMERA);
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();

        ShowGuideTestSupport.openFromMenu(activity, "Services", "Scan to lead");
        IKScanViewFragment scanner = (IKScanViewFragment) ShowGuideTestSupport.topFragment(activity);
        // Calls the scanner's result callback directly instead of driving a camera.
        scanner.handleResult(new Result("user-jonas")); // what the camera delivers for Jonas's badge
        assertEquals("Lead saved: Jonas Weber", awaitToast());

        scanner.handleResult(new Result("anna.berg@example.com")); // the server's refusal is shown as it is
        assertEquals("You cannot scan your own code", awaitToast());
    }

    /**
     * Waits for a toast, then resets the shadow so that the next call waits for a new toast
     * instead of returning this text again.
     */
    private static String awaitToast() {
        RowTaps.await(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }
}
