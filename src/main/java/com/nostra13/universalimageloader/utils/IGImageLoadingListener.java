/*
 * Shows image-loading progress in one ImageView. The constructor puts a placeholder bitmap in the
 * view right away, a finished load swaps in the loaded bitmap, and a failed or cancelled load
 * shows the fallback bitmap. Both bitmaps are read once, at class initialization, and shared by
 * every instance.
 */
package com.nostra13.universalimageloader.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.talmevo.app.util.FileUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class IGImageLoadingListener implements ImageLoadingListener{
	private ImageView iv;
	/**
	 * Both static bitmaps come from the same file, so the pending and failed states look
	 * identical.
	 */
	private static Bitmap bitmapDefault = FileUtil.getBitmapDrawableFromExternalStorage("PlaceholderAttachment.png");
	private static Bitmap bitmapNoProduct = FileUtil.getBitmapDrawableFromExternalStorage("PlaceholderAttachment.png");
	
	public IGImageLoadingListener(ImageView iv) {
		this.iv = iv;
		iv.setImageBitmap(bitmapDefault);
	}

	public void onLoadingStarted() {
	}

	public void onLoadingFailed(FailReason failReason) {
		iv.setImageBitmap(bitmapNoProduct);
	}

	public void onLoadingComplete(Bitmap loadedImage) {
		iv.setImageBitmap(loadedImage);
	}

	public void onLoadingCancelled() {
		iv.setImageBitmap(bitmapNoProduct);
	}
}
