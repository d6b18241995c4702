package com.talmevo.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Draws text into a bitmap, e.g. to use it as a texture.
 */
public class TextToImage {

    /**
     * Draws the text centered, wrapped at the bitmap's width, in black on a transparent bitmap.
     *
     * @param textSize in pixels
     */
    public static Bitmap drawTextToBitmap(String text, int width, int height, Typeface typeface, int textSize) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (text == null || text.length() == 0) {
            return bitmap;
        }

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);

        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        canvas.translate(0, Math.max(0, (height - layout.getHeight()) / 2));
        layout.draw(canvas);
        canvas.restore();

        return bitmap;
    }
}
