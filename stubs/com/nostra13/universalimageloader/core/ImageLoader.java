// Stand-in for Universal Image Loader 1.7's ImageLoader (the registry serves only 1.8.4, whose API differs): a small working
// loader. Images are downloaded with the configured URLConnectionImageDownloader into the disc cache,
// decoded with BitmapFactory, kept in the memory cache, and set on the ImageView on the main thread
// (Handler on the main Looper), then the listener is told. A view given a newer URL meanwhile is left
// alone and the older load's listener gets onLoadingCancelled. Calling init again replaces the settings.
package com.nostra13.universalimageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static ImageLoader instance;

    private final Map<ImageView, String> urlsOfViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private volatile ImageLoaderConfiguration configuration;
    private ExecutorService executor;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public synchronized void init(final ImageLoaderConfiguration configuration) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(configuration.threadPoolSize, runnable -> {
                Thread thread = new Thread(runnable, "image-loader");
                thread.setDaemon(true);
                thread.setPriority(configuration.threadPriority);
                return thread;
            });
        }
        this.configuration = configuration;
    }

    public void displayImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, null);
    }

    public void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        load(uri, imageView, listener);
    }

    public void loadImage(Context context, String uri, ImageLoadingListener listener) {
        load(uri, null, listener);
    }

    public UnlimitedDiscCache getDiscCache() {
        return checkConfiguration().discCache;
    }

    private ImageLoaderConfiguration checkConfiguration() {
        ImageLoaderConfiguration config = configuration;
        if (config == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
        return config;
    }

    private void load(final String uri, final ImageView view, final ImageLoadingListener listener) {
        final ImageLoaderConfiguration config = checkConfiguration();
        final DisplayImageOptions options = config.defaultOptions;
        if (view != null) {
            urlsOfViews.put(view, String.valueOf(uri));
        }
        if (listener != null) {
            listener.onLoadingStarted();
        }
        if (uri == null || uri.isEmpty()) {
            deliver(uri, view, listener, null, FailReason.IO_ERROR);
            return;
        }
        // The memory cache is keyed by the URI alone, so every view gets the same bitmap for one
        // URL. The library adds the target size to the key.
        Bitmap cached = options.cacheInMemory ? config.memoryCache.get(uri) : null;
        if (cached != null) {
            deliver(uri, view, listener, cached, null);
            return;
        }
        executor.execute(() -> {
            Bitmap bitmap = null;
            FailReason failure = null;
            try {
                bitmap = fetch(config, options, uri);
                if (bitmap == null) {
                    failure = FailReason.DECODING_ERROR;
                }
            } catch (IOException | RuntimeException | OutOfMemoryError e) {
                failure = FailReason.IO_ERROR;
            }
            if (bitmap != null && options.cacheInMemory) {
                config.memoryCache.put(uri, bitmap);
            }
            deliver(uri, view, listener, bitmap, failure);
        });
    }

    /** Reads the image from the disc cache, downloading it there first if needed. */
    private static Bitmap fetch(ImageLoaderConfiguration config, DisplayImageOptions options, String uri) throws IOException {
        File file = config.discCache.get(uri);
        if (options.cacheOnDisc && !file.exists()) {
            File partFile = new File(file.getPath() + ".part");
            try (InputStream in = config.downloader.getStream(uri); OutputStream out = new FileOutputStream(partFile)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (!partFile.renameTo(file)) {
                partFile.delete();
                throw new IOException("Cannot write " + file);
            }
        }
        // The bitmap is decoded at full size because options.imageScaleType is never read. The
        // library scales the decoded image down to the view or the configured maximum size.
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = options.bitmapConfig;
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), decodeOptions);
            if (bitmap == null) {
                file.delete(); // not an image: let a later load try again
            }
            return bitmap;
        }
        try (InputStream in = new FlushedInputStream(config.downloader.getStream(uri))) {
            return BitmapFactory.decodeStream(in, null, decodeOptions);
        }
    }

    /** On the main thread: sets the bitmap on the view (unless it now shows another URL) and tells the listener. */
    private void deliver(final String uri, final ImageView view, final ImageLoadingListener listener,
                         final Bitmap bitmap, final FailReason failure) {
        Runnable delivery = () -> {
            if (view != null && !String.valueOf(uri).equals(urlsOfViews.get(view))) {
                if (listener != null) {
                    listener.onLoadingCancelled();
                }
                return;
            }
            if (bitmap == null) {
                if (listener != null) {
                    listener.onLoadingFailed(failure);
                }
                return;
            }
            if (view != null) {
                view.setImageBitmap(bitmap);
            }
            if (listener != null) {
                listener.onLoadingComplete(bitmap);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            new Handler(Looper.getMainLooper()).post(delivery);
        }
    }
}
