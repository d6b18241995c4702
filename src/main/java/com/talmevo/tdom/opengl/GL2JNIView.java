/*
 * Abstract GLSurfaceView base that subclasses complete by supplying the JNI lib, renderer, context
 * factory and config chooser. init wires the context factory, config chooser and renderer in that
 * order. Translucent mode sets a translucent holder format and asks for 8-bit RGBA; otherwise it
 * asks for RGB 565 with no alpha.
 */
package com.talmevo.tdom.opengl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opensource.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

public abstract class GL2JNIView extends GLSurfaceView {
    public final static boolean DEBUG = false;

    private static String TAG = "GL2JNIView";

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The renderer's teardown runs before the superclass call, so it still sees the surface as
        // valid.
        Log.i(TAG, "destroying");
        // handle surface destroyed before gl surface
        getRenderer().onSurfaceDestroying(holder);

        // we need to call super.surfaceDestroyed() in any case as it notifies the
        // GLThread that the surface is not valid anymore.
        super.surfaceDestroyed(holder);
        Log.i(TAG, "destroyed");
    }


    public abstract IGL2JNILib getJNILib();

    public abstract GL2JNIRenderer getRenderer();

    public abstract GL2JNIContextFactory getContextFactory();

    public abstract GL2JNIConfigChooser getConfigChooser(int r, int g, int b, int a, int depth, int stencil);

    public GL2JNIView(Context context) {
        super(context);
    }

    public void init(boolean translucent, int depth, int stencil) {
        if (translucent) {
            this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        setEGLContextFactory(getContextFactory());
        setEGLConfigChooser( translucent? getConfigChooser(8, 8, 8, 8, depth, stencil): getConfigChooser(5, 6, 5, 0, depth, stencil));
        setRenderer(getRenderer());
    }
}
