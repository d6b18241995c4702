/*
 * Hosts the tabbed guide UI and routes requests to show tickets, passbooks, map locations, data
 * objects and permalinks. Most requests build a fragment, pass it a "config" parcelable argument
 * and push it; map requests switch to the map tab instead. The map tab's index and controller are
 * recorded in didCreateTab, or later through setMapViewController, and map methods select that tab
 * before using the stored controller. The intent extras "url" and "t" drive inAppRouting, which
 * runs once the main UI is displayed or on resume, depending on which flag the base activity set.
 */
package com.talmevo.app.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talmevo.app.App;
import com.talmevo.app.bus.LogInEvent;
import com.talmevo.app.bus.LogOutEvent;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.fragments.AditusViewFragment;
import com.talmevo.app.fragments.IGAbgreifalarm;
import com.talmevo.app.fragments.IKPassBookViewController;
import com.talmevo.app.fragments.IKSystemMapViewController;
import com.talmevo.app.fragments.MapViewController;
import com.talmevo.app.fragments.base.IKConfigTableViewFragment;
import com.talmevo.app.interfaceKit.IKConfig;
import com.talmevo.app.interfaceKit.IKEngineViewConfig;
import com.talmevo.app.interfaceKit.IKSystemMapViewConfig;
import com.talmevo.app.interfaceKit.IKViewConfig;
import com.talmevo.app.interfaceKit.IKVisitorInformationActionConfig;
import com.talmevo.models.Page;
import com.talmevo.models.TdomLoc;
import com.squareup.otto.Subscribe;

import de.bellavo.android.util.Log;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.json.JSONException;

public class ShowGuideActivity extends AppKitActivity implements MapViewController.Delegate{

    private TdomLoc startLocation = null;
    private TdomLoc endLocation = null;
    private boolean showContentOnMap = false;
    /**
     * Stays -1 until didCreateTab meets an engine view config.
     */
    protected int mapTabIndex = -1;
    private MapViewController mapViewController = null;

    @Override
    protected void displayMainUI(Bundle savedInstanceState) {
        super.displayMainUI(savedInstanceState);
        Log.d("hide in CopyFilesTask");

        hideProgressIndicator();

        // These flags postpone routing until the UI exists; clearing each flag before acting makes
        // the action run once.
        if (showPushDetailsAfterInitalizing) {
            showPushDetailsAfterInitalizing = false;
            inAppRouting();
        }

        if (showTicketListAfterInitializing) {
            showTicketListAfterInitializing = false;
            showTicketList();
        }

        // Tickets are synced each time this method runs; a JSON failure is only printed and does
        // not stop the UI from showing.
        try {
            AditusViewFragment.syncTicketsWithDatabase();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void didCreateTab(IKViewConfig viewConfig, Fragment f, int index)  {

        super.didCreateTab(viewConfig, f, index);

        String clazz = viewConfig.getClass().getSimpleName();

        // Matching is by exact simple class name, so a subclass of IKEngineViewConfig would not be
        // taken as the map tab. The index and fragment are stored together so map actions can
        // reach both.
        if (clazz.equals(IKEngineViewConfig.class.getSimpleName())) {
            mapTabIndex = index;
            mapViewController = (MapViewController) f;
        }
    }

    @Override
    public void setMapViewController(MapViewController mapViewController) {
        // Called by the map controller. Any start or end location held here is discarded, and a
        // showContentOnMap request made while no controller existed is replayed now, once.
        this.mapViewController = mapViewController;

        if (startLocation != null) {
            startLocation = null;
        }

        if (endLocation != null) {
            endLocation = null;
        }

        if (showContentOnMap) {
            mapViewController.showContentOnMap(true);
            showContentOnMap = false;
        }
    }




    public void showTicketList(){
        App app = (App)getApplication();
        // The fragment reads the "TicketsMenu" view config from its "config" argument.
        IKViewConfig config = app.getViewConfig("TicketsMenu");
        IKConfigTableViewFragment frag = new IKConfigTableViewFragment();
        Bundle args = new Bundle();
        args.putParcelable("config",config);
        frag.setArguments(args);
        pushFragment(frag);
    }

    public void showPassbook(DKDataObject object){

        IKConfig cfg = new IKConfig();
        cfg.setDataObject(object);

        IKPassBookViewController passBookViewController = new IKPassBookViewController();
        Bundle args = new Bundle();
        args.putParcelable("config",cfg);
        passBookViewController.setArguments(args);
        pushFragment(passBookViewController);
    }

    public void showOnMap(final List<DKDataObject> locations){
        selectTab(mapTabIndex);

        // The 100 ms delay gives the map tab time to settle after selectTab before the locations
        // are handed over. Nothing happens if no controller is known yet, and the null check on
        // the list runs only when the runnable fires.
        if (mapViewController != null) {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(locations != null){
                        mapViewController.showOnMap((List) locations);
                    }
                }
            }, 100);
        }
    }

    public void showOnSystemMap(List<DKDataObject> locs){

        // A separate system-map fragment is pushed onto the stack instead of using the map tab,
        // with zoom fixed at 18.
        IKSystemMapViewConfig cfg = new IKSystemMapViewConfig();
        IKSystemMapViewController mapViewController = new IKSystemMapViewController();
        Bundle args = new Bundle();
        cfg.dataArray = new DKDataArray(locs);
        cfg.zoom = 18;

        args.putParcelable("config",cfg);
        mapViewController.setArguments(args);
        pushFragment(mapViewController);

    }

    public void showContentOnMap() {
        selectTab(mapTabIndex);

        // If no controller is known yet, the request is remembered and carried out by
        // setMapViewController.
        if (mapViewController != null) {
            mapViewController.showContentOnMap(true);
        } else {
            showContentOnMap = true;
        }
    }

    public void navigationFromHere(TdomLoc tdomLoc) {
        selectMapTab();
        // Sets the start point and opens the routing dialog with no argument; navigationToHere
        // does the same for the end point.
        mapViewController.startLocation = tdomLoc;
        mapViewController.openRoutingDialog(null);
    }

    public void navigationToHere(TdomLoc tdomLoc) {
        selectMapTab();
        mapViewController.endLocation = tdomLoc;
        mapViewController.openRoutingDialog(null);
    }

    // the routing dialog is shown by the map, which must be added first
    private void selectMapTab() {
        selectTab(mapTabIndex);
        // Runs the tab switch's fragment transaction right away, so the map controller is attached
        // before the routing dialog is opened.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        // Back on the map tab returns to the menu tab instead of leaving; on other tabs the
        // default back handling applies.
        if (selectedTabIndex() == mapTabIndex) {
            selectTab(menuTabIndex);
        } else {
            super.onBackPressed();
        }
    }

    protected void onResume() {
        // The flag is consumed before super.onResume, so routing happens once for each time it is
        // set.
        if (showPushDetails) {
            showPushDetails = false;
            Log.d("Called onNewIntent AppKitActivity");
            inAppRouting();
        }

        Log.d("Called onResume AppKitActivity");
        super.onResume();
    }

    private void inAppRouting() {
        String url = getIntent().getStringExtra("url");
        String type = getIntent().getStringExtra("t");
        // A type of "abgreifalarm" or "agl" opens that screen with the URL; any other or missing
        // type treats the URL as a permalink.
        if ((type != null) && (type.equals("abgreifalarm") || type.equals("agl"))) {
            showAbgreifalarm(url);
        } else {
            showPermalink(url);
        }
    }

    private void showAbgreifalarm(String url) {
        // The home screen is shown first so the pushed fragment sits on top of it.
        this.showHomescreen();

        Bundle arguments = new Bundle();
        arguments.putString("url", url);

        IGAbgreifalarm ag = (IGAbgreifalarm) Fragment.instantiate(this, IGAbgreifalarm.class.getName());
        ag.setArguments(arguments);

        pushFragment(ag);

    }

    @Override
    public boolean showView(String routeName, String appBarTitle, String appBarImageName) {
        App mainApp = (App) getApplication();
        IKViewConfig viewConfig = mainApp.getViewConfig(routeName);

        // An unknown route returns false so the caller can react; the title and image arguments
        // are not used here.
        if (viewConfig == null) {
            return false;
        }

        Fragment fragment;
        fragment = viewConfig.instantiate(this);

        this.onPush(new PushEvent(fragment));

        return true;
    }

    @Override
    public void showPermalink(String permalink) {
        if(permalink == null || permalink.equals("")){
            return;
        }
        Log.d(permalink);
        // StringUtils.split drops empty tokens, so leading or doubled slashes add no components.
        // For "x/tdom_loc/42" the last two components give class "tdom_loc" and id "42".
        String[] components = StringUtils.split(permalink, "/");
        Log.d(components.length);
        if (components.length < 2) {
            return;
        }

        String classString = components[components.length-2];
        String uiID = components[components.length-1];
        String language = null;

        if (components.length == 3) {
            language = components[2];
        }

        // The class name is derived as in this example: "tdom_loc" is capitalized to "Tdom_loc",
        // capitalizeFully with '_' as delimiter gives "Tdom_Loc", and removing underscores gives
        // "TdomLoc" in the models package. Its DAO is then queried for rows whose inside_id equals
        // the id, and an unknown class is only logged.
        try {
            //find model class
            Class modelClass = Class.forName("com.talmevo.models." + WordUtils.capitalizeFully(StringUtils.capitalize(classString), new char[]{'_'}).replaceAll("_", ""));
            //construct query
            List results = DKDataSource.getInstance().daoSession.getDao(modelClass).queryRaw("WHERE inside_id = ?", uiID);
            //found results?
            if(results.size() > 0){
                // Location results all go to the map tab; for any other type only the first match
                // is shown.
                if (classString.toLowerCase().equals("tdom_loc")) {
                    showOnMap(results);
                } else {
                    showDataObject(null,(DKDataObject)results.get(0));
                }
            }
        } catch (ClassNotFoundException e) {
            Log.e(e);
        }

    }

    @Override
    public void showDataObject(View originView, DKDataObject dkObject) {
        if( dkObject == null ){
            return;
        }

        //do visitor information page action
        if(originView != null && dkObject instanceof Page){
            // A Page opened from a view is handed to the visitor-information action instead of a
            // pushed view; without an origin view it takes the normal path below.
            IKVisitorInformationActionConfig actionConfig = new IKVisitorInformationActionConfig();
            actionConfig.process(originView,dkObject);

            return;
        }

        App mainApp = (App) getApplication();
        // The lowercased entity name maps to a route id; that route's view config receives the
        // object and is then instantiated and pushed.
        String categoryId = mainApp.getRouteId(dkObject.getEntityName().toLowerCase());

        IKViewConfig config = mainApp.getViewConfig(categoryId);
        config.setDataObject(dkObject);

        this.onPush(new PushEvent(config.instantiate(this)));
    }

    @Subscribe
    @Override
    public void onPush(PushEvent pushEvent) {
        super.onPush(pushEvent);
    }

    @Subscribe
    @Override
    public void onLogIn(LogInEvent event) {
        super.onLogIn(event);
    }

    @Subscribe
    @Override
    public void onLogOut(LogOutEvent event) {
        super.onLogOut(event);
    }
}
