package com.talmevo.app;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevo.app.Account.AuthenticationManagerServiceINSIDE;
import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.db.CopyDatabaseOpenHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/** Starts the app as Android does (ShowGuideApp, then the launcher activity) and reads its screen. */
public final class ShowGuideTestSupport {

    /** The port that assets/configuration.json points the data and login APIs at. */
    public static final int API_PORT = 8765;

    private ShowGuideTestSupport() {
    }

    /** The running data and login API stand-in; the app syncs with it at every start. */
    private static ApiServer server;

    /** Serves the given data file in place of the running server's. */
    public static ApiServer startServer(File dataFile) {
        // Stops the running server first so the port is free for the new one.
        if (server != null) {
            server.stop();
            server = null;
        }
        // Up to 600 retries 500 ms apart, about 300 s, before the port error is thrown.
        for (int attempt = 0; server == null; attempt++) {
            try {
                server = ApiServer.start(API_PORT, dataFile);
            } catch (UncheckedIOException portTaken) { // another test run on this machine: wait for it
                if (attempt == 600) {
                    throw portTaken;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    // An interrupt ends the wait with the port error.
                    throw portTaken;
                }
            }
        }
        return server;
    }

    public static ApiServer startServer() {
        // Relative to the working directory the tests run in.
        return startServer(new File("stubs/server/data.json"));
    }

    /** Robolectric keeps statics across tests: drop the database singleton so the next app start copies the asset anew. */
    public static void freshDatabase() {
        // Closed before being dropped, so the open database is released before the next start
        // copies the asset.
        if (CopyDatabaseOpenHelper.instance != null) {
            CopyDatabaseOpenHelper.instance.close();
            CopyDatabaseOpenHelper.instance = null;
        }
    }

    /** The last test's activity leaves the static Otto bus, so that events of this test do not reach it. */
    private static void leaveBus() {
        if (started != null) {
            try {
                BusProvider.getInstance().unregister(started.get());
            } catch (IllegalArgumentException notRegistered) {
                // already left the bus in onDestroy
            }
            started = null;
        }
    }

    /** Signs in through the app's INSIDE service, before startActivity: signing in restarts the activity. */
    public static void signIn(String email, String password) {
        // Leaves the bus first, so events from signing in do not reach the previous test's
        // activity.
        leaveBus();
        ((AuthenticationManagerServiceINSIDE) App.getContext().getAuthenticationManager().registeredAuthenticationServices()
                .get("inside")).logIn(email, password, (success, data, error) -> { });
        RowTaps.await(() -> App.getContext().getAuthenticationManager().isLoggedIn());
    }

    /** The last test's activity; Robolectric keeps the static Otto bus, so it must leave the bus. */
    private static ActivityController<ShowGuideActivity> started;

    public static ShowGuideActivity startActivity() {
        leaveBus();
        // Starts the shared server only if none runs, so a server started on a test's own file
        // stays.
        if (server == null) {
            startServer();
        }
        // setup creates, starts and resumes the activity, so the first sync starts here.
        started = Robolectric.buildActivity(ShowGuideActivity.class).setup();
        ShowGuideActivity activity = started.get();
        RowTaps.await(() -> activity.selectedTabIndex() >= 0); // first start: tabs come after the scene files are copied
        return activity;
    }

    /** Taps the home screen's Menu tile, then each row in turn. */
    public static void openFromMenu(ShowGuideActivity activity, String... rows) {
        RowTaps.tap(activity.getWindow().getDecorView(), "Menu");
        for (String row : rows) {
            RowTaps.tap(topFragment(activity).getView(), row);
        }
    }

    /** The fragment on top of the selected tab's stack. */
    public static Fragment topFragment(ShowGuideActivity activity) {
        // Runs posted work and pending transactions, so a fragment just committed counts.
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment top = null;
        // The last visible fragment in the manager's list wins; null if none is visible.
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
        // GONE or INVISIBLE hides the view and all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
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
