/*
 * Renderer that hands the native library to the base GL renderer unchanged and ignores surface
 * destruction.
 */
package com.talmevo.tdom;

import android.view.SurfaceHolder;

import com.talmevo.tdom.opengl.GL2JNIRenderer;

public class TDOMRenderer extends GL2JNIRenderer {
    public TDOMRenderer(TDOMJNILib TDOMJni) {
        super(TDOMJni);
    }

    /**
     * No super call, so any base-class teardown for a destroying surface is skipped.
     */
    @Override
    public void onSurfaceDestroying(SurfaceHolder holder) {

    }
}
