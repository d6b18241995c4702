// Stand-in for Google Analytics' GoogleAnalytics (the served play-services-analytics is an empty shell):
// hands out Trackers, which keep the hits instead of sending them.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** @param configResId the tracker's XML settings (not read here) */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
