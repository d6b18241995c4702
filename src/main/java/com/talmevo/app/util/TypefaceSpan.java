package com.talmevo.app.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.talmevo.app.themeKit.TKThemeManager;

/**
 * Span that sets the typeface of a font file in the assets (e.g. "Helvetica.otf").
 * The typeface comes from the theme manager's cache, which falls back to the default typeface.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    private static final String FONT_FILE_EXTENSION = ".otf";

    private final Typeface typeface;

    public TypefaceSpan(Context context, String typefaceName) {
        String fontFamily = typefaceName;
        if (fontFamily.endsWith(FONT_FILE_EXTENSION)) {
            fontFamily = fontFamily.substring(0, fontFamily.length() - FONT_FILE_EXTENSION.length());
        }
        typeface = TKThemeManager.getInstance().getTypeface(fontFamily, context);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        paint.setTypeface(typeface);
        // subpixel positioning keeps custom fonts evenly spaced
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
