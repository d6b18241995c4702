// Stand-in for Universal Image Loader 1.7's ImageLoadingListener (the registry serves only 1.8.4, whose API differs):
// told about one image load; the ImageLoader calls it on the main thread (onLoadingStarted on the caller's).
package com.nostra13.universalimageloader.core.assist;

import android.graphics.Bitmap;

public interface ImageLoadingListener {
    void onLoadingStarted();

    void onLoadingFailed(FailReason failReason);

    void onLoadingComplete(Bitmap loadedImage);

    void onLoadingCancelled();
}
