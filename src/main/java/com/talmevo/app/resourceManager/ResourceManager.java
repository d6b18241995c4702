package com.talmevo.app.resourceManager;

import android.graphics.Bitmap;

import com.talmevo.app.App;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class provides the possibility to load images from internet and the local storage.
 */
public class ResourceManager {

	/**
	 * Downloads the specified image from the provided URL and caches it.
	 *
	 * @param  imageURL       URL identifier of this image
	 * @param imageDownloadListener Receives the cached path and the loaded bitmap, or a failure.
	 */
	public static void downloadAttachmentWithURL(final String imageURL, final ImageDownloadListener imageDownloadListener) {

		ImageLoader.getInstance().loadImage(App.getContext(), imageURL, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted() {

			}

			@Override
			public void onLoadingFailed(FailReason failReason) {
				imageDownloadListener.failure();
			}

			@Override
			public void onLoadingComplete(Bitmap loadedImage) {

				File file = ImageLoader.getInstance().getDiscCache().get(imageURL);
				String cachedPath = file.getAbsolutePath();
				imageDownloadListener.success(cachedPath, loadedImage);

			}

			@Override
			public void onLoadingCancelled() {
				imageDownloadListener.failure();
			}
		});
	}

	/**
	 * Returns the path of the rendered image at the cache place.
	 *
	 * @param imageIdentifier URL identifier of this image
	 * @return Path of the cached image.
	 */
	public static String cachePathForImageIdentifier(String imageIdentifier) {
		if (imageIdentifier == null) {
			return null;
		}
		File cachedFile = ImageLoader.getInstance().getDiscCache().get(imageIdentifier);
		String absolutePath = null;
		if (cachedFile.exists() == true) {
			absolutePath = cachedFile.getAbsolutePath();
		}

		return absolutePath;
	}

	/**
	 * Caches an image and returns the path of the cached file.
	 *
	 */
	public static String cacheImage(Bitmap bitmap, String name) {
		String cachedPath = writeImageToFile(bitmap, name);
		return cachedPath;
	}

	public static String writeImageToFile(Bitmap bitmap, String imageIdentifier) {
		File file = ImageLoader.getInstance().getDiscCache().get(imageIdentifier);
		FileOutputStream outputStream = null;
		try {

			outputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		}  catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file.getAbsolutePath();
	}


	public interface ImageDownloadListener {
		public void success(String path, Bitmap bitmap);

		public void failure();
	}

}
