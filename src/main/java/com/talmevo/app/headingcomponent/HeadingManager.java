/*
 * Turns accelerometer and magnetic field readings into a compass heading in degrees and passes it
 * to a Listener. start() checks for a compass feature and registers this object for both sensors.
 * Each onSensorChanged call low-pass filters the new reading into accelVals or compassVals. Once
 * both are present, it derives an azimuth from the rotation matrix. Only headings more than 5
 * degrees away from lastAzimuthDegree reach the listener, and stop() unregisters from all sensors.
 */
package com.talmevo.app.headingcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;

import de.bellavo.android.util.Log;

public class HeadingManager implements SensorEventListener {
    
    /**
     * Receives headings in degrees, shifted so that negative angles come out in the upper half of
     * the circle.
     */
    public interface Listener {
        void onHeadingUpdate(float azimuth);
    }
    
    private final Listener listener;
    private final Activity activity;
    private final SensorManager sensorManager;
    
    public HeadingManager(@NonNull Activity activity,
                                   @NonNull Listener listener) {
        this.activity = activity;
        this.listener = listener;
        this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }
    
    /**
     * When this is false, start() registers nothing and no headings are ever delivered.
     */
    public boolean checkPrerequisites() {
        return activity.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
    }
    
    public void start() {
        if (!checkPrerequisites()) {
            return;
        }
        // Both sensors are needed because getRotationMatrix below combines the gravity vector with
        // the magnetic field vector.
        final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        final Sensor magnetometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(this, accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, magnetometer,
                SensorManager.SENSOR_DELAY_NORMAL);
    }
    
    /**
     * One call removes this listener from every sensor, which undoes both registrations made by
     * start().
     */
    public void stop() {
        sensorManager.unregisterListener(this);
    }
    
    /**
     * Both stay null until the first event of their type arrives; lowPass uses that null to seed
     * its filter.
     */
    private float[] accelVals = null;
    private float[] compassVals = null;
    
    @Override
    public void onSensorChanged(final SensorEvent event) {
        Log.d("HERE", ".");
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Cloning keeps the stored filter state independent of the array the event carries.
            accelVals = lowPass(event.values.clone(), accelVals);
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            compassVals = lowPass(event.values.clone(), compassVals);
        }
        if (accelVals != null && compassVals != null) {
            
            float[] R = new float[9];
            float[] I = new float[9];
            // When the matrix cannot be computed, this event yields no heading and the filtered
            // values are kept for the next one.
            boolean success = SensorManager.getRotationMatrix(R, I, accelVals,
                    compassVals);
            if (success) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(R, orientation);
                
                // orientation[0] is in radians from -π to π, so the degrees fall in -180..180 and
                // negatives are shifted below, e.g. -90 becomes 270.
                float azimuth = (float) Math.toDegrees(orientation[0]) % 360;
                
                if (azimuth < 0)
                    azimuth += 360;
                
                // On the first heading the reference equals the azimuth, so the diff below is 0
                // and nothing is reported until the heading moves by more than 5 degrees.
                if(lastAzimuthDegree == null)
                    lastAzimuthDegree = azimuth;
                // angular distance to the last reported heading, only report changes above 5 degrees
                float diff = Math.abs(Math.abs(lastAzimuthDegree - azimuth)-180);
                // Example: last 350 and new 5 give |345-180| = 165, then 180-165 = 15, so crossing
                // 0 counts as 15 degrees and is reported.
                diff = 180-diff;
                if(diff > 5){
                    lastAzimuthDegree = azimuth;
                    listener.onHeadingUpdate(azimuth);
                }
            }
        }
    }
    
    /*
     * time smoothing constant for low-pass filter 0 <= alpha <= 1 ; a smaller
     * value basically means more smoothing
     */
    static final float ALPHA = 0.8f;
    
    /**
     * Last heading handed to the listener; null until the first heading is computed.
     */
    Float lastAzimuthDegree = null;
    
    /**
     * Exponential smoothing that moves each component ALPHA of the way toward the new reading,
     * e.g. old 10 and new 20 give 10 + 0.8*10 = 18. It writes into output and returns it, so the
     * same array is reused across events.
     */
    protected float[] lowPass(float[] input, float[] output) {
        // Maybe on first run and output is null!
        if (output == null) {
            // Seeds the filter with the first reading unchanged.
            return input;
        }
        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
        return output;
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
