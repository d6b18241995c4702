/*
 * Event that carries a fragment to show plus a tab index; the one-argument constructor stores -1
 * as the index.
 */
package com.talmevo.app.bus;

import android.support.v4.app.Fragment;

public class PushEvent {
    public Fragment fragment;
    public int tabIndex;

    public PushEvent(Fragment fragment) {
        this(fragment, -1);
    }

    public PushEvent(Fragment fragment, int tabIndex) {
        this.fragment = fragment;
        this.tabIndex = tabIndex;
    }
}
