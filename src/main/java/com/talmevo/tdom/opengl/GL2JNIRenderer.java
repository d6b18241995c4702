/*
 * Adapts GLSurfaceView renderer callbacks to an IGL2JNILib: surface creation, size changes and
 * each frame are forwarded to the matching lib methods, with Render as the per-frame path.
 * justCreated is true from onSurfaceCreated until the next onSurfaceChanged returns. The class
 * also holds an offscreen framebuffer setup with color and depth renderbuffers, whose GL names are
 * kept in three IntBuffer fields, plus helpers that log framebuffer status and GL errors.
 * Subclasses supply onSurfaceDestroying, which GL2JNIView calls before the surface goes away.
 */
package com.talmevo.tdom.opengl;

import android.opengl.GLES20;
import android.opensource.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class GL2JNIRenderer  implements GLSurfaceView.Renderer {
    private boolean justCreated;
    private static String TAG = "GL2JNIRenderer";

    /**
     * Single-int buffers that receive the GL object names generated in initSurface; BeginRender
     * and EndRender rebind them by reading index 0.
     */
    private IntBuffer mRenderBuffer = IntBuffer.allocate(1);
    private IntBuffer mFrameBuffer = IntBuffer.allocate(1);
    private IntBuffer mDepthBuffer = IntBuffer.allocate(1);

    private IGL2JNILib mGL2JNILib;

    public GL2JNIRenderer(IGL2JNILib jniLib) {
        mGL2JNILib = jniLib;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set before forwarding so that initSurface, if it runs before the next onSurfaceChanged,
        // sets viewport and scissor instead of restoring the previous framebuffer.
        justCreated = true;
        mGL2JNILib.onSurfaceCreated();
     }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mGL2JNILib.onSurfaceChanged(width, height);
        // Cleared only after the lib has handled the new size.
        justCreated = false;
  }

    @Override
    public void onDrawFrame(GL10 gl) {
            Render();
    }

    public abstract void onSurfaceDestroying(SurfaceHolder holder);

    // create an offscreen framebuffer with color and depth renderbuffers
    private boolean initSurface(GL10 gl, int width, int height) {
        // The bindings in place before setup are saved here so they can be restored at the end.
        IntBuffer oldRenderBuffer = IntBuffer.allocate(1);
        IntBuffer oldFrameBuffer = IntBuffer.allocate(1);

        IntBuffer rWidth = IntBuffer.allocate(1), rHeight = IntBuffer.allocate(1);

        GLES20.glGetIntegerv(GLES20.GL_RENDERBUFFER_BINDING, oldRenderBuffer);
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, oldFrameBuffer);

        checkGLError("old buffers", gl);

        GLES20.glGenRenderbuffers(1, mRenderBuffer);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, mRenderBuffer.get(0));
        checkGLError("gen renderbuffer", gl);

        // The width and height read back from the bound color renderbuffer are only logged.
        GLES20.glGetRenderbufferParameteriv(GLES20.GL_RENDERBUFFER, GLES20.GL_RENDERBUFFER_WIDTH, rWidth);
        GLES20.glGetRenderbufferParameteriv(GLES20.GL_RENDERBUFFER, GLES20.GL_RENDERBUFFER_HEIGHT, rHeight);
        checkGLError("get renderbuffer size", gl);

        Log.i(TAG, "rWidth=" + rWidth.get(0) + " rHeight=" + rHeight.get(0));

        GLES20.glGenFramebuffers(1, mFrameBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer.get(0));
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_RENDERBUFFER, mRenderBuffer.get(0));
        checkGLError("generate framebuffer", gl);

        GLES20.glGenRenderbuffers(1, mDepthBuffer);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, mDepthBuffer.get(0));
        checkGLError("generate depth buffer", gl);

        // The depth buffer gets 16-bit storage at the given size, for example 1080 by 1920, and is
        // attached to the framebuffer that is still bound.
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, mDepthBuffer.get(0));
        checkGLError("generate without stencil", gl);

        // When justCreated, the new framebuffer stays bound and viewport and scissor cover the
        // full width and height; otherwise the previous framebuffer is rebound. In both cases the
        // previous renderbuffer binding is restored next.
        if (justCreated) {
            GLES20.glViewport(0, 0, width, height);
            GLES20.glScissor(0, 0, width, height);
        }
        else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, oldFrameBuffer.get(0));
        }
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, oldRenderBuffer.get(0));
        // Completeness is checked on whichever framebuffer is now bound: the new one when
        // justCreated, otherwise the previously bound one.
        if (!checkFrameBufferStatus()) return false;

        return true;
    }

    private void BeginRender() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer.get(0));
    }

    private void Render() {
        mGL2JNILib.onDrawFrame();
    }

    private void EndRender() {
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, mRenderBuffer.get(0));
    }


    /**
     * Returns true only for GL_FRAMEBUFFER_COMPLETE; the three listed incomplete statuses log
     * their names, and any other status logs only the generic message.
     */
    private boolean checkFrameBufferStatus() {
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            switch (status) {
                case GLES20.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT:
                    Log.e(TAG, "GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT");
                    break;
                case GLES20.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT:
                    Log.e(TAG, "GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT");
                    break;
                case GLES20.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS:
                    Log.e(TAG, "GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS");
                    break;
            }
            Log.e(TAG, "framebuffer incomplete");
            return false;
        }
        return true;
    }

    /**
     * Each glGetError call returns one pending flag, so both loops drain their queues completely,
     * GL10 first and then GLES20, logging each code in hex under the op label.
     */
    private static void checkGLError(String op, GL10 gl) {
        int error;
        while ((error = gl.glGetError()) != GL10.GL_NO_ERROR) {
            Log.e(TAG, String.format("%s: EGL error: 0x%x", op, error));
        }
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, String.format("%s: EGL error: 0x%x", op, error));
        }
    }
}
