/*
 * Creates and destroys the EGL context for the GL surface view. Creation asks for client version 2
 * and shares no context.
 */
package com.talmevo.tdom.opengl;

import android.opensource.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates the OpenGL ES 2.0 context the native renderer draws with.
 */
public class GL2JNIContextFactory implements GLSurfaceView.EGLContextFactory {
    private static String TAG = "GL2JNIContextFactory";

    /**
     * EGL10 lacks this attribute id; in the list below it is followed by 2 to ask for an ES 2.0
     * context.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    public GL2JNIContextFactory() {
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        Log.i(TAG, "creating OpenGL ES 2.0 context");
        // Logging pending errors first means the check after creation reports only what creation
        // itself caused.
        checkEglError("before eglCreateContext", egl);
        int[] attribList = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        // A failed creation throws nothing here; the errors are only logged and EGL's result is
        // returned as is.
        EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attribList);
        checkEglError("after eglCreateContext", egl);
        return context;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }

    private static void checkEglError(String prompt, EGL10 egl) {
        int error;
        // Reads until EGL reports success, since each eglGetError call returns the pending error
        // and clears it.
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }
}
