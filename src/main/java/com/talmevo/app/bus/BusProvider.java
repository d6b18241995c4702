package com.talmevo.app.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Holds the one Otto bus of the app. Events are posted and handled on the main thread.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus(ThreadEnforcer.MAIN);

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }

    /**
     * Posts the event from the main looper's queue, so it may be called from any thread
     * and the subscribers run after the current main thread work is done.
     */
    public static void postOnMainThread(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BUS.post(event);
            }
        });
    }
}
