package com.talmevo.app;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevo.app.activities.ShowGuideActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/** Starts the app as Android does (ShowGuideApp, then the launcher activity) and reads its screen. */
public final class ShowGuideTestSupport {

    /** The port that assets/configuration.json points the data and login APIs at. */
    public static final int API_PORT = 8765;

    private ShowGuideTestSupport() {
    }

    /** The data and login API stand-in, serving the given data file. */
    public static ApiServer startServer(File dataFile) {
        return ApiServer.start(API_PORT, dataFile);
    }

    public static ApiServer startServer() {
        return startServer(new File("stubs/server/data.json"));
    }

    public static ShowGuideActivity startActivity() {
        ShowGuideActivity activity = Robolectric.buildActivity(ShowGuideActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The fragment on top of the selected tab's stack. */
    public static Fragment topFragment(ShowGuideActivity activity) {
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment top = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) {
                top = fragment;
            }
        }
        return top;
    }

    /** The texts a person sees, in view-tree order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    public static List<String> visibleTexts(ShowGuideActivity activity) {
        ShadowLooper.idleMainLooper();
        return visibleTexts(activity.getWindow().getDecorView());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
