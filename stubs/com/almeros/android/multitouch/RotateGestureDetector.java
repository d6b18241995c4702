// Stand-in for com.almeros.android.multitouch's RotateGestureDetector (not served by the registry):
// while two or more fingers are down, reports each change of the angle of the line between the first
// two, in degrees (counter-clockwise on screen is positive), and the time since the last report.
package com.almeros.android.multitouch;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector {

    public static class SimpleOnRotateGestureListener {
        /** @return true when the rotation so far is used up; false to keep adding to it. */
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnRotateGestureListener listener;
    private boolean inProgress;
    private double previousAngle;
    private long previousTime;
    private float rotationDegreesDelta;
    private long timeDelta;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() < 2) {
                    break;
                }
                if (!inProgress) {
                    inProgress = true;
                    previousAngle = angle(event);
                    previousTime = event.getEventTime();
                    break;
                }
                double angle = angle(event);
                double delta = Math.toDegrees(previousAngle - angle);
                // Wrapped into -180..180, so a 350-degree step reads as -10; the library gives the
                // raw difference, which can jump by 360.
                rotationDegreesDelta = (float) (delta - 360.0 * Math.round(delta / 360.0));
                timeDelta = event.getEventTime() - previousTime;
                if (listener.onRotate(this)) {
                    previousAngle = angle;
                    previousTime = event.getEventTime();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // a finger came: measure from its arrival
                inProgress = true;
                previousAngle = angle(event);
                previousTime = event.getEventTime();
                break;
            default:
                // a finger went (the first two may now be others): measure from the next move on
                inProgress = false;
                break;
        }
        return true;
    }

    /** Angle of the line from the first to the second finger, in radians (screen y points down). */
    private static double angle(MotionEvent event) {
        return Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
    }

    public float getRotationDegreesDelta() {
        return rotationDegreesDelta;
    }

    /** Milliseconds between the two events the last delta lies between. */
    public long getTimeDelta() {
        return timeDelta;
    }
}
