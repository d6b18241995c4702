// Stand-in for Universal Image Loader 1.7's StorageUtils (the registry serves only 1.8.4, whose API differs):
// the folder the image disc cache lives in.
package com.nostra13.universalimageloader.utils;

import android.content.Context;

import java.io.File;

public final class StorageUtils {

    private StorageUtils() {
    }

    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }
}
