package com.talmevo.app.beaconmanager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.talmevo.app.dataKit.DKDataObject;

import de.bellavo.android.util.Log;

/**
 * Entry point of the beacon feature for an activity: asks for what beacon scanning needs
 * (Bluetooth LE and the location permission), then runs the BeaconManager, which shows the
 * enter / exit messages of the beacon regions and knows the closest beacon.
 */
public class BeaconComponent
{
    public static final int BEACON_COMPONENT_PERMISSION_REQUEST = 1235;

    private final Activity activity;
    private BeaconManager beaconManager;
    private boolean alreadyAsked;

    public BeaconComponent(@NonNull Activity activity)
    {
        this.activity = activity;
        alreadyAsked = false;
    }

    private boolean bluetoothLeAvailable()
    {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    private boolean permissionGranted()
    {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    // true when beacons can be scanned; asks once for the location permission when it is missing
    public boolean checkPrerequisites()
    {
        if (!bluetoothLeAvailable()) {
            Log.d("BeaconComponent: no Bluetooth LE on this device");
            return false;
        }
        if (permissionGranted())
            return true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !alreadyAsked) {
            ActivityCompat.requestPermissions(activity,
                    new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                    BEACON_COMPONENT_PERMISSION_REQUEST);
        }
        alreadyAsked = true;
        return false;
    }

    public void handleOnRequestPermission(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode != BEACON_COMPONENT_PERMISSION_REQUEST)
            return;

        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                granted = false;
        }
        if (granted)
            start();
    }

    // starts monitoring the beacon regions once the prerequisites are met
    public void start()
    {
        if (beaconManager != null || !bluetoothLeAvailable() || !permissionGranted())
            return;

        beaconManager = new BeaconManager(activity);
        beaconManager.startMonitoring();
    }

    // the beacon data object (models.Beacon) of the beacon seen closest lately, or null
    public DKDataObject closestBeacon()
    {
        if (beaconManager == null)
            return null;
        return beaconManager.closestBeacon();
    }
}
