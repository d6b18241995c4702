// Stand-in for com.almeros.android.multitouch's MoveGestureDetector (not served by the registry):
// while fingers are down, reports each move of their focus (the mean of their positions) in pixels,
// the time since the last report, and whether one finger only is down.
package com.almeros.android.multitouch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class MoveGestureDetector {

    public static class SimpleOnMoveGestureListener {
        /** @return true when the move so far is used up; false to keep adding to it. */
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnMoveGestureListener listener;
    private final PointF previousFocus = new PointF();
    private final PointF focusDelta = new PointF();
    private long previousTime;
    private long timeDelta;
    private boolean singleTouch;

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                restart(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                restart(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE: {
                PointF focus = focus(event, -1);
                focusDelta.set(focus.x - previousFocus.x, focus.y - previousFocus.y);
                timeDelta = event.getEventTime() - previousTime;
                singleTouch = event.getPointerCount() == 1;
                if (listener.onMove(this)) {
                    previousFocus.set(focus);
                    previousTime = event.getEventTime();
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /** A finger came or went: the focus jumps, so measure from here on. */
    private void restart(MotionEvent event, int leavingPointer) {
        previousFocus.set(focus(event, leavingPointer));
        previousTime = event.getEventTime();
    }

    private static PointF focus(MotionEvent event, int skippedPointer) {
        float x = 0;
        float y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skippedPointer) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        return count == 0 ? new PointF() : new PointF(x / count, y / count);
    }

    public PointF getFocusDelta() {
        return focusDelta;
    }

    /** Milliseconds between the two events the last delta lies between. */
    public long getTimeDelta() {
        return timeDelta;
    }

    public boolean isSingleTouch() {
        return singleTouch;
    }
}
