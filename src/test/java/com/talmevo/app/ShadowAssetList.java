package com.talmevo.app;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Host fix: Robolectric lists the asset root of a zip with every nested path
 * ("language_en/Localizable.strings"); Android lists its top-level names ("language_en").
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowAssetList extends ShadowArscAssetManager14 {

    @Implementation(minSdk = 34)
    protected static String[] nativeList(long ptr, String path) throws IOException {
        // Robolectric's list, which may hold nested paths.
        String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
        // The set keeps each folder once though several files share it, in first-seen order.
        Set<String> topLevel = new LinkedHashSet<>();
        for (String name : names) {
            // "language_en/Localizable.strings" gives "language_en"; a name without a slash stays
            // whole.
            topLevel.add(name.split("/")[0]);
        }
        return topLevel.toArray(new String[0]);
    }
}
