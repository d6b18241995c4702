package com.talmevo.tdom;

import com.talmevo.tdom.data.TDOMNavigationPath;
import com.talmevo.tdom.data.floatVec3;

/**
 * TDOMCallback.java
 * Interface for delegate callbacks.
 *
 * Defines interface for the delegate, which will handle various engine/user/ui events.
 */
public interface TDOMCallback
{
    /**
     * Called when a controller has been selected.
     *
     * @param name  Name of the controller.
     * @param objectId  Full object identifiation string (eg graph.data.controller)
     */
    void didSelectController(String name, String objectId);

    /**
     * Called when an controller selection has been attempted.
     *
     * @param name  Name of the controller.
     * @param objectId  Full object identifiation string (eg graph.data.controller)
     * @return indicates if this controllers selection is enabled.
     */
    boolean shouldSelectController(String name, String objectId);

    /**
     * Called when a controller has finished animating to a hidden state.
     *
     * Optional callback (only used if called to set controller to "Hidden State").
     *
     * @param name  Name of the controller.
     * @param objectId  Object identifier.
     */
    void hiddenControllerFinishedAnimation(String name, int objectId);

    /**
     * Called when a controller has finished animating to a faded state.
     *
     * Optional callback (only used if called to set controller to "Faded State").
     *
     * @param name  Name of the controller.
     * @param objectId  Object identifier.
     */
    void fadedControllerFinishedAnimation(String name, int objectId);

    /**
     * Called when a controller has finished animating to a visible state.
     *
     * Optional callback (used if called to set controller to "Faded State" or "Visible State").
     *
     * @param name  Name of the controller.
     * @param objectId  Object identifier.
     * @param visState  Visibility state reached.
     */
    void visibleControllerFinishedAnimation(String name, int objectId, int visState);

    /**
     * Called when a controller has finished animating to a selected state.
     *
     * Optional callback (only used if called to set controller to "Selected State").
     *
     * @param name  Name of the controller.
     * @param objectId  Object identifier.
     */
    void selectedControllerFinishedAnimation(String name, int objectId);

    /**
     * Called when a transform gesture occurs.
     *
     * @param type  gesture type (single finger drag (1) or multi touch gesture (2)).
     */
    void transformGestureOccurred(int type);

    /**
     * Called when engine is ready for use.
     *
     * Called after engine initialization.
     */
    void didLoadEngine();

    /**
     * Called when a controller finishes loading during frame processing.
     *
     * Called for each controller in scene.
     *
     * @param name the name of the controller.
     * @param objectId  Full object identifiation string (eg graph.data.controller)
     */
    void didLoadModelController(String name, String objectId);

    /**
     * Called when the delegate should perform any layout changes in view side.
     *
     * Called after engine has laid out any label or popover data to give delegate a chance to do layout.
     */
    void requestLayout();

    /**
     * Called when the delegate should update the position of labels or popover frames.
     *
     * Called for each label and popover when layout occurs.
     *
     * @param objectReference  Reference to object (can be either a TDOMModelController or js array of values).
     * @param clientPos  position of object label or popover.
     * @param width  width of object label or popover.
     * @param height  height of object label or popover.
     */
    void updateLabelPosition(Object objectReference, floatVec3 clientPos, float width, float height);

    /// Called when the engine has completed initial scene layout.
    void didFinishLayout();

    /**
     * Called when the camera will focus on a data set data subset.
     *
     * Provide camera eye, at, and up vector. All are normalized in the range -1.0 to 1.0 with the origin at the center.
     *
     * @param name the data set data subset name.
     * @param eye the camera eye.
     * @param fov the camera angle.
     * @param at   the camera at.
     * @param up the camera up vector.
     */
    void didFocusCameraPosition(String name, floatVec3 eye, float fov, floatVec3 at, floatVec3 up);

    /// Called by the engine prior to rendering a frame.
    void sceneWillRender();

    /// Called by the engine when scene has rendered a single frame.
    void sceneDidRender();

    /**
     * Called when a pathfinder operation has completed.
     *
     * @param tdomNavigationPath a tdom navigation path object that defines an array of tdom navigation information
     *             (including portal crossing points, morphology trees and naked controllers).
     */
    void pathfinderFinished(final TDOMNavigationPath tdomNavigationPath);

    /**
     * User has performed a single tap at a position.
     *
     * Called when single tap occurs on TDOM view.
     *
     * @param x  x coordinate of normalized device position of tap.
     * @param y  y coordinate of normalized device position of tap.
     */
    void onSingleTap(final float x, final float y);

    /**
     * User has performed a double tap at a position.
     *
     * Called when double tap occurs on TDOM view.
     *
     * @param x  x coordinate of normalized device position of tap.
     * @param y  y coordinate of normalized device position of tap.
     */
    void onDoubleTap(final float x, final float y);
}
