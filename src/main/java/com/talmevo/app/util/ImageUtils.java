package com.talmevo.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class ImageUtils {

    private static final float BLUR_SCALE = 0.4f;
    private static final int BLUR_RADIUS = 8;
    // three box blurs in a row come close to a gaussian blur
    private static final int BLUR_PASSES = 3;

    /**
     * @param contrast   1 keeps the contrast, 0..10
     * @param brightness 0 keeps the brightness, -255..255
     * @return a new bitmap, or null without a source bitmap
     */
    public static Bitmap changeBitmapContrastBrightness(Bitmap bitmap, float contrast, float brightness) {
        if (bitmap == null) {
            return null;
        }

        ColorMatrix colorMatrix = new ColorMatrix(new float[] {
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1, 0
        });

        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /**
     * Blurs a downscaled copy of the image (done in Java, so it needs no RenderScript).
     *
     * @return a new, smaller bitmap, or null without a source bitmap
     */
    public static Bitmap blur(Context context, Bitmap image) {
        if (image == null) {
            return null;
        }

        int width = Math.max(1, Math.round(image.getWidth() * BLUR_SCALE));
        int height = Math.max(1, Math.round(image.getHeight() * BLUR_SCALE));
        Bitmap scaled = Bitmap.createScaledBitmap(image, width, height, true);

        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int pass = 0; pass < BLUR_PASSES; pass++) {
            blurRowsTransposed(pixels, buffer, width, height, BLUR_RADIUS);
            blurRowsTransposed(buffer, pixels, height, width, BLUR_RADIUS);
        }

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    // box blurs each row of in (width x height) and writes it transposed to out (height x width)
    private static void blurRowsTransposed(int[] in, int[] out, int width, int height, int radius) {
        int window = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int pixel = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += pixel >>> 24;
                r += (pixel >> 16) & 0xff;
                g += (pixel >> 8) & 0xff;
                b += pixel & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);

                int added = in[row + Math.min(x + radius + 1, width - 1)];
                int removed = in[row + Math.max(x - radius, 0)];
                a += (added >>> 24) - (removed >>> 24);
                r += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
                g += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
                b += (added & 0xff) - (removed & 0xff);
            }
        }
    }
}
