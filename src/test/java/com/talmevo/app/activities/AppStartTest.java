package com.talmevo.app.activities;

import android.support.design.widget.TabLayout;

import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.appkit.R;
import com.talmevo.app.fragments.base.IKTileViewFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: ShowGuideApp, then ShowGuideActivity with the tabs and home screen of appconfig.json. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** As on a device, the API is there before the app: ShowGuideApp's start-up requests reach it. */
    @BeforeClass
    public static void startApi() {
        // Runs once for the class, before any activity starts.
        ShowGuideTestSupport.startServer();
    }

    @Test
    public void showsConfiguredTabsAndHomeTiles() {
        ShowGuideActivity activity = ShowGuideTestSupport.startActivity();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabbar);
        // The three tabs are those configured in appconfig.json.
        assertEquals(3, tabs.getTabCount());
        assertTrue(ShowGuideTestSupport.topFragment(activity) instanceof IKTileViewFragment);

        List<String> texts = ShowGuideTestSupport.visibleTexts(activity);
        // Prints the screen so a failing run shows what was actually visible.
        System.out.println("Screen: " + texts);
        // The list is the failure message, so a missing label can be seen among those present.
        assertTrue(texts.toString(), texts.containsAll(List.of("Home", "Exhibitors", "Events", "About", "Menu")));
    }
}
