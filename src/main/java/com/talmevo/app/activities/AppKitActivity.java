/*
 * Hosts the app's tabbed main screen, builds one tab per enabled view controller from the root
 * tab-bar config, and offers helpers for popups, floating views, progress spinners and the sign-in
 * intro. On the first start after an app update, a background task copies the bundled "scene"
 * asset tree to external storage before the tabs are built; otherwise the tabs are built straight
 * away in onCreate. Once the UI is shown, an offline-sync listener hides the spinner when syncing
 * stops, and onResume starts a new sync if none is running. Bus events push fragments or recreate
 * the activity after login and logout. Intro completion handlers are kept in a static list, filled
 * by displayIntro and drained in onActivityResult.
 */
package com.talmevo.app.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.talmevo.app.AndroidOfflineDataClient;
import com.talmevo.app.App;
import com.talmevo.app.appkit.R;
import com.talmevo.app.beaconmanager.BeaconComponent;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.LogInEvent;
import com.talmevo.app.bus.LogOutEvent;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DataApiClient;
import com.talmevo.app.interfaceKit.DataObject;
import com.talmevo.app.interfaceKit.IKTabBarConfig;
import com.talmevo.app.interfaceKit.IKViewConfig;
import com.talmevo.app.interfaceKit.Intro;
import com.talmevo.app.interfaceKit.ViewController;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.Helper;
import com.talmevo.offline_data_client.OfflineDataClient;
import com.squareup.otto.Subscribe;

import de.bellavo.android.util.Log;
import de.bellavo.android.util.TabActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This is the activity used to display a tab layout.
 * Inside {@link #onCreate(Bundle)}, it will load the tabs according to the root view config that has been set
 * in {@link App}.
 */
public class AppKitActivity extends TabActivity implements DataApiClient.AuthenticationUI {

    /**
     * Runs the asset copy for a pending version update: spinner on the UI thread, copying on a
     * worker thread, then the stored version is updated and the tabs are built with no saved
     * state.
     */
    private class CopyFilesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressIndicator();
        }

        @Override
        protected Void doInBackground(Void... v) {
            // Copies the whole "scene" asset folder, starting at its top level (empty middle
            // path).
            copyAssetFilesToSD("scene", "");
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {

            super.onPostExecute(v);

            // Stores the current version code first, so the next launch finds no pending update
            // and skips the copy.
            resolvePendingVersionUpdate();
            hideProgressIndicator();
            displayMainUI(null);
        }

        /**
         * Walks the asset folder recursively and fills pathMap with one entry per file: key is the
         * path relative to startFolderPath (the destination name), value is the full asset path to
         * open. An entry that lists children is treated as a folder; AssetManager.list gives an
         * empty array for a plain file. For example, with start "scene", "img/a.png" is mapped to
         * "scene/img/a.png", after folder "img" has been created on external storage.
         */
        private void createFolders(String startFolderPath, String middleFolderPath, HashMap<String, String> pathMap) {
            String fullPath;
            if (!middleFolderPath.equals("")) {
                fullPath = startFolderPath + File.separator + middleFolderPath;
            } else {
                fullPath = startFolderPath;
            }
            Log.d("copyAssetFilesToSD with: " + fullPath);
            AssetManager assetManager = getAssets();
            try {
                String[] files = assetManager.list(fullPath);
                for (String relativeFilePath : files) { //The relative path from the startFolderPath to the files
                    String targetFilePath = startFolderPath + File.separator; //The path relative to asset folder
                    if (!middleFolderPath.equals("")) targetFilePath += middleFolderPath + File.separator;

                    try {
                        String relativeFilePathFromScene = relativeFilePath;
                        if (!middleFolderPath.equals("")) {
                            relativeFilePathFromScene = middleFolderPath + File.separator + relativeFilePath;
                        }
                        String[] subFiles = assetManager.list(fullPath + File.separator + relativeFilePath);
                        if (subFiles != null && subFiles.length > 0) {
                            // The matching folder is created before recursing, so files written
                            // later into it have a parent directory.
                            FileUtil.createDirectoryOnExternalStorage(relativeFilePathFromScene);
                            createFolders(startFolderPath, relativeFilePathFromScene, pathMap);
                        } else {
                            pathMap.put(relativeFilePathFromScene, fullPath + File.separator + relativeFilePath);
                        }
                    } catch (Exception e) {
                        // If inspecting an entry throws, it is handled as a folder: the folder is
                        // created and a separate copy pass is run for it.
                        FileUtil.createDirectoryOnExternalStorage(relativeFilePath);
                        String newMiddleFolderPath = relativeFilePath;
                        copyAssetFilesToSD(startFolderPath, newMiddleFolderPath);
                    }
                }
            } catch (IOException e) {
                Log.e(e);
            }
        }

        /**
         * Collects every file first, then starts one writer thread per file and blocks the calling
         * background thread until all of them have counted down the latch.
         */
        private void copyAssetFilesToSD(String startFolderPath, String middleFolderPath) {

            AssetManager assetManager = getAssets();
            HashMap<String, String> sD_PacketPathMap = new HashMap<>();

            // collect the asset files to copy
            createFolders(startFolderPath, middleFolderPath, sD_PacketPathMap);

            Log.d("COPY start copying" + String.valueOf(sD_PacketPathMap.size()));
            int count = 0;
            // The latch counts one per file, so await returns only after each file has either been
            // written or failed to open.
            CountDownLatch doneSignal = new CountDownLatch(sD_PacketPathMap.size());
            for (String relativeFilePathFromAssetScene : sD_PacketPathMap.keySet()) {
                String relativeFilePathFromSceneFolder = sD_PacketPathMap.get(relativeFilePathFromAssetScene);
                try {
                    Log.d("COPYY copy file " + String.valueOf(count++));
                    copyFile(relativeFilePathFromAssetScene, assetManager.open(relativeFilePathFromSceneFolder), doneSignal);
                } catch (IOException e) {
                    Log.e(e);
                    // A file that could not be opened counts down here, because no thread will do
                    // it for that file.
                    doneSignal.countDown();
                }
            }

            try {
                // If interrupted, the wait ends early and the task carries on to its post-execute
                // step.
                doneSignal.await();
            } catch (InterruptedException e) {
                Log.e(e);
            }

            Log.d("COPYY finished copying");
        }

        /**
         * Starts a new thread that writes the stream to external storage under filename and then
         * counts down the latch; the copy itself runs in parallel with the other files.
         */
        private void copyFile(String filename, InputStream is, CountDownLatch doneSignal) {
            class CopyFilesRunnable implements Runnable {
                @Override
                public void run() {
                    FileUtil.writeToExternalStorage(filename, is);
                    doneSignal.countDown();
                    Log.d("COPYY copied file " + filename);
                }
            }
            new Thread(new CopyFilesRunnable()).start();
        }
    }

    private BeaconComponent beaconComponent;

    /**
     * Set when a new intent has been delivered to this activity.
     */
    protected boolean showPushDetails = false;

    /**
     * Set in onCreate when the launching intent carries a "url" extra.
     */
    protected boolean showPushDetailsAfterInitalizing = false;
    protected boolean showTicketListAfterInitializing = false;

    /**
     * Incremented on every showProgressIndicator call.
     */
    private AtomicInteger showProgressBarCount = new AtomicInteger(0);

    /**
     * Handler for callbacks to be notified that the intro has completed.
     */
    private static ArrayList<Handler> introCompletionHandlers = new ArrayList<>();

    /**
     * Guards against starting a second intro activity while one is already open.
     */
    private boolean introCurrentlyDisplayed;

    /**
     * Created on first call to getProxy and then reused.
     */
    private HttpProxyCacheServer proxy;

    /**
     * Kept in a field so onDestroy can remove the same listener it added.
     */
    private OfflineDataClient.StatusListener offlineStatusListener;

    /**
     * Carries the delayed auto-hide of popups; cleared whenever a popup is shown or hidden so only
     * the latest timer can fire.
     */
    private final Handler hidePopUpHandler = new Handler();

    /**
     * Request code used to recognise the intro activity's result in onActivityResult.
     */
    private final int INTRO_ACTIVITY_ID = 42;

    /**
     * The tab index of the menu-tab. Is set on creation, if menu-tab exists, otherwise 0.
     */
    protected int menuTabIndex = 0;

    /**
     * Sets up the layout and the tabs listed in the root view config.
     *
     * @param savedInstanceState bundle to recover components after the Activity has been destroyed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before setContentView inflates the layout, or the themed
        // attributes would not apply to the views.
        loadAppropriateTheme();
        setContentView(R.layout.activity_app_kit);
        configureActionBar();
        initTabBar();
        setupFeatures();
        TKThemeManager.applyThemeToWindow(getWindow());

        // Runs after the layout, action bar and tab bar are set up.
        super.onCreate(savedInstanceState);

        Log.d("Called onCreate AppKitActivity");

        //capture intent in order to decide if we should show detail-beamer
        Intent intent = getIntent();
        if (intent != null) {
            String pushUrl = intent.getStringExtra("url");
            String pushTicketList = intent.getStringExtra("ticketList");
            // A "ticketList" extra is read but has no effect yet.
            if (pushUrl != null) {
                showPushDetailsAfterInitalizing = true;
            } else if (pushTicketList != null && pushTicketList.equals("show")) {
                //do nothing currently
            }
        }

        // A pending update defers the tab setup to CopyFilesTask, which calls displayMainUI once
        // the copy is done.
        if (pendingVersionUpdate()) {
            new CopyFilesTask().execute();
        } else {
            Log.d("start app in else");
            displayMainUI(savedInstanceState);
        }

        BusProvider.getInstance().register(this);
        // WebViews in this activity accept cookies.
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        ((App) getApplication()).getOfflineDataClient().removeStatusListener(offlineStatusListener);
    }

    /**
     * The toolbar is themed before it becomes the support action bar.
     */
    protected void configureActionBar() {

        Toolbar toolbar = (Toolbar)findViewById(R.id.main_toolbar);
        TKThemeManager.applyThemeToToolbar(toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar ();
    }

    @Override
    protected void initTabBar() {

        // The superclass sets up tabLayout, so it must run before the theme and indicator changes
        // below.
        super.initTabBar ();

        TKThemeManager.applyThemeToTabLayout (tabLayout);

        //Remove indicator from tab-bar
        tabLayout.setSelectedTabIndicatorHeight (0);
    }

    /**
     * The beacon component exists only when location is enabled; otherwise getBeaconComponent
     * returns null and permission results are not forwarded.
     */
    private void setupFeatures() {

        if (App.getContext().locationEnabled()) {
            beaconComponent = new BeaconComponent(this);
            beaconComponent.checkPrerequisites();
            beaconComponent.start();
        }
    }


    /**
     * Logged-in users get the VIP theme; onLogIn and onLogOut recreate the activity so this choice
     * is made again.
     */
    private void loadAppropriateTheme() {

        if (App.getContext().getAuthenticationManager().isLoggedIn()) {

            setTheme(R.style.Theme_AppVip);
        } else {

            setTheme(R.style.Theme_App);
        }
    }

    /**
     * Compares the version code stored in "version.prefs" with the installed one. On a fresh
     * install the stored value defaults to 0, so an installed code of 5 gives 0 < 5 and returns
     * true. If the package info cannot be read, the current code stays 1, which still counts as
     * pending while nothing is stored.
     */
    private boolean pendingVersionUpdate() {

        int currentApp_VersionCode = 1;
        try {
            currentApp_VersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        tabLayout.setSelectedTabIndicatorHeight(0);

        return (App.getContext().getSharedPreferences("version.prefs", 0).getInt("version", 0) < currentApp_VersionCode);
    }

    /**
     * Saves the installed version code as the last version whose assets were copied; if reading it
     * fails, 0 is stored.
     */
    private void resolvePendingVersionUpdate() {

        int currentApp_VersionCode = 0;
        try {
            currentApp_VersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }

        // commit writes synchronously, so the value is on disk before the UI is built.
        App.getContext().getSharedPreferences("version.prefs", 0).edit().putInt("version", currentApp_VersionCode).commit();
    }

    /**
     * Shows the intro when configured for startup, builds the tabs, and registers the offline-sync
     * listener that hides the spinner.
     */
    protected void displayMainUI(Bundle savedInstanceState) {

        App app = (App) this.getApplication();

        // Check whether an intro should be displayed.
        Intro intro = app.getIntro();
        if (intro != null && intro.displayOnStartup()) {
            // The completion handler returns false and does nothing, so the tabs are built without
            // waiting for the intro.
            displayIntro(new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    return false;
                }
            }));
        }

        loadTabBarContent(savedInstanceState);

        // hide the progress indicator once the offline sync has finished
        AndroidOfflineDataClient offlineDataClient = app.getOfflineDataClient();
        offlineStatusListener = new OfflineDataClient.StatusListener() {

            @Override
            public void syncStatusChanged (final OfflineDataClient offlineDataClient) {
                Log.d("Offline Sync (back) - " + offlineDataClient.getSyncStatusUserInfo());

                // The update is posted to the main looper so the spinner is only changed on the UI
                // thread, whatever thread the sync callback runs on.
                Handler targetHandler = new Handler(getMainLooper());
                targetHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!offlineDataClient.isOfflineDataInProgress()) {
                            hideProgressIndicator();
                        }
                    }
                });
            }
        };
        offlineDataClient.addStatusListener(offlineStatusListener);
    }

    /**
     * Adds one tab per enabled view controller, in config order, then restores the previously
     * selected tab if a saved state exists.
     */
    private void loadTabBarContent(Bundle savedInstanceState) {

        App app = (App) this.getApplication();

        IKTabBarConfig config = (IKTabBarConfig)app.getViewConfig (app.getRootViewControllerId());

        // Local counter that shadows the field; it counts only enabled controllers, so tab indexes
        // have no gaps.
        int menuTabIndex = 0;
        for (ViewController viewController: config.viewControllers) {
            if (!viewController.enabled) {
                continue;
            }

            IKViewConfig viewConfig = app.getViewConfig (viewController.viewControllerId);
            String tabTitle = viewConfig.title;
            String localizedTabTitle = null;

            // The localized title is passed only when the config shows titles; otherwise it stays
            // null.
            if (config.displaysTabTitles) {
                LanguageManager languageManager = LanguageManager.getInstance();
                localizedTabTitle = languageManager.getString(viewConfig.title);

            }

            BitmapDrawable drawable = null;
            BitmapDrawable drawableSelected = null;

            if (config.displaysTabImages) {

                // take care of naming convention for tab-icons
                String imageName = viewController.imageName + ".png";
                String selectedImageName = viewController.imageName + "_selected.png";

                Bitmap bitmap = FileUtil.getResolutionResolvedBitmap(imageName);
                Bitmap bitmapSelected = FileUtil.getResolutionResolvedBitmap(selectedImageName);

                // Both the normal and the selected icon must exist; if either is missing, the tab
                // gets no icons at all.
                if (bitmap == null || bitmapSelected == null) {
                    // no icon for given name. Please check for correct naming of file.
                } else {

                    // Scales the icon to a height of 32 dp while keeping its aspect ratio, then
                    // crops a centred square of that height. For example, with a 96x64 px icon and
                    // a target of 64 px, the factor is 1.0, the width stays 96, the crop starts at
                    // 96/2 - 64/2 = 16 and takes 64x64 px.
                    int iconOriginalWidth = bitmap.getWidth();
                    int iconOriginalHeight = bitmap.getHeight();
                    int desiredIconHeight = Helper.dipToPx(32);

                    float rasterFactor = (float)iconOriginalHeight / (float)desiredIconHeight;
                    int rasteredWidth = (int)((float)iconOriginalWidth / rasterFactor);

                    Bitmap resizedBitmapImage = Bitmap.createScaledBitmap(bitmap, rasteredWidth, desiredIconHeight, true);
                    int desiredWidth = desiredIconHeight;
                    int xforCenteredCrop = rasteredWidth / 2 - desiredWidth / 2;
                    drawable = new BitmapDrawable(getResources(), Bitmap.createBitmap(resizedBitmapImage, xforCenteredCrop, 0, desiredWidth, desiredIconHeight));

                    // The selected icon reuses the width and crop offset computed from the normal
                    // icon, so both images should share the same proportions.
                    resizedBitmapImage = Bitmap.createScaledBitmap(bitmapSelected, rasteredWidth, desiredIconHeight, true);
                    drawableSelected = new BitmapDrawable(getResources(), Bitmap.createBitmap(resizedBitmapImage, xforCenteredCrop, 0, desiredWidth, desiredIconHeight));
                }
            }

            Fragment fragment = viewConfig.instantiate(this);

            TabLayout.Tab tab = addTab (tabTitle, localizedTabTitle, drawable, drawableSelected, fragment, savedInstanceState);
            TKThemeManager themeManager = TKThemeManager.getInstance ();
            themeManager.applyThemeToTab (tab);

            // Lets the hook record special tabs such as the home screen under this tab's index.
            didCreateTab(viewConfig, fragment, menuTabIndex);

            menuTabIndex += 1;
        }

        if (savedInstanceState != null) {
            // getInt returns 0 when the key is missing, so the first tab is selected in that case.
            int selectedTabIndex = savedInstanceState.getInt ("selectedTabIndex");
            if (selectedTabIndex >= 0) {
                selectTab(selectedTabIndex);
            }
        }
    }

    /**
     * Hook called once per created tab; the tab whose view ID is "HomeScreen" becomes
     * menuTabIndex, a later match overrides an earlier one, and with none the field keeps 0.
     */
    protected void didCreateTab(IKViewConfig viewConfig, Fragment fragment, int tabIndex) {

        String viewID = viewConfig.getViewID();
        if (viewID.equals("HomeScreen")) {
            menuTabIndex = tabIndex;
        }
    }

    @Override
    protected void onRestoreInstanceState (Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        Log.d ("Called onRestoreInstanceState AppKitActivity");
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // Replaces the stored intent so later getIntent calls see the new push data.
        setIntent(intent);
        showPushDetails = true;
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The spinner is shown in both branches; a new sync is started only when none is already
        // running, and the sync listener hides the spinner when it stops.
        AndroidOfflineDataClient offlineDataClient = ((App) this.getApplication()).getOfflineDataClient();

        if (offlineDataClient.isOfflineDataInProgress()) {
            showProgressIndicator();
        } else {
            showProgressIndicator();
            offlineDataClient.startAsyncOfflineDataSync();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false means no options menu is shown.
        return false;
    }

    /**
     * Loads the "Page" object with config key "IMPRINT" and shows its HTML content in a
     * scrollable, cancelable dialog; nothing is shown if either the object or its content is null.
     */
    public void displayImprint() {

        DataObject dataObject = new DataObject();
        dataObject.entityName = "Page";
        dataObject.configKey = "IMPRINT";

        if (dataObject.getDKDataObject() != null) {
            String content = dataObject.getDKDataObject().getValueForMethod("@dataObject.content");
            if (content != null) {
                TextView textView = new TextView(this);
                textView.setText(Html.fromHtml(content));

                int padding = Helper.dipToPx(10);
                textView.setPadding(padding, padding, padding, padding);

                ScrollView scrollView = new ScrollView(this);
                scrollView.addView(textView);

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setView(scrollView);
                alertDialog.setCancelable(true);
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            }
        }
    }

    public void showDataObject(View sourceView, DKDataObject dataObject) {
        // does nothing by default
    }

    /**
     * The spinner may be absent from the layout, in which case only the counter changes.
     */
    public void showProgressIndicator() {

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_spinner);

        showProgressBarCount.incrementAndGet();

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the top view of the window hierarchy cast to FrameLayout.
     */
    public FrameLayout getRootView() {
        View root = this.findViewById(android.R.id.content).getRootView();
        return (FrameLayout) root;
    }

    public void hideProgressIndicator() {

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_spinner);

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public int getMenuTabIndex() {

        return menuTabIndex;
    }

    public HttpProxyCacheServer getProxy() {
        // created lazily on first use
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(this);
        }
        return proxy;
    }

    @Override
    public void displayAuthUI(Handler callback) {

        displayIntro(callback);
    }

    public BeaconComponent getBeaconComponent() {

        return beaconComponent;
    }

    /**
     * Clears the floating container and, for a non-null view, puts that single view into it.
     */
    public void displayFloatingView(View view) {

        FrameLayout floatingContainer = (FrameLayout)findViewById(R.id.floating_view_container);

        if (view == null) {
            floatingContainer.removeAllViews();
        } else {
            floatingContainer.removeAllViews();
            floatingContainer.addView(view);
        }
    }

    /**
     * Sets the close button's background from the "Close" bitmap on every call; a null view hides
     * the popup.
     */
    public void displayPopUpView(View view) {

        FrameLayout popUpContainer = (FrameLayout)findViewById(R.id.pop_up_view_container);

        Button popupCloseButton = (Button)findViewById(R.id.close_button);
        Bitmap bitmap = FileUtil.getResolutionResolvedBitmap("Close");
        BitmapDrawable drawable = new BitmapDrawable(this.getResources(), bitmap);
        popupCloseButton.setBackgroundDrawable(drawable);

        if (view == null) {
            hidePopUp(null);
        } else {
            // Index 0 places the new view beneath any children already in the container.
            popUpContainer.addView(view, 0);
            showPopUp(null);
        }
    }

    /**
     * Shows the popup only when at least minimumRequiredTimeDifference hours have passed since the
     * last one, and hides it after hideAfterTime seconds when that is positive; for example, 2.5
     * gives a 2500 ms delay.
     */
    public void displayPopUpView(View view, float hideAfterTime, float minimumRequiredTimeDifference) {
        if(shouldSkipDisplay(minimumRequiredTimeDifference))
            return;

        displayPopUpView(view);
        // The timer is posted after showPopUp has cleared older callbacks, so it is the only
        // pending auto-hide.
        if (hideAfterTime > 0) {
            hidePopUpHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hidePopUp(null);
                }
            }, (long)(hideAfterTime * 1000));
        }
    }

    /**
     * Cancels any pending auto-hide, fades the dim view out over 300 ms, and only then removes the
     * popup views and makes the dim view invisible.
     */
    public void hidePopUp(View button) {
        hidePopUpHandler.removeCallbacksAndMessages(null);
        final FrameLayout popUpContainer = (FrameLayout)findViewById(R.id.pop_up_view_container);
        final View dimView = findViewById(R.id.dim_view);

        dimView.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                popUpContainer.removeAllViews();
                dimView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Moves the dim view from its layout parent to the window's root view and brings it to the
     * front, so it covers the toolbar and tabs as well, then fades it in over 300 ms.
     */
    public void showPopUp(View button) {
        hidePopUpHandler.removeCallbacksAndMessages(null);
        final View dimView = findViewById(R.id.dim_view);

        ViewGroup root = (ViewGroup)getWindow().getDecorView().getRootView();
        ViewGroup parent = (ViewGroup) dimView.getParent();
        parent.removeView(dimView);
        root.addView(dimView);
        dimView.setVisibility(View.VISIBLE);
        dimView.bringToFront();

        // The empty listener replaces the one set by hidePopUp, because a view's animator keeps
        // its listener; without it, the end of this fade-in would clear the popup.
        dimView.animate().alpha(1).setDuration(300).setListener(new AnimatorListenerAdapter() {});
    }

    /**
     * The handler is stored and later notified only when sign-in settings exist and the user is
     * not logged in; in every other case it is dropped and never called. Calls made while an intro
     * is open add their handler without starting another intro.
     */
    public void displayIntro(Handler handler) {

        App app = (App) this.getApplication();

        // Only display the intro for users who are not logged in.
        if (app.getSignInSettings () != null && !app.getAuthenticationManager().isLoggedIn()) {
            AppKitActivity.introCompletionHandlers.add(handler);

            // Prevent that more than one intro will ever be displayed at the same time.
            if (!introCurrentlyDisplayed) {
                introCurrentlyDisplayed = true;

                // display the intro
                Intent intent = new Intent(this, IntroActivity.class);

                startActivityForResult(intent, INTRO_ACTIVITY_ID);
            }
        }

    }

    public void showHomescreen() {

        selectTab(menuTabIndex);
    }

    private void afterSignUpView() {

        App app = (App) this.getApplication();

        if (app.getSignInSettings() != null && app.getSignInSettings().hasAfterSignUpView()) {

            Fragment fragment = app.getViewConfig(app.getSignInSettings().afterSignUpViewControllerId).instantiate(App.getContext());
            PushEvent pushEvent = new PushEvent(fragment);
            BusProvider.getInstance().post(pushEvent);
        }
    }

    /**
     * The data object is not used; this only switches to the home tab.
     */
    public void showDetailsOnMenu(DKDataObject dataObject) {

        selectTab(menuTabIndex);
    }

    public void showPermalink(String permaLink) {
        // does nothing by default
    }

    public boolean showView(String viewId, String configKey, String mediaPath) {
        return false;       // not handled by default
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The beacon component exists only when location is enabled.
        if (beaconComponent != null) {
            beaconComponent.handleOnRequestPermission(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Subscribe
    public void onPush(final PushEvent event) {

        // A tab index of -1 or less keeps the current tab; otherwise the tab switch happens before
        // the fragment is pushed.
        if(event.tabIndex > -1){
            selectTab(event.tabIndex);
        }

        this.pushFragment(event.fragment);
    }

    @Subscribe
    public void onLogIn(final LogInEvent event) {
        // Configurations are reloaded before recreate, so the new onCreate builds tabs and theme
        // for the new login state.
        App.getContext().loadConfigurations();
        recreate();
    }

    @Subscribe
    public void onLogOut(final LogOutEvent event) {
        App.getContext().loadConfigurations();
        recreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result code is ignored: each queued handler gets an empty message, then the list is
        // cleared so each handler is notified once.
        if (requestCode == INTRO_ACTIVITY_ID) {
            // track that we don't have an active intent anymore
            introCurrentlyDisplayed = false;

            // inform the completion handlers that the intro has finished
            for (Handler handler : AppKitActivity.introCompletionHandlers) {
                handler.sendMessage(new Message());
            }
            AppKitActivity.introCompletionHandlers.clear();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

        // Any floating view is removed when its tab is left.
        displayFloatingView(null);
        super.onTabUnselected(tab);
    }


    //check if minimumRequiredTimeDifference hours have passed since the last popup was shown
    private boolean shouldSkipDisplay(float minimumRequiredTimeDifference){
        Calendar now = Calendar.getInstance();
        now.add(Calendar.HOUR_OF_DAY, (int) minimumRequiredTimeDifference * -1);

        Date criticalDate = now.getTime();

        if(criticalDate.getTime() < lastDisplayTime().getTime()){
            return true;
        }

        setLastDisplayTime(new Date());
        return false;
    }

    /**
     * Per-instance cache of the stored time, loaded on first use.
     */
    private Date lastDisplayTime = null;
    static String displayTimeKey = "lastPopupDisplayDate";

    private Date lastDisplayTime(){
        if (lastDisplayTime == null) {
            // getPreferences uses a file private to this activity class, in MODE_PRIVATE.
            SharedPreferences prefs = getPreferences(MODE_PRIVATE);
            lastDisplayTime = new Date(prefs.getLong(displayTimeKey, 0));
        }
        return lastDisplayTime;
    }

    /**
     * Updates the cache and the stored value; null removes the key, and apply writes it in the
     * background.
     */
    private void setLastDisplayTime(Date time){
        lastDisplayTime = time;
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (time == null) {
            editor.remove(displayTimeKey);
        } else {
            editor.putLong(displayTimeKey, time.getTime());
        }
        editor.apply();
    }
}
