package com.talmevo.app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Makes stretchable drawables of plain bitmaps, the way iOS stretches an image with cap insets:
 * the caps keep their size, the middle stretches.
 */
public class NinePatchBitmapFactory {

    // Res_png_9patch: the region has no single color and must be drawn from the bitmap
    private static final int NO_COLOR = 0x00000001;

    /**
     * @return the stretchable drawable, or null without a bitmap
     */
    public static NinePatchDrawable createNinePatchWithCapInsets(Resources res, Bitmap bitmap, int top, int left, int bottom, int right, String srcName) {
        if (bitmap == null) {
            return null;
        }
        byte[] chunk = createChunk(bitmap.getWidth(), bitmap.getHeight(), top, left, bottom, right);
        return new NinePatchDrawable(res, bitmap, chunk, new Rect(), srcName);
    }

    /*
     * The serialized Res_png_9patch: 4 bytes counts, 2 offsets, 4 paddings, colors offset,
     * then 2 x-divs, 2 y-divs and 9 colors. The offsets are filled in when Android reads the chunk.
     */
    private static byte[] createChunk(int width, int height, int top, int left, int bottom, int right) {
        int xStart = Math.min(Math.max(left, 0), width);
        int xEnd = Math.max(xStart, width - Math.max(right, 0));
        int yStart = Math.min(Math.max(top, 0), height);
        int yEnd = Math.max(yStart, height - Math.max(bottom, 0));

        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * 4 + 9 * 4).order(ByteOrder.nativeOrder());
        buffer.put((byte) 0x01); // wasDeserialized
        buffer.put((byte) 0x02); // numXDivs
        buffer.put((byte) 0x02); // numYDivs
        buffer.put((byte) 0x09); // numColors

        buffer.putInt(0); // xDivsOffset
        buffer.putInt(0); // yDivsOffset

        buffer.putInt(0); // paddingLeft
        buffer.putInt(0); // paddingRight
        buffer.putInt(0); // paddingTop
        buffer.putInt(0); // paddingBottom

        buffer.putInt(0); // colorsOffset

        buffer.putInt(xStart);
        buffer.putInt(xEnd);
        buffer.putInt(yStart);
        buffer.putInt(yEnd);

        for (int i = 0; i < 9; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
