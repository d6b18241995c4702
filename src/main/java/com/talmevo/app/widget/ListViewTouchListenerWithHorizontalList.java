/*
 * Routes touches on a ListView whose rows may hold a horizontal carousel, so that sideways drags
 * scroll the carousel instead of the list. A down event finds the row under the finger and, if
 * that row is tagged "hlv", looks up its HorizontalListView. Once a drag passes the touch slop,
 * each move scrolls the carousel by the new part of the drag and sends the list a cancel. On
 * release the carousel gets a fling with the signed velocity, and a release within the slop counts
 * as a click. mDownX, lastX, hlv and mVelocityTracker are set on down and read on move and up, and
 * makeScrollListener pauses the listener while the list itself is being dragged.
 */
package com.talmevo.app.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talmevo.app.appkit.R;

public class ListViewTouchListenerWithHorizontalList implements View.OnTouchListener {

    public interface OnDismissCallback {
        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    /**
     * Raw screen x of the down event; every horizontal delta in the gesture is measured from it.
     */
    private float mDownX;
    /**
     * Part of the drag already passed to the carousel, so each move scrolls only the increment:
     * deltas of 30 then 45 scroll by 30 and then 15.
     */
    private float lastX;
    private int mSlop;
    private ListView mListView;
    private boolean mPaused;
    private View mDownView;
    /**
     * Carousel of the touched row; it is null when no row was hit or the row is not tagged "hlv",
     * and move and up only act when it is set.
     */
    private HorizontalListView hlv;

    private VelocityTracker mVelocityTracker;

    public ListViewTouchListenerWithHorizontalList(ListView listView,
                                                   OnDismissCallback callback) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        mSlop = vc.getScaledTouchSlop();
        mListView = listView;
    }

    public void setEnabled(boolean enabled) {
        mPaused = !enabled;
    }

    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Turns the listener off while the finger scrolls the list and back on once the
                // state is idle or flinging, so a vertical scroll is not taken over.
                setEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (mPaused) {
                    return false;
                }

                Rect rect = new Rect();
                int childCount = mListView.getChildCount();
                final int[] listViewCoordinates = new int[2];
                // getHitRect gives child bounds in the list's own coordinates, so the raw screen
                // point is shifted by the list's screen position before testing.
                mListView.getLocationOnScreen(listViewCoordinates);
                int x = (int) motionEvent.getRawX() - listViewCoordinates[0];
                int y = (int) motionEvent.getRawY() - listViewCoordinates[1];
                boolean tableMode = false;
                // Cleared first so a down that hits no row keeps no row or carousel from the
                // previous gesture.
                mDownView = null;
                hlv = null;

                for (int i = 0; i < childCount; i++) {
                    View child = mListView.getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        // A row counts as a carousel row only when its tag's text is "hlv"; a null
                        // tag means a plain row.
                        tableMode = child.getTag() == null ? false : child.getTag().toString().equals("hlv");
                        mDownView = child;
                        break;
                    }
                }

                if (mDownView != null) {
                    if (tableMode) {
                        hlv = (HorizontalListView) mDownView.findViewById(R.id.carrousel);
                    }
                    else {
                        hlv = null;
                    }

                    mDownX = motionEvent.getRawX();
                    // Starts at 0 so the first move beyond the slop scrolls the carousel by the
                    // whole delta.
                    lastX = 0;

                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(motionEvent);
                }

                // The list still gets the down so it can start its own press and scroll handling,
                // and returning true keeps the rest of the gesture coming here.
                view.onTouchEvent(motionEvent);
                return true;
            }

            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) {
                    break;
                }

                float deltaX = motionEvent.getRawX() - mDownX;
                mVelocityTracker.addMovement(motionEvent);
                // A unit of 1000 gives the velocity in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                float xVelocity = Math.abs(mVelocityTracker.getXVelocity());

                if (hlv != null) {
                    // The sign comes from the total displacement, not the last velocity: deltaX of
                    // -50 with a speed of 800 gives a fling of -800.
                    if (deltaX < 0) {
                        xVelocity *= -1;
                    }

                    hlv.onFling(motionEvent, motionEvent, xVelocity, 0);
                    // A release within the slop is a tap: the carousel handles the click, and the
                    // list gets a cancel so it does not also treat the touch as its own item
                    // click.
                    if (Math.abs(deltaX) < mSlop) {
                        hlv.click(motionEvent);
                        MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        mListView.onTouchEvent(cancelEvent);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Only carousel rows get special move handling; other rows are left to the list's
                // own onTouchEvent.
                if (mVelocityTracker == null || mPaused || (hlv == null)){
                    break;
                }

                mVelocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - mDownX;
                // Example: mDownX 100, raw x 130 and slop 16 give deltaX 30, so the carousel
                // scrolls 30 and lastX becomes 30; at raw x 145 it scrolls a further 15.
                if (Math.abs(deltaX) > mSlop) {
                    if (hlv != null) {
                        hlv.scrollBy((int)(deltaX - lastX));
                        lastX = deltaX;
                    }
                    // Stops parents from intercepting, and the cancel ends the list's own press
                    // and vertical tracking while the carousel is being dragged.
                    mListView.requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    mListView.onTouchEvent(cancelEvent);
                }
                break;
            }
        }
        // Returning false for move and up lets the list's own onTouchEvent still receive these
        // events.
        return false;
    }
}
