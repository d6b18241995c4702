/*
 * Picks an EGL configuration in two passes: EGL first counts and lists the configs with at least 4
 * bits per color channel that can render OpenGL ES 2.0, then that list is scanned in the order EGL
 * returned it. The first config that passes the depth and stencil test and then the color test
 * wins. The wanted sizes are fixed in the constructor.
 */
package com.talmevo.tdom.opengl;

import android.opensource.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses an OpenGL ES 2.0 capable EGL configuration with exactly the requested color sizes
 * and at least the requested depth and stencil sizes.
 */
public class GL2JNIConfigChooser implements GLSurfaceView.EGLConfigChooser {

    /**
     * EGL10 has no constant for the ES 2.0 renderable bit, so it is defined here.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    // at least 4 bits per color channel, renderable with OpenGL ES 2.0
    private static final int[] CONFIG_ATTRIBS = {
            EGL10.EGL_RED_SIZE, 4,
            EGL10.EGL_GREEN_SIZE, 4,
            EGL10.EGL_BLUE_SIZE, 4,
            EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
            EGL10.EGL_NONE
    };

    private int mRedSize;
    private int mGreenSize;
    private int mBlueSize;
    private int mAlphaSize;
    private int mDepthSize;
    private int mStencilSize;

    public GL2JNIConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
        mRedSize = r;
        mGreenSize = g;
        mBlueSize = b;
        mAlphaSize = a;
        mDepthSize = depth;
        mStencilSize = stencil;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // The first call passes a null array and size 0, so EGL only writes the number of matches
        // into numConfig[0].
        int[] numConfig = new int[1];
        egl.eglChooseConfig(display, CONFIG_ATTRIBS, null, 0, numConfig);
        int numConfigs = numConfig[0];
        // Throws when nothing matches instead of returning null, so surface setup stops here.
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }

        EGLConfig[] configs = new EGLConfig[numConfigs];
        egl.eglChooseConfig(display, CONFIG_ATTRIBS, configs, numConfigs, numConfig);

        for (EGLConfig config : configs) {
            int d = findConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
            int s = findConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
            // Depth and stencil are checked first, so color sizes are read only for configs that
            // pass.
            if (d < mDepthSize || s < mStencilSize) {
                continue;
            }

            int r = findConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
            int g = findConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
            int b = findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
            int a = findConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
            // Color sizes must be equal, not just large enough: asking for 8,8,8,0 skips a config
            // with 8,8,8,8.
            if (r == mRedSize && g == mGreenSize && b == mBlueSize && a == mAlphaSize) {
                return config;
            }
        }
        // Null when every listed config fails the exact color test.
        return null;
    }

    private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
            return value[0];
        }
        // A failed lookup gives 0, which fails any nonzero depth or stencil minimum and matches
        // only a wanted color size of 0.
        return 0;
    }
}
