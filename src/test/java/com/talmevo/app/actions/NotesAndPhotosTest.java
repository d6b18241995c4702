/*
 * Goes from the exhibitor list to a detail page, writes a note, takes a camera photo and opens it
 * in the media pager. The note is typed directly into the EditText and saved by a back press. For
 * the photo, the test grants permissions, answers the camera Intent with RESULT_OK, then taps the
 * row that counts photos.
 */
package com.talmevo.app.actions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.appkit.R;
import com.talmevo.app.fragments.IKMediaViewController;
import com.talmevo.app.fragments.NoteDetailsViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A note and a camera photo on an exhibitor, from its detail page. */
@RunWith(RobolectricTestRunner.class)
public class NotesAndPhotosTest {

    @Test
    public void writesNoteTakesPhotoAndShowsIt() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        View root = activity.getWindow().getDecorView();
        RowTaps.tap(root, "Exhibitors");
        RowTaps.tapItem(root, "Acme Robotics");

        RowTaps.tap(root, "Write note");
        // "Write note" pushes the note editor onto the tab's stack, so the top fragment is cast to
        // it; any other screen there throws ClassCastException.
        NoteDetailsViewController note = (NoteDetailsViewController) ShowGuideTestSupport.topFragment(activity);
        ((EditText) note.getView().findViewById(R.id.et_add_note)).setText("Ask about the X2 arm");
        // Leaving the editor with back must save the note, so its text appears on the detail page.
        activity.onBackPressed();
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Ask about the X2 arm"));

        // one external storage, as on a device (Robolectric splits it in two folders)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // The permissions are granted before the tap. The next assertion expects the camera Intent
        // as the next activity started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RowTaps.tap(root, "Add Image");
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Answers the camera request with RESULT_OK and an empty Intent. The row tapped next must
        // then read "1 photo(s)", so exactly one photo was counted.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        RowTaps.tap(root, "1 photo(s)");
        IKMediaViewController media = (IKMediaViewController) ShowGuideTestSupport.topFragment(activity);
        // The pager's adapter must hold exactly one page, the photo just taken.
        assertEquals(1, ((ViewPager) media.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
    }
}
