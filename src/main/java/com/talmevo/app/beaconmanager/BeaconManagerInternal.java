/*
 * Watches iBeacon regions through the AltBeacon library and passes ranging results and region
 * enter/exit events to an optional delegate. The regions come from parallel lists of UUID strings
 * and region names. init must run first: it sets up the application-wide library manager, builds
 * one Region per UUID, starts a RegionBootstrap and binds. When the service connects,
 * onBeaconServiceConnect registers the notifiers and starts monitoring and ranging each region.
 * destroy undoes this using the same regions list and rangeNotifier field, so it needs init to
 * have run first.
 */
package com.talmevo.app.beaconmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;

class BeaconManagerInternal implements BootstrapNotifier, BeaconConsumer {
    private static final String TAG = "InsideBeaconManager";
    private BackgroundPowerSaver backgroundPowerSaver;
    private RegionBootstrap regionBootstrap;
    private RangeNotifier rangeNotifier;
    private org.altbeacon.beacon.BeaconManager beaconManager;
    private Activity appContext;
    private List<Region> regions;
    private List<String> beaconUUIDs, regionIDs;
    /**
     * May stay null; every callback checks it first, so events are dropped while no delegate is
     * set.
     */
    public BeaconManagerDelegate delegate;
    public interface BeaconManagerDelegate {
        public void didFindBeacons(Region region, Collection<Beacon> beacons);
        public void didEnterRegion(Region region);
        public void didExitRegion(Region region);
    }

    public void init(String beaconUUID, String regionID, Activity theContext) {
        // Wraps each argument in a one-element list and uses a 60000 ms background between-scan
        // period with the power saver on.
        init(Collections.singletonList(beaconUUID), Collections.singletonList(regionID), theContext, 60000l, true);
    }
    public void init(List<String> uuidList, List<String> regionIDList, Activity theContext) {
        // the context is activity!
        init(uuidList, regionIDList, theContext, 60000l, true);
    }
    /**
     * The lists pair by index: uuidList[i] is named regionIDList[i]. regionIDList must be at least
     * as long as uuidList, or get(i) throws IndexOutOfBoundsException. An empty uuidList yields no
     * regions.
     */
    public void init(List<String> uuidList, List<String> regionIDList, Activity theContext, long backgroundBetweenScanPeriod, boolean backgroundPowerSaverEnable) {

        beaconManager = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(theContext);

        appContext = theContext;

        beaconUUIDs = uuidList;
        regionIDs = regionIDList;

        // iBeacon layout
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"));

        beaconManager.setBackgroundBetweenScanPeriod(backgroundBetweenScanPeriod);

        Log.d(TAG, "setting up background monitoring for beacons ");

        regions = new ArrayList<Region>();

        for (int i = 0; i < beaconUUIDs.size(); i++) {
            String uuidString = beaconUUIDs.get(i);
            String identifier = regionIDs.get(i);

            Identifier uuid = Identifier.parse(uuidString);

            // Only the UUID is fixed; the null second and third identifiers match any major and
            // minor under that UUID.
            Region region = new Region(identifier, uuid, null, null);
            regions.add(region);
        }

        // Passing this as the BootstrapNotifier routes the regions' enter and exit events to
        // didEnterRegion and didExitRegion below.
        regionBootstrap = new RegionBootstrap(this, regions);

        if (backgroundPowerSaverEnable) {
            // getApplicationContext reads appContext, so the assignment above must come before
            // this line.
            backgroundPowerSaver = new BackgroundPowerSaver(getApplicationContext());
        }

        // Binding leads to onBeaconServiceConnect, where monitoring and ranging actually start.
        beaconManager.bind(this);
    }

    @Override
    public void onBeaconServiceConnect() {

        Log.d(TAG, "onBeaconServiceConnect");

        // Kept in a field so destroy can remove this same instance.
        beaconManager.addRangeNotifier(rangeNotifier = new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {


                // Empty ranging passes are ignored, so the delegate only ever gets non-empty
                // collections.
                if (beacons.size() > 0) {
                    Log.d(TAG, "ranged beacons (count): " + beacons.size());

                    // Joins each beacon's third identifier with trailing spaces; for example, ids
                    // 1 and 7 log "beacons: 1 7 ".
                    String arrayString = "";
                    for (Beacon b : beacons) {
                        arrayString += b.getId3();
                        arrayString += " ";
                    }

                    Log.d(TAG, "beacons: " + arrayString);

                    if (delegate != null)
                    {
                        delegate.didFindBeacons(region, beacons);
                    }
                }
            }
        });

        beaconManager.addMonitorNotifier(this);

        try {
            // A RemoteException ends the loop, so regions after the failing one are not started.
            for (Region region : regions) {
                beaconManager.startMonitoringBeaconsInRegion(region);
                beaconManager.startRangingBeaconsInRegion(region);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        Log.d(TAG, "destroy");
        try {
            for (Region region : regions) {
                beaconManager.stopMonitoringBeaconsInRegion(region);
                beaconManager.stopRangingBeaconsInRegion(region);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Runs after ranging and monitoring have stopped, then the bootstrap is disabled and the
        // service unbound last.
        beaconManager.removeRangeNotifier(rangeNotifier);
        beaconManager.removeMonitorNotifier(this);
        regionBootstrap.disable();
        beaconManager.unbind(this);
    }

    @Override
    public Context getApplicationContext() {
        return appContext.getApplicationContext();
    }

    /**
     * BeaconConsumer declares these; here unbindService does nothing and bindService returns false
     * without binding.
     */
    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        // must be overriden
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
        // must be overriden
        return false;
    }

    @Override
    public void didEnterRegion(final Region region) {
        Log.d(TAG, "didEnterRegion");

        // Runs on the activity's UI thread, so the delegate is called on the main thread.
        appContext.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    beaconManager.startRangingBeaconsInRegion(region);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                if (delegate != null)
                {
                    delegate.didEnterRegion(region);
                }
            }
        });

    }

    @Override
    public void didExitRegion(final Region region) {
        Log.d(TAG, "didExitRegion");

        appContext.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // The delegate call shares this try block, so if stopping fails, didExitRegion
                    // is never forwarded, unlike the enter path.
                    beaconManager.stopRangingBeaconsInRegion(region);

                    if (delegate != null)
                    {
                        delegate.didExitRegion(region);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * State reports are ignored; only enter and exit events drive ranging.
     */
    @Override
    public void didDetermineStateForRegion(int stateInt, Region region) {
    }

}
