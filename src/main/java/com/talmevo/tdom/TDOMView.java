/*
 * Hosts a full-size GL scene view with a red error text field layered over it. The constructor
 * builds a TDOMConfig from the paths, callback, camera flag and avatar view. Only when both the
 * resource path and the scene file exist does it create the surface view, add it and attach a
 * TDOMGesture; otherwise it writes error messages instead. The error field is added last, so it
 * sits above the surface. While the view is attached to a window, the config holds this view's
 * Handler so native code can post messages, and detaching clears it.
 */
package com.talmevo.tdom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TDOMView extends RelativeLayout {
    private static String TAG = "TDOMView";

    private TDOMGLSurfaceView mSurfaceView;
    private TextView mErrorTextView;
    private TDOMConfig mConfig;
    private TDOMGesture mGesture;

    public TDOMConfig getTdomConfig() {return mConfig;}
    public TDOMJNILib getTdomJNI() {return mConfig.getJNILib();}

    public TDOMView(Context context, String resourcePath, String sceneFilePath, TDOMCallback callback, boolean noCameraMode, View avatarContent) {
        super(context);

        // One MATCH_PARENT template; each child gets its own copy of it, so both children fill the
        // layout.
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mErrorTextView = new TextView(context);

        Log.i(TAG, "creating TDOM config: resourcePath=" + resourcePath + " sceneName=" + sceneFilePath);
        mConfig = new TDOMConfig(resourcePath, sceneFilePath, callback, noCameraMode, avatarContent);

        if(mConfig.existsResourcePath() && mConfig.existsSceneFilePath()){
            mSurfaceView  = new TDOMGLSurfaceView(context, mConfig);
            // Translucent with a 24-bit depth buffer and no stencil, which GL2JNIView.init turns
            // into an RGBA 8888 config request.
            mSurfaceView.init(true, 24, 0);
            mSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(lps));
            addView(mSurfaceView);
            mGesture = new TDOMGesture(this, mConfig);
        }else{
            // Both checks run, so two messages can stack up; mSurfaceView and mGesture stay null
            // on this path.
            if(!mConfig.existsResourcePath()){
                onError("TDOM config error: resource or file path doesn't exist");
            }
            if(!mConfig.existsSceneFilePath()){
                onError("No scene file \"" + mConfig.getSceneName() + " in resource path");
            }
        }

        // The error text output text field
        mErrorTextView.setTextColor(Color.RED);
        mErrorTextView.setTextSize(16);
        mErrorTextView.setLayoutParams(new RelativeLayout.LayoutParams(lps));
        addView(mErrorTextView);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set the handler so the native code can send us messages
        Handler handler = getHandler();
        mConfig.setJavaHandler(handler);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Remove the handler
        mConfig.setJavaHandler(null);
    };

    private void onError(String message){
        // Appends rather than replaces, so each message keeps its own line.
        mErrorTextView.setText(mErrorTextView.getText() + message + "\n");
        Log.e(TAG, message);
    }

    public void setRendering(boolean isRunning){
    }

    public void loadGLTextureForContent(String fileFullPath, String textureName, Bitmap bmp){
        getTdomJNI().loadGLTextureForContentFromFile(fileFullPath, textureName);
    }
}
