/*
 * Exercises the timeline end to end with a signed-in user: it opens the post list, writes a new
 * post and a reply through the create screen, and waits for each to show. The reply is also
 * checked on the server by reading the post's children over HTTP, so the local server must run on
 * its fixed port. Because the server keeps what was posted, @After restarts it and resets the
 * database.
 */
package com.talmevo.app.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talmevo.app.App;
import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.showguide.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** The timeline lists the server's posts; the create screen posts new ones and replies, which then show. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    /**
     * The first post the server serves; its row proves the list loaded and is the target of the
     * reply.
     */
    private static final String WELCOME = "Welcome to the show! The BW-5 is waiting for you at stand B14.";

    @After
    public void restoreServerAndDatabase() { // drop the posts written here
        ShowGuideTestSupport.startServer();
        ShowGuideTestSupport.freshDatabase();
    }

    @Test
    public void timelineShowsPostsAndCreatedPostsAppear() throws Exception {
        ShowGuideTestSupport.startServer();
        ShowGuideTestSupport.signIn("anna.berg@example.com", "guide-anna-1");
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();

        ShowGuideTestSupport.openFromMenu(activity, "Community", "Timeline");
        assertTrue(ShowGuideTestSupport.topFragment(activity) instanceof IKPostTableViewFragment);
        // Posts arrive asynchronously, so the test polls instead of asserting once.
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(activity).contains(WELCOME));

        RowTaps.tap(activity.getWindow().getDecorView(), "Write");
        write(activity, "See you at the espresso tasting!");
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(activity).contains("See you at the espresso tasting!"));
        // The new post is shown with the signed-in user's display name.
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Anna Berg"));

        // Climbs from the matched text to the ListView's direct child, so the Reply tap is
        // searched only within that post's row.
        View row = RowTaps.find(activity.getWindow().getDecorView(), WELCOME);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        RowTaps.tap(row, "Reply");
        write(activity, "Count me in for the demo.");
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(activity).contains("Count me in for the demo."));
        // Reads the replies straight from the server, showing the reply was sent and not only
        // shown locally.
        try (InputStream replies = new URL("http://127.0.0.1:8765/data/en/posts/post-welcome/children").openStream()) {
            String body = new String(replies.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(body, body.contains("Count me in for the demo."));
        }
    }

    /** Types into the open create screen and taps Post. */
    private static void write(ShowGuideActivity activity, String message) {
        // Looked up by its fragment tag; a cast or null failure here means the Write or Reply tap
        // did not open the create screen.
        IKPostCreateViewFragment create = (IKPostCreateViewFragment)
                activity.getSupportFragmentManager().findFragmentByTag("POST_CREATE_FRAGMENT");
        ((EditText) create.getView().findViewById(R.id.compose_view)).setText(message);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // typing takes a moment; the keyboard shows after 200 ms
        RowTaps.tap(create.getView(), "Post");
    }
}
