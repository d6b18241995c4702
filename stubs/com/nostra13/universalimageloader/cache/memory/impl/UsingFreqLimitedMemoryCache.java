// Stand-in for Universal Image Loader 1.7's UsingFreqLimitedMemoryCache (the registry serves only 1.8.4, whose API differs):
// bitmaps by URL, up to a byte limit; when full, the least used bitmap goes first.
package com.nostra13.universalimageloader.cache.memory.impl;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class UsingFreqLimitedMemoryCache {
    private final int sizeLimit;
    private final Map<String, Bitmap> bitmaps = new HashMap<>();
    private final Map<String, Integer> usage = new HashMap<>();
    private int size;

    public UsingFreqLimitedMemoryCache(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public synchronized Bitmap get(String key) {
        Bitmap bitmap = bitmaps.get(key);
        if (bitmap != null) {
            usage.put(key, usage.get(key) + 1);
        }
        return bitmap;
    }

    public synchronized void put(String key, Bitmap bitmap) {
        int bitmapSize = sizeOf(bitmap);
        // This stub drops a bitmap larger than the limit and holds only strong references. The
        // library's cache also keeps weak references, which get can still return after a bitmap
        // leaves the limited part.
        if (bitmapSize > sizeLimit) {
            return;
        }
        remove(key);
        while (size + bitmapSize > sizeLimit) {
            String leastUsed = null;
            for (Map.Entry<String, Integer> entry : usage.entrySet()) {
                if (leastUsed == null || entry.getValue() < usage.get(leastUsed)) {
                    leastUsed = entry.getKey();
                }
            }
            remove(leastUsed);
        }
        bitmaps.put(key, bitmap);
        usage.put(key, 0);
        size += bitmapSize;
    }

    private void remove(String key) {
        Bitmap old = bitmaps.remove(key);
        usage.remove(key);
        if (old != null) {
            size -= sizeOf(old);
        }
    }

    private static int sizeOf(Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
