/*
 * Opens Chats through the Menu tile and the Community row. It checks that the screen is the chat
 * feature's web view, loaded from the local API server with the mobile layout, with Chats as the
 * action bar title.
 */
package com.talmevo.app.chat;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat feature supplies the "Chats" view, a web-app page. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void chatsViewComesFromChatFeature() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();

        ShowGuideTestSupport.openFromMenu(activity, "Community", "Chats");
        Fragment chats = ShowGuideTestSupport.topFragment(activity);
        assertTrue(String.valueOf(chats), chats instanceof ChatFragment);
        // The fragment's root view is the WebView itself, and its shadow records the last URL it
        // was asked to load.
        assertEquals("http://127.0.0.1:8765/web/en/chats?layout=mobile",
                shadowOf((WebView) chats.getView()).getLastLoadedUrl());
        assertEquals("Chats", activity.getSupportActionBar().getTitle().toString());
    }
}
