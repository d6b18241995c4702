// Stand-in for Universal Image Loader 1.7's DisplayImageOptions (the registry serves only 1.8.4, whose API differs):
// whether to keep loaded images in memory and on disc, and the bitmap config to decode with.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class DisplayImageOptions {
    final boolean cacheInMemory;
    final boolean cacheOnDisc;
    final ImageScaleType imageScaleType;
    final Bitmap.Config bitmapConfig;

    private DisplayImageOptions(Builder builder) {
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisc = builder.cacheOnDisc;
        imageScaleType = builder.imageScaleType;
        bitmapConfig = builder.bitmapConfig;
    }

    public static class Builder {
        private boolean cacheInMemory;
        private boolean cacheOnDisc;
        private ImageScaleType imageScaleType = ImageScaleType.EXACTLY_STRETCHED;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public Builder cacheInMemory() {
            cacheInMemory = true;
            return this;
        }

        public Builder cacheOnDisc() {
            cacheOnDisc = true;
            return this;
        }

        public Builder imageScaleType(ImageScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
