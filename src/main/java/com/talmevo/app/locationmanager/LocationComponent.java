/*
 * Delivers device positions to a Listener, either from the fused location provider or from a
 * timer-driven demo feed. The host calls start(), which checks the fine-location permission and,
 * if it is missing, asks for it through the fragment. The host then has to forward the permission
 * answer to handleOnRequestPermission, which either resumes with the settings check or shows a
 * dialog. The settings check starts the real or demo feed, whichever demoMode selects. stop() uses
 * the same flag to decide which feed to end.
 */
package com.talmevo.app.locationmanager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.talmevo.app.config.LanguageManager;

import java.util.ArrayList;
import java.util.List;

public class LocationComponent
{
  /**
   * Passed to startResolutionForResult, so the settings dialog's outcome reaches the activity's
   * onActivityResult under this code. This class does not act on that result itself.
   */
  protected static final int REQUEST_CHECK_SETTINGS = 1;
  /**
   * The host fragment's onRequestPermissionsResult must pass its arguments to
   * handleOnRequestPermission. Only results carrying this code are acted on there.
   */
  public static final int LOCATION_COMPONENT_PERMISSION_REQUEST = 1234;

  /**
   * Read both when updates begin and in stop(). If it changes between start and stop, stop() ends
   * the other feed and the running one keeps going.
   */
  public boolean demoMode = false;
  private final Listener listener;
  private FusedLocationProviderClient mFusedLocationClient;
  private LocationRequest mLocationRequest;
  private LocationCallback mLocationCallback;
  private final Activity activity;
  private final Fragment fragment;
  /**
   * Set once a permission request has been made, or would have been made below API 23. Cleared
   * only when the settings check succeeds, so repeated start() calls in between do not prompt
   * again.
   */
  private boolean alreadyAsked;

  public interface Listener {
    void onLocationUpdate(Location location);
  }

  /**
   * The activity is taken from the fragment once, here, and the fused client is bound to it for
   * the life of this object.
   */
  public LocationComponent(@NonNull Fragment fragment, @NonNull Listener listener) {
    this.fragment = fragment;
    this.activity = fragment.getActivity();
    this.listener = listener;
    this.mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
    alreadyAsked = false;
  }

  /**
   * Returns true only when ACCESS_FINE_LOCATION is already granted. Otherwise it returns false
   * and, on API 23 and later, requests the permission once through the fragment. The answer
   * arrives later in handleOnRequestPermission, not in this call.
   */
  private boolean checkPrerequisites() {
    boolean ok = true;

    List<String> permissions = new ArrayList<String>();
    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

    final List<String> permissionsNeededList = new ArrayList<>();
    for (String permission : permissions) {
      if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
        permissionsNeededList.add(permission);
    }
    if (permissionsNeededList.isEmpty() == false) {
      ok = false;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (alreadyAsked == false)
          fragment.requestPermissions(permissionsNeededList.toArray(new String[permissionsNeededList.size()]), LOCATION_COMPONENT_PERMISSION_REQUEST);
      }
      alreadyAsked = true;
    }
    return ok;
  }

  public void handleOnRequestPermission(int requestCode, String[] permissions, int[] grantResults)
   {
    if (requestCode == LOCATION_COMPONENT_PERMISSION_REQUEST) {
      Boolean error = false;
      Boolean isPermissionDeniedPermanently = false;
      // Any entry that is not granted sets error. An empty grantResults array leaves error false,
      // so the settings check starts.
      for (int i = 0; i < grantResults.length; i ++) {
        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
          // we found a permission that was not granted
          error = true;
          if (!ActivityCompat.shouldShowRequestPermissionRationale(this.activity, permissions[i])) {
            // The user also checked "Never ask again", so we remember.
            isPermissionDeniedPermanently = true;
          }
        }
      }
      if (error == false) {
        // Permission has been granted. Resume navigation start procedure.
        checkLocationSettingsAndStart();
      }
      else {
        Dialog dialog;
        DialogInterface.OnClickListener onReconsider = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            startAppSettingsConfigActivity();
          }
        };
        String message;
        if (isPermissionDeniedPermanently)
          message = LanguageManager.getInstance().getString("You have disallowed usage of your position. Location-based turn-by-turn navigation will not be available.");
        else
          message = LanguageManager.getInstance().getString("You have disallowed usage of your position. Location-based turn-by-turn navigation will not be available.");
        // Reconsider opens this app's system settings page. Cancel has a null listener, so it only
        // dismisses the dialog.
        dialog = new AlertDialog.Builder(this.activity)
          .setMessage(message)
          .setPositiveButton(LanguageManager.getInstance().getString("Reconsider"), onReconsider)
          .setNegativeButton(LanguageManager.getInstance().getString("Cancel"), null)
          .create();
        dialog.show();
      }
    }
  }

  private void startAppSettingsConfigActivity()
  {
    // The package: URI selects this app's details screen. NO_HISTORY and EXCLUDE_FROM_RECENTS keep
    // that screen off the back stack and out of recents once the user leaves it.
    Intent i = new Intent();
    i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    i.addCategory(Intent.CATEGORY_DEFAULT);
    i.setData(Uri.parse("package:" + this.activity.getPackageName()));
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    this.activity.startActivity(i);
  }


  /**
   * Proceeds to the settings check only when the permission is already held. Otherwise the flow
   * continues from handleOnRequestPermission after the user answers.
   */
  public void start()
  {
    if (checkPrerequisites())
      checkLocationSettingsAndStart();
  }

  private void checkLocationSettingsAndStart()
   {
    // Asks for high-accuracy fixes about every 10000 ms and accepts them as often as every 5000
    // ms. The request is stored because startUpdates reuses the same object.
    mLocationRequest = new LocationRequest();
    mLocationRequest.setInterval(10000);
    mLocationRequest.setFastestInterval(5000);
    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

     LocationSettingsRequest built = new LocationSettingsRequest.Builder()
       .addLocationRequest(mLocationRequest)
       .build();
     SettingsClient client = LocationServices.getSettingsClient(activity);
     Task<LocationSettingsResponse> task = client.checkLocationSettings(built);
     // Listeners registered with an activity are removed when that activity stops, so a result
     // that arrives after onStop is not delivered.
     task.addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
       @Override
       public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
         // All location settings are satisfied. The client can initialize
         // location requests here.
         alreadyAsked = false;
         if (demoMode)
           startDemoUpdates();
         else
           startUpdates();
       }
     });

     task.addOnFailureListener(activity, new OnFailureListener() {
       @Override
       public void onFailure(@NonNull Exception e) {
         int statusCode = ((ApiException) e).getStatusCode();
         // Only RESOLUTION_REQUIRED is handled. Any other status code ends the flow with no
         // updates and no message.
         switch (statusCode) {
           case CommonStatusCodes.RESOLUTION_REQUIRED:
             try {
               // Show the dialog by calling startResolutionForResult().
               ResolvableApiException rae = (ResolvableApiException) e;
               rae.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
             } catch (IntentSender.SendIntentException sie) {
               // Ignore the error.
             }
             break;
         }
       }
     });
  }

  /**
   * The permission was verified in checkPrerequisites, or granted in handleOnRequestPermission,
   * before the settings check could lead here.
   */
  @SuppressLint("MissingPermission")
  private void startUpdates()
   {
     // A result can hold several fixes. Only the most recent one is forwarded to the listener.
     mLocationCallback = new LocationCallback() {
          @Override
          public void onLocationResult(LocationResult locationResult) {
              if (locationResult == null) {
                  return;
              }
              Location location = locationResult.getLastLocation();
              if (location != null) {
                listener.onLocationUpdate(location);
              }
          }
      };
      // With a null looper, the callbacks run on the calling thread's looper.
      mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
  }


  public void stop()
  {
    if (this.demoMode)
      stopDemoLocationUpdates();
    else
      stopLocationUpdates();
  }

  private void stopLocationUpdates() {
    // The null check makes a repeated stop(), or a stop() before any update started, a no-op.
    if (mLocationCallback != null) {
      mFusedLocationClient.removeLocationUpdates(mLocationCallback);
      mLocationCallback = null;
    }
  }


  /**
   * Non-null exactly while the demo feed is running. startDemoUpdates uses this to avoid starting
   * a second loop.
   */
  private Handler handler;

  private void startDemoUpdates() {
    if (handler != null)
      return;

    handler = new Handler();
    // One Location object is mutated and handed to the listener on every tick, so the listener
    // receives the same instance each time. After the first tick, latitude moves from 52.5028 to
    // 52.50281.
    final Location location = new Location("");
    location.setLatitude(52.5028); location.setLongitude(13.2728);
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        location.setLatitude(location.getLatitude() + 0.00001); location.setLongitude(location.getLongitude() + 0.00001);
        listener.onLocationUpdate(location);
        // The runnable re-posts itself every 1000 ms until stopDemoLocationUpdates clears the
        // handler's queue.
        handler.postDelayed(this, 1000);
      }
    }, 1000);
  }

  private void stopDemoLocationUpdates() {
    if (handler == null)
      return;
    // Passing null removes every pending runnable and message, including the next self-posted
    // tick.
    handler.removeCallbacksAndMessages(null);
    handler = null;
  }
}
