package com.talmevo.tdom;

import android.graphics.PointF;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.almeros.android.multitouch.RotateGestureDetector;

/**
 * TDOMGesture.java
 * Touch gesture handling for the TDOM view.
 *
 * Detects tap, pinch, rotate and drag gestures and forwards them to the engine and callback.
 */
public class TDOMGesture implements View.OnTouchListener,
    GestureDetector.OnGestureListener,
    GestureDetector.OnDoubleTapListener {

    private TDOMConfig mConfig;
    private View mTDOMView;
    private GestureDetectorCompat mDetector;
    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;

    /**
     * Constructs a TDOM gesture object for an activity.
     *
     * @param tdomView the TDOM view used to display the TDOM content.
     * @param config TDOM configuration used for TDOM initialization
     */
    public TDOMGesture(View tdomView, TDOMConfig config)
    {
        // Save View and config.
        mTDOMView = tdomView;
        mConfig = config;

        // Set this as touch handler.
        tdomView.setOnTouchListener(this);

        // Create the gesture/touch detectors and set...
        // ...the single tap detector and the double tap (single tap after an initial tap)
        mDetector = new GestureDetectorCompat(tdomView.getContext(),this);
        mDetector.setOnDoubleTapListener(this);
        // ...the scale detector (aka a two finger pinch zoom function)
        mScaleDetector = new ScaleGestureDetector(mTDOMView.getContext(), new ScaleListener());
        // ...the rotate detector (aka a two finger rotation function)
        mRotateDetector = new RotateGestureDetector(mTDOMView.getContext(), new RotateListener());
        // ...the multi touch detector (aka one and two finger moving / dragging)
        mMoveDetector = new MoveGestureDetector(mTDOMView.getContext(), new MoveListener());
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return onTouchEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event){
        // We have a touch event. Dispatch that to all the listeners.
        this.mDetector.onTouchEvent(event);
        this.mScaleDetector.onTouchEvent(event);
        this.mRotateDetector.onTouchEvent(event);
        this.mMoveDetector.onTouchEvent(event);
        return true;
    }


    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        /**
         * Called when a scale touch gesture occurs (eg when two touches scale apart).
         *
         * @param detector The detector reporting the event
         *
         * @return boolean indicates if gesture has been handled.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // Determine the zoom factor for the scene
            float scaleFactor = detector.getScaleFactor() - 1.0f;
            float secondsElapsed = detector.getTimeDelta()/1000.0f;
            if ( secondsElapsed == 0.0f) return false;

            // Inform the engine of the zoom
            mConfig.getJNILib().onPinch(scaleFactor / secondsElapsed);

            // Inform the callback object that a transform has occurred
            TDOMCallback cb = mConfig.getCallback();
            cb.transformGestureOccurred(2);

            // Success
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

        /**
         * Called when a rotation touch gesture occurs (eg when two touches rotate about each other).
         *
         * @param detector The detector reporting the event
         *
         * @return boolean indicates if gesture has been handled.
         */
        @Override
        public boolean onRotate(RotateGestureDetector detector) {

            // Get the rotation angle between the two touches and convert to radians
            double deltaInRadians = detector.getRotationDegreesDelta() * Math.PI / 180.0;
            float secondsElapsed = detector.getTimeDelta()/1000.0f;
            if ( secondsElapsed == 0.0f) return false;

            // Rotate the scene
            mConfig.getJNILib().onRotate((float) deltaInRadians*-1.0f / secondsElapsed);

            // Inform the callback object that a transform has occurred
            TDOMCallback cb = mConfig.getCallback();
            cb.transformGestureOccurred(2);

            // Success
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {

        /**
         * Called when a move gesture occurs (eg when two touches move).
         *
         * <p>Detector's accessors will report distance delta, time etc of a particular move
         * event.</p>
         *
         * @param detector The detector reporting the event - use this to
         *                 retrieve extended info about event state.
         *
         * @return Whether motion event was handled.
         */
        @Override
        public boolean onMove(MoveGestureDetector detector) {

            // Get the focus point delta moved.
            PointF d = detector.getFocusDelta();

            // Normalize change in pixels to view size per second with up and right movement being positive.
            float secondsElapsed = detector.getTimeDelta()/1000.0f ;
            if ( secondsElapsed == 0.0f) return false;
            float x = d.x/mTDOMView.getWidth() / secondsElapsed;
            float y = d.y*-1.0f/mTDOMView.getHeight() / secondsElapsed;

            // If single touch, pan the scene.
            if (detector.isSingleTouch()) {

                // Let the engine handle the single finger drag
                mConfig.getJNILib().onDrag(x, y);

                // Inform the callback object that a transform has occurred
                TDOMCallback cb = mConfig.getCallback();
                cb.transformGestureOccurred(1);
            }
            else { // Otherwise this is a multi touch move.

                // Let the engine handle the two finger drag
                mConfig.getJNILib().onTwoFingerDrag(x, y);

                // Inform the callback object that a transform has occurred
                TDOMCallback cb = mConfig.getCallback();
                cb.transformGestureOccurred(2);
            }

            // Success
            return true;
        }
    }

    /**
     * Track single tap event and pass it to the callback object.
     *
     * @param e the motion event that is from a single tap gesture occurring.
     *
     * @return boolean indicates if this gesture has been handled.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        // Convert from screen coordinates to ndc
        float ndcX = getTDOMX(e.getX());
        float ndcY = getTDOMY(e.getY());

        // Let the callback object handle the tap.
        TDOMCallback cb = mConfig.getCallback();
        cb.onSingleTap(ndcX, ndcY);

        // Success
        return true;
    }

    /**
     * Track double tap event and pass it to the callback object.
     *
     * @param e the motion event that is from a double tap gesture occurring.
     *
     * @return boolean indicates if this gesture has been handled.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {

        // Convert from screen coordinates to ndc
        float ndcX = getTDOMX(e.getX());
        float ndcY = getTDOMY(e.getY());

        // Let the callback object handle the double tap.
        TDOMCallback cb = mConfig.getCallback();
        cb.onDoubleTap(ndcX, ndcY);

        // Success
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {

        // Success
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Converts the TDOM view's window y coordinate to a normalized device coordinate.
     *
     * @param scrY  the window y coordinate of the TDOM view.
     * @return float the normalized device coordinate expressed as -1.0 to 1.0 and increasing from bottom of window.
     */
    private float getTDOMY(float scrY)
    {
        return (scrY / mTDOMView.getHeight()) * -2.0f + 1.0f;
    }

    /**
     * Converts the TDOM view's window x coordinate to a normalized device coordinate.
     *
     * @param scrX  the window x coordinate of the TDOM view.
     * @return float the normalized device coordinate expressed as -1.0 to 1.0 and increasing from left of window.
     */
    private float getTDOMX(float scrX)
    {
        return 2.0f * (scrX / mTDOMView.getWidth()) - 1.0f;
    }
}
