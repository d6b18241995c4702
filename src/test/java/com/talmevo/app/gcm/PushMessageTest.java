/*
 * Delivers two kinds of push and checks that each one posts a notification whose text is the
 * message and whose tap opens the linked exhibitor. A Firebase RemoteMessage goes straight to
 * InsideParsePushReceiver with "alert" and "url" data, and a Parse-style broadcast goes to
 * IGGCMBroadcastReceiver with a JSON payload of "m", "a" and "t". tapLatestNotification sends the
 * notification's content intent, takes the activity start that Robolectric recorded and feeds it
 * into the running activity. The push type decides the screen: a plain push opens the detail
 * table, while type "agl" opens IGAbgreifalarm.
 */
package com.talmevo.app.gcm;

import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.fragments.IGAbgreifalarm;
import com.talmevo.app.fragments.base.IKDetailTableViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push becomes a notification; tapping it brings the running ShowGuideActivity to the linked object. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The link ends in the object type and id, and both tests expect it to open that exhibitor's
     * details.
     */
    private static final String ACME_LINK = "https://guide.talmevo.example/en/exhibitor/ex-acme";

    @Test
    public void firebasePushOpensLinkedObject() throws Exception {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        // setupService creates the service without Firebase, so onMessageReceived is called by
        // hand with just the data map.
        Robolectric.setupService(InsideParsePushReceiver.class)
                .onMessageReceived(new RemoteMessage(null, Map.of("alert", "Acme demo starts now", "url", ACME_LINK)));

        Notification notification = tapLatestNotification(activity);
        assertEquals("Acme demo starts now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(ShowGuideTestSupport.topFragment(activity) instanceof IKDetailTableViewFragment);
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Acme Robotics"));
    }

    @Test
    public void parsePushOfTypeAglOpensAbgreifalarm() throws Exception {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();
        // The action and the "com.parse.Data" extra follow Parse's push broadcast; in the JSON,
        // "m" is the message, "a" the link and "t" the type.
        Intent push = new Intent("com.parse.push.intent.RECEIVE")
                .putExtra("com.parse.Data", "{\"m\": \"Grab it at Acme\", \"a\": \"" + ACME_LINK + "\", \"t\": \"agl\"}");
        new IGGCMBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), push);

        Notification notification = tapLatestNotification(activity);
        assertEquals("Grab it at Acme", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Type "agl" routes to IGAbgreifalarm instead of the detail table of the Firebase case.
        assertTrue(ShowGuideTestSupport.topFragment(activity) instanceof IGAbgreifalarm);
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Acme Robotics"));
    }

    /** Taps the notification: its intent reaches the singleTop activity as Android delivers it (pause, new intent, resume). */
    private static Notification tapLatestNotification(ShowGuideActivity activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each test posts a single push, so the first notification is the one under test.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // Under Robolectric, sending the PendingIntent records the activity start instead of
        // launching anything, which is why it is read back just below.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The tap must target ShowGuideActivity so that the running instance, not a new one,
        // receives the link.
        assertEquals(ShowGuideActivity.class.getName(), opened.getComponent().getClassName());

        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnNewIntent(activity, opened);
        instrumentation.callActivityOnResume(activity);
        return notification;
    }
}
