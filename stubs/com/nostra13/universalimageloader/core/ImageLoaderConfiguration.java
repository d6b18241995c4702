// Stand-in for Universal Image Loader 1.7's ImageLoaderConfiguration (the registry serves only 1.8.4, whose API differs):
// the settings ImageLoader.init takes. Only the thread pool, memory and disc caches, downloader and
// default options have an effect; the disc cache is unlimited, so its size and file count limits are
// not applied, and it always names files by hash code (what HashCodeFileNameGenerator does).
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.URLConnectionImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

public final class ImageLoaderConfiguration {
    final int threadPoolSize;
    final int threadPriority;
    final UsingFreqLimitedMemoryCache memoryCache;
    final UnlimitedDiscCache discCache;
    final URLConnectionImageDownloader downloader;
    final DisplayImageOptions defaultOptions;

    private ImageLoaderConfiguration(Builder builder) {
        threadPoolSize = builder.threadPoolSize;
        threadPriority = builder.threadPriority;
        memoryCache = builder.memoryCache != null ? builder.memoryCache
                : new UsingFreqLimitedMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8));
        discCache = builder.discCache != null ? builder.discCache
                : new UnlimitedDiscCache(StorageUtils.getCacheDirectory(builder.context));
        downloader = builder.downloader != null ? builder.downloader : new URLConnectionImageDownloader();
        defaultOptions = builder.defaultOptions != null ? builder.defaultOptions
                : new DisplayImageOptions.Builder().build();
    }

    public static class Builder {
        private final Context context;
        private int threadPoolSize = 3;
        private int threadPriority = Thread.NORM_PRIORITY - 1;
        private UsingFreqLimitedMemoryCache memoryCache;
        private UnlimitedDiscCache discCache;
        private URLConnectionImageDownloader downloader;
        private DisplayImageOptions defaultOptions;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public Builder threadPriority(int threadPriority) {
            this.threadPriority = threadPriority;
            return this;
        }

        /** One size of each image is kept in memory anyway. */
        public Builder denyCacheImageMultipleSizesInMemory() {
            return this;
        }

        /** Out-of-memory errors are never retried here anyway. */
        public Builder offOutOfMemoryHandling() {
            return this;
        }

        public Builder memoryCache(UsingFreqLimitedMemoryCache memoryCache) {
            this.memoryCache = memoryCache;
            return this;
        }

        public Builder discCache(UnlimitedDiscCache discCache) {
            this.discCache = discCache;
            return this;
        }

        public Builder discCacheSize(int maxCacheSize) {
            return this;
        }

        public Builder discCacheFileCount(int maxFileCount) {
            return this;
        }

        public Builder discCacheFileNameGenerator(HashCodeFileNameGenerator fileNameGenerator) {
            return this;
        }

        public Builder imageDownloader(URLConnectionImageDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        /** Tasks run first in, first out. */
        public Builder tasksProcessingOrder(QueueProcessingType type) {
            return this;
        }

        public Builder defaultDisplayImageOptions(DisplayImageOptions options) {
            this.defaultOptions = options;
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}
