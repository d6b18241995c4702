package com.talmevo.tdom;

import android.os.Handler;
import android.view.View;

import java.io.File;

/**
 * TDOMConfig defines the configuration for initialization of a TDOMView.
 */
public class TDOMConfig {

    // Variables
    private String mResourcePath;
    private String mSceneName;
    private TDOMCallback mCallback;
    private boolean mDoIntroAnimation;
    private TDOMJNILib mJNILib;
    private Handler javaHandler;

    /**
     * Constructs a TDOM configuration object.
     *
     * @param resourcePath  Path to data for this application (eg path on app bundle)
     * @param sceneName  Name of scene to load within application's data (eg "data.json")
     * @param theCallback object implementing callback interface.
     * @param doIntro indicates if the intro animation should be performed (eg if true showing dataset should be animated)
     * @param tdomView the view that TDOMConfig is being created for.
     */
    public TDOMConfig(String resourcePath,
                      String sceneName,
                      TDOMCallback theCallback,
                      boolean doIntro,
                      View tdomView) {

        // Set resource path for this scene
        setResourcePath(resourcePath);

        // Set the scene file name
        setSceneName(sceneName);

        // Set callback interface delegate
        setCallback(theCallback);

        // Set if the intro animation should be performed or not.
        setDoIntroAnimation(doIntro);

        // Create the TDOM JNI Library link.
        mJNILib = new TDOMJNILib(this);
    }

    /**
     * Returns true if the resource path specified by the configuration exists as a folder
     *
     * @return true if the resource path specified by the configuration exists as a folder
     */
    public boolean existsResourcePath() {
        File folderObj = new File(mResourcePath);
        if (folderObj.isDirectory()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true if the scene file (resourcepath/scenename) exists
     *
     * @return true if the scene file (resourcepath/scenename) exists
     */
    public boolean existsSceneFilePath() {
        File fileObj = new File(mResourcePath + "/"  + mSceneName);
        if (fileObj.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The path of the resources.
     *
     * Path of local file system containing our root resource path folder (not including 'resources' in that path).
     */
    public String getResourcePath() {
        return mResourcePath;
    }

    /**
     * Sets the path of the resources.
     *
     * Path of local file system containing our root resource path folder (not including 'resources' in that path).
     */
    public void setResourcePath(String resourcePath) {

        // Ensure the resource path is terminated with a trailing slash character
        mResourcePath = resourcePath;
        if(!mResourcePath.endsWith("/")) {
            mResourcePath += "/";
        }
    }

    /// The scene name.
    /// Name and path (relative to the resource path) of the main scene file (example would be 'sdf/myscene.json')
    public String getSceneName() {
        return mSceneName;
    }

    /// The scene name.
    /// Name and path (relative to the resource path) of the main scene file (example would be 'sdf/myscene.json')
    public void setSceneName(String sceneName) {
        this.mSceneName = sceneName;
    }

    /// The delegate callback object.
    public TDOMCallback getCallback() {
        return mCallback;
    }

    /// The delegate callback object.
    public void setCallback(TDOMCallback callback) {
        this.mCallback = callback;
    }

    /// The intro animation flag.
    /// A boolean indicating if the intro data set animation should play or not.
    public boolean shouldDoIntroAnimation() {
        return mDoIntroAnimation;
    }

    /// The intro animation flag.
    /// A boolean indicating if the intro data set animation should play or not.
    public void setDoIntroAnimation(boolean doIntro) {
        this.mDoIntroAnimation = doIntro;
    }

    /// The TDOM JNI Library.
    public TDOMJNILib getJNILib() {
        return mJNILib;
    }

    /**
     * The Java Handler.
     *
     * @return the Java handler
     */
    public Handler getJavaHandler() {
        return javaHandler;
    }

    /**
     * The Java Handler.
     *
     * @param javaHandler the Java handler
     */
    public void setJavaHandler(Handler javaHandler) {
        this.javaHandler = javaHandler;
    }
}
