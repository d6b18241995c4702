package com.talmevo.tdom;

import com.talmevo.tdom.opengl.GL2JNIContextFactory;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * TDOMContextFactory.java
 * OpenGL ES context factory for TDOM.
 *
 * Implements the EGL context factory used by the TDOM surface view.
 */
public class TDOMContextFactory extends GL2JNIContextFactory {

    // Variables
    TDOMConfig mConfig;
    private static String TAG = "TDOMContextFactory";

    /**
     * Constructs a TDOM context factory.
     *
     * @param config TDOM configuration used for TDOM initialization
     */
    public TDOMContextFactory(TDOMConfig config) {
        super();
        // The config is kept on this factory only; the superclass constructor never receives it.
        mConfig = config;
    }

    /**
     * Context creation is left entirely to GL2JNIContextFactory, so the stored config does not
     * alter the EGL attributes used here.
     */
    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {

        // Create the context
        return super.createContext(egl, display, eglConfig);
    }

    /**
     * Destruction is likewise left to the superclass.
     */
    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {

        // Let the super handle context destruction.
        super.destroyContext(egl, display, context);
    }
}
