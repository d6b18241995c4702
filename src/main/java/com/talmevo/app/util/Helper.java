/*
 * Static helpers for display unit conversion, color strings and ints, rounded background drawables
 * and picking the asset language. usedLocaleIdentifier scans the top-level asset folders named
 * language_<code>, chooses one code and caches it for the process. FileUtil's language folder
 * lookup builds on that choice.
 */
package com.talmevo.app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.talmevo.app.App;

import de.bellavo.android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Helper {

    public static int dipToPx(int dip) {
        // Adding 0.5 rounds positive results to the nearest pixel: 3 dip at density 1.5 gives 4.5
        // + 0.5, which truncates to 5.
        return (int) (dip * App.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDip(int px) {
        return (int) (px / App.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * scaledDensity includes the user's font scale, so the result changes with the system text
     * size.
     */
    public static float pxToSp(Float px, Context context) {
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    /**
     * Moves the trailing alpha pair to the front, so "11223344" becomes "#44112233". A string that
     * is not 9 characters after adding "#", such as "#RRGGBB", is returned unchanged apart from
     * the "#"; "" stays "".
     */
    public static String rgbaToargb(String rgba) {
        if (rgba.length() > 0 && !rgba.startsWith("#")) {
            rgba = "#" + rgba;
        }
        if (rgba.length() == 9) {
            String firstTwo = rgba.substring(1, 7);
            rgba = rgba.substring(7);
            rgba = "#" + rgba + firstTwo;
        }
        return rgba;
    }

    /**
     * Limits a channel value to the range 0 to 255.
     */
    private static float cgfclamp(float f) {
        return cgfmax(0, cgfmin(255, f));
    }

    private static float cgfmax(float f1, float f2) {
        return f1 > f2 ? f1 : f2;
    }

    private static float cgfmin(float f1, float f2) {
        return f1 < f2 ? f1 : f2;
    }


    /**
     * Alpha is kept and each channel is scaled and clamped: red 200 times 1.5 gives 255, and times
     * 0.5 gives 100.
     */
    public static int multiplyColorBy(int color, float multiplier) {
        int a = Color.alpha(color);
        int r = Math.round(cgfclamp(Color.red(color) * multiplier));
        int g = Math.round(cgfclamp(Color.green(color) * multiplier));
        int b = Math.round(cgfclamp(Color.blue(color) * multiplier));
        return Color.argb(a, r, g, b);
    }

    /**
     * Keeps the RGB channels and replaces only the alpha.
     */
    public static int applyAlphaToColor(int color, int alphaValue) {
        int r = Math.round(Color.red(color));
        int g = Math.round(Color.green(color));
        int b = Math.round(Color.blue(color));
        return Color.argb(alphaValue, r, g, b);
    }

    /**
     * Logs the names of the top-level asset entries and returns "" in every case.
     */
    public static String getLanguageFolder(Context context) {
        try {
            String language = Locale.getDefault().getLanguage();
            String[] assets = context.getAssets().list("");
            Log.d("Folders: " + TextUtils.join(", ", assets));
        } catch (IOException e) {
            Log.e(e);
        }

        return "";
    }

    /**
     * Never reset, so a locale change while the process runs is not picked up.
     */
    private static String _usedLocaleIdentifier;
    public static String usedLocaleIdentifier() {
        if (_usedLocaleIdentifier == null) {
            // find languages for asset language folders
            String[] assets = new String[0];
            Context context = App.getContext();
            try {
                assets = context.getAssets().list("");
            } catch (Exception e) {
                Log.e(e);
            }
            List<String> locales = new ArrayList<>();
            Set<String> assetsSet = new HashSet<String>(Arrays.asList(assets));
            for (String asset: assetsSet) {
                if (asset.startsWith("language_")) {
                    locales.add(asset.substring("language_".length()));
                }
            }

            // find device locale language
            String deviceLocaleLanguage = Locale.getDefault().getLanguage();
            // With no language folders the result is "en" even though no matching folder exists.
            if (locales.size() == 0) {
                _usedLocaleIdentifier = "en";
                return _usedLocaleIdentifier;
            }
            // On API 24 and later, the first language in the user's ordered locale list that has a
            // folder wins.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localList = LocaleList.getDefault();
                for (int index = 0; index < localList.size(); index++) {
                    Locale locale = localList.get(index);
                    String lang = locale.getLanguage();
                    // find matching locale
                    if (locales.contains(lang)) {
                        _usedLocaleIdentifier = lang;
                        return _usedLocaleIdentifier;
                    }
                }
            }

            // match against Locale
            if (locales.contains(deviceLocaleLanguage)) {
                _usedLocaleIdentifier = deviceLocaleLanguage;
            } else if (locales.contains("en")) {
                _usedLocaleIdentifier = "en";
            } else {
                _usedLocaleIdentifier = locales.get(0);
            }
        }
        return _usedLocaleIdentifier;
    }

    public static Drawable createRoundedBackground(int color) {
        // The default radius is 3 dp.
        return createRoundedBackground(color, 3);
    }

    public static Drawable createRoundedBackground(int color, int radius) {
        PaintDrawable background = new PaintDrawable(color);
        background.setCornerRadius(dipToPx(radius));
        return background;
    }

    public static Drawable createRoundedBackground(int color, int radius, int stroke) {
        final GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(dipToPx(radius));
        // The stroke width is a fixed 2 pixels, not converted from dp, and stroke is used as the
        // border color.
        shape.setStroke(2, stroke);
        return shape;
    }
}
