/*
 * Callbacks that receive the forwarded GL surface lifecycle and per-frame drawing.
 */
package com.talmevo.tdom.opengl;

public interface IGL2JNILib {
    void onSurfaceCreated();
    void onSurfaceChanged(int width, int height);
    void onDrawFrame();
}
