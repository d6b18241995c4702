/*
 * Runs OpenGL ES rendering for a SurfaceView on its own thread, which owns an EGL display, context
 * and window surface. The view gathers the holder callbacks, the renderer and the two EGL helpers.
 * It starts a GLThread only once a renderer is set and a surface exists, and forwards surface size
 * changes to that thread. The thread waits for a positive size, creates its window surface on the
 * first pass, then draws and swaps in a loop. View and thread share only the thread's lock-guarded
 * size and exit flags, and stopping blocks until the thread has released EGL.
 */
package android.opensource.opengl;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import dk.lantevik.opengl.android10.EGLLogWrapper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The project's own copy of Android's GLSurfaceView, cut down to what the map engine uses.
 *
 * A SurfaceView that renders with OpenGL ES on a dedicated GL thread. The EGL config chooser and
 * context factory are set before the renderer. As in Android, the GL thread is started once the
 * renderer is set and the surface exists; it renders continuously until the surface is destroyed
 * or the view is detached.
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private final static String TAG = "GLSurfaceView";

    /**
     * A generic renderer interface, called on the GL thread.
     */
    public interface Renderer {
        /**
         * Called on the GL thread once per GLThread, after its window surface is made current;
         * onSurfaceChanged always follows it.
         */
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        /**
         * Called with the size of the first frame, then again before any frame whose size came in
         * through onWindowResize.
         */
        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }

    /**
     * Creates and destroys the EGL context used by the GL thread.
     */
    public interface EGLContextFactory {
        /**
         * Called once when a GLThread starts, after the config is chosen; returning null or
         * EGL_NO_CONTEXT ends that thread with an exception.
         */
        EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);

        void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
    }

    /**
     * Chooses the EGL configuration of the surface and context.
     */
    public interface EGLConfigChooser {
        EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
    }

    private Renderer mRenderer;
    private EGLConfigChooser mEGLConfigChooser;
    private EGLContextFactory mEGLContextFactory;
    private GLThread mGLThread;
    private boolean mHasSurface;
    /**
     * The last size from surfaceChanged, kept so a thread started later still gets it; it is 0
     * until the first surfaceChanged, which makes a new thread wait.
     */
    private int mWidth;
    private int mHeight;

    public GLSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setEGLContextFactory(EGLContextFactory factory) {
        // The helpers can't be swapped while a GLThread exists; once stopGLThread clears it, they
        // can be set again.
        checkRenderThreadState();
        mEGLContextFactory = factory;
    }

    public void setEGLConfigChooser(EGLConfigChooser configChooser) {
        checkRenderThreadState();
        mEGLConfigChooser = configChooser;
    }

    /**
     * Sets the renderer. The config chooser and context factory must be set before.
     */
    public void setRenderer(Renderer renderer) {
        checkRenderThreadState();
        if (mEGLConfigChooser == null || mEGLContextFactory == null) {
            throw new IllegalStateException("setEGLConfigChooser and setEGLContextFactory must be called before setRenderer");
        }
        mRenderer = renderer;
        // Starts the thread at once if the surface already exists; otherwise surfaceCreated starts
        // it.
        startGLThreadIfReady();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        startGLThreadIfReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        mWidth = w;
        mHeight = h;
        if (mGLThread != null) {
            mGLThread.onWindowResize(w, h);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // the GL thread must release the surface before this returns
        mHasSurface = false;
        stopGLThread();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops rendering before the view leaves the window; the renderer is kept, so a later
        // surfaceCreated starts a fresh thread.
        stopGLThread();
        super.onDetachedFromWindow();
    }

    private void checkRenderThreadState() {
        if (mGLThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
    }

    private void startGLThreadIfReady() {
        // Called from both setRenderer and surfaceCreated, so whichever of the two comes last
        // starts the thread; an existing thread blocks a second start.
        if (mGLThread == null && mRenderer != null && mHasSurface) {
            mGLThread = new GLThread();
            // The size is set before start so the thread's first wait sees it; with 0x0 (no
            // surfaceChanged yet) the thread blocks until onWindowResize.
            mGLThread.onWindowResize(mWidth, mHeight);
            mGLThread.start();
        }
    }

    private void stopGLThread() {
        if (mGLThread != null) {
            // Blocks the caller until the thread has run finishEgl or is no longer alive; clearing
            // the field allows a new thread and new setters.
            mGLThread.requestExitAndWait();
            mGLThread = null;
        }
    }

    private static String formatEglError(String function, int error) {
        // E.g. error 255 gives "... failed: <name> (0xff)", since toHexString writes lowercase hex
        // without leading zeros.
        return function + " failed: " + EGLLogWrapper.getErrorString(error) + " (0x" + Integer.toHexString(error) + ")";
    }

    /**
     * The render thread: sets up EGL, then draws frames continuously while the surface has a size.
     */
    private class GLThread extends Thread {
        /**
         * Guards the exit flags and the pending size shared with the UI thread; the EGL fields
         * below are used only by this thread.
         */
        private final Object mLock = new Object();
        private boolean mShouldExit;
        private boolean mExited;
        private boolean mSizeChanged;
        private int mThreadWidth;
        private int mThreadHeight;

        private EGL10 mEgl;
        private EGLDisplay mEglDisplay;
        private EGLConfig mEglConfig;
        private EGLContext mEglContext;
        private EGLSurface mEglSurface;

        GLThread() {
            super("GLThread");
        }

        @Override
        public void run() {
            try {
                guardedRun();
            } catch (InterruptedException e) {
                // fall through and exit normally
            } catch (Throwable t) {
                // eg no EGL implementation on this host
                Log.e(TAG, "GL thread ended: " + t);
            } finally {
                // Runs after every ending, including a failure inside startEgl, so partly created
                // EGL objects are released before requestExitAndWait is woken.
                finishEgl();
                synchronized (mLock) {
                    mExited = true;
                    mLock.notifyAll();
                }
            }
        }

        private void guardedRun() throws InterruptedException {
            // EGL is set up here rather than in the view, so the context is created on the same
            // thread that makes it current.
            startEgl();
            boolean surfaceCreated = false;
            GL10 gl = null;

            while (true) {
                int w, h;
                boolean sizeChanged;
                synchronized (mLock) {
                    // Blocks while the size is zero or negative, e.g. after a resize to 0x0; a
                    // window surface already made is kept meanwhile.
                    while (!mShouldExit && (mThreadWidth <= 0 || mThreadHeight <= 0)) {
                        mLock.wait();
                    }
                    if (mShouldExit) {
                        return;
                    }
                    w = mThreadWidth;
                    h = mThreadHeight;
                    // Size and flag are copied and the flag cleared under the lock, so renderer
                    // calls run unlocked and a resize that arrives during drawing is picked up on
                    // the next pass.
                    sizeChanged = mSizeChanged;
                    mSizeChanged = false;
                }

                if (!surfaceCreated) {
                    // Made only on the first pass with a positive size; this loop never recreates
                    // it, even on resize.
                    mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, getHolder(), null);
                    if (mEglSurface == null || mEglSurface == EGL10.EGL_NO_SURFACE) {
                        throw new RuntimeException(formatEglError("eglCreateWindowSurface", mEgl.eglGetError()));
                    }
                    if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
                        throw new RuntimeException(formatEglError("eglMakeCurrent", mEgl.eglGetError()));
                    }
                    gl = (GL10) mEglContext.getGL();
                    mRenderer.onSurfaceCreated(gl, mEglConfig);
                    surfaceCreated = true;
                    sizeChanged = true;
                }

                if (sizeChanged) {
                    mRenderer.onSurfaceChanged(gl, w, h);
                }

                mRenderer.onDrawFrame(gl);

                if (!mEgl.eglSwapBuffers(mEglDisplay, mEglSurface)) {
                    int error = mEgl.eglGetError();
                    Log.w(TAG, formatEglError("eglSwapBuffers", error));
                    // A lost context ends the loop, and finishEgl then releases everything; any
                    // other swap error is only logged and drawing goes on.
                    if (error == EGL11.EGL_CONTEXT_LOST) {
                        return;
                    }
                }
            }
        }

        private void startEgl() {
            mEgl = (EGL10) EGLContext.getEGL();
            mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
                throw new RuntimeException("eglGetDisplay failed");
            }
            // The array receives the EGL major and minor version, which are not used.
            if (!mEgl.eglInitialize(mEglDisplay, new int[2])) {
                throw new RuntimeException(formatEglError("eglInitialize", mEgl.eglGetError()));
            }
            mEglConfig = mEGLConfigChooser.chooseConfig(mEgl, mEglDisplay);
            if (mEglConfig == null) {
                throw new RuntimeException("no EGL config chosen");
            }
            mEglContext = mEGLContextFactory.createContext(mEgl, mEglDisplay, mEglConfig);
            if (mEglContext == null || mEglContext == EGL10.EGL_NO_CONTEXT) {
                // Cleared so finishEgl does not pass an unusable context to destroyContext.
                mEglContext = null;
                throw new RuntimeException(formatEglError("createContext", mEgl.eglGetError()));
            }
        }

        private void finishEgl() {
            if (mEgl == null || mEglDisplay == null) {
                return;
            }
            try {
                if (mEglSurface != null && mEglSurface != EGL10.EGL_NO_SURFACE) {
                    // The context is unbound first so the surface is not current while it is
                    // destroyed.
                    mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
                }
                mEglSurface = null;
                if (mEglContext != null) {
                    mEGLContextFactory.destroyContext(mEgl, mEglDisplay, mEglContext);
                    mEglContext = null;
                }
                mEgl.eglTerminate(mEglDisplay);
            } catch (Throwable t) {
                Log.e(TAG, "releasing EGL failed: " + t);
            }
            // Cleared even when the release throws, so a second call returns at the guard.
            mEglDisplay = null;
        }

        void onWindowResize(int w, int h) {
            synchronized (mLock) {
                mThreadWidth = w;
                mThreadHeight = h;
                // The flag makes the render loop call onSurfaceChanged; notifyAll wakes a loop
                // that is waiting for a positive size.
                mSizeChanged = true;
                mLock.notifyAll();
            }
        }

        void requestExitAndWait() {
            synchronized (mLock) {
                mShouldExit = true;
                mLock.notifyAll();
                // Waits in 100 ms slices and also checks isAlive, so the caller returns once the
                // thread has terminated even without a notify.
                while (!mExited && isAlive()) {
                    try {
                        mLock.wait(100);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }
}
