package com.talmevo.tdom;

import android.content.Context;

import com.talmevo.tdom.opengl.GL2JNIConfigChooser;
import com.talmevo.tdom.opengl.GL2JNIContextFactory;
import com.talmevo.tdom.opengl.GL2JNIRenderer;
import com.talmevo.tdom.opengl.GL2JNIView;
import com.talmevo.tdom.opengl.IGL2JNILib;

/**
 * TDOMGLSurfaceView.java
 * OpenGL surface view for TDOM.
 *
 * Implements the GL2JNIView used to display and render TDOM content in the current view.
 */
public class TDOMGLSurfaceView extends GL2JNIView {

    // Variables
    private TDOMConfig mConfig;
    private TDOMRenderer mRenderer;
    private TDOMConfigChooser mConfigChooser;
    private TDOMContextFactory mContextFactory;
    private static String TAG = "TDOMGLSurfaceView";

    /**
     * Constructs the TDOM GL surface view
     *
     * @param context the application context
     * @param config the TDOM configuration for this view.
     */
    public TDOMGLSurfaceView(Context context, TDOMConfig config) {
        super(context);
        mConfig = config;
    }

    @Override
    public GL2JNIRenderer getRenderer() {

        // Create the renderer if needed.
        if(mRenderer == null) {
            mRenderer = new TDOMRenderer(mConfig.getJNILib());
        }

        // Return the renderer
        return mRenderer;
    }

    @Override
    public GL2JNIConfigChooser getConfigChooser(int r, int g, int b, int a, int depth, int stencil) {

        // Create the configuration chooser if needed.
        if (mConfigChooser == null) {
            mConfigChooser = new TDOMConfigChooser(r, g, b, a, depth, stencil);
        }

        // Return the config chooser.
        return mConfigChooser;
    }

    @Override
    public GL2JNIContextFactory getContextFactory() {

        // Create context factory if needed
        if (mContextFactory == null) {
            mContextFactory = new TDOMContextFactory(mConfig);
        }

        // Return the context factory.
        return mContextFactory;
    }

    @Override
    public IGL2JNILib getJNILib() {
        return mConfig.getJNILib();
    }
}
