/*
 * Describes one media attachment parsed from JSON and chooses a URL, display size and horizontal
 * gravity for it. The JSON supplies a default extent and layout settings (mode, alignment, fixed
 * and maximum height); addWideData can add a wide extent later. Each size or URL request first
 * picks an extent from the mode and requested width, using the default extent when no wide data
 * exists, then reads URLs and aspect ratio from it.
 */
package com.talmevo.app.dataKit;

import android.util.Size;
import android.view.Gravity;

import org.json.JSONObject;

public class IGAttachment {

    /**
     * Resize derives height from the width, capped at maxHeight; Fixed uses fixHeight and derives
     * the width from the aspect ratio.
     */
    public static enum Mode {
        Resize,
        Fixed
    }

    public static enum Alignment {
        Left,
        Center,
        Right
    }

    public static enum Type {
        Image,
        Video,
        Pdf
    }


    public static enum Extent {Default, Wide}

    private final String type;
    private final String baseURL;

    private Mode mode = Mode.Resize;
    private Alignment alignment = Alignment.Left;
    /**
     * Without matching JSON keys, the fixed height stays 100 and the maximum height is effectively
     * uncapped.
     */
    private double fixHeight = 100;
    private double maxHeight = Double.MAX_VALUE;
    private DKAttachmentExtentData defaultExtentData = null;
    private DKAttachmentExtentData wideExtentData = null;
    public DKDataObject object;

    public IGAttachment(JSONObject json, DKDataObject object) {
        super();
        this.object = object;
        type = json.optString("type");
        baseURL = json.optString("base_url");
        // The whole attachment object is passed as the default extent's data.
        addDefaultData(json);
        setCommonData(json);
    }

    public void addDefaultData(JSONObject json) {
        defaultExtentData = new DKAttachmentExtentData(json);
    }

    public void addWideData(JSONObject json) {
        wideExtentData = new DKAttachmentExtentData(json);
    }

    /**
     * A key that is absent or JSON null keeps the current value; a non-numeric height makes
     * org.json's optDouble return NaN.
     */
    public void setCommonData(JSONObject json) {

        if (json.has("mode") && !json.isNull("mode")) {
            setModeString(json.optString("mode"));
        }

        if (json.has("alignment") && !json.isNull("alignment")) {
            setAlignmentString(json.optString("alignment"));
        }

        if (json.has("fix_height") && !json.isNull("fix_height")) {
            fixHeight = json.optDouble("fix_height");
        }

        if (json.has("max_height") && !json.isNull("max_height")) {
            maxHeight = json.optDouble("max_height");
        }

    }

    /**
     * Matching ignores case, so "FIXED" works; any other text leaves the mode unchanged.
     */
    void setModeString(String string) {
        if (string.toLowerCase().equals("resize")) {
            mode = Mode.Resize;
        } else if (string.toLowerCase().equals("fixed")) {
            mode = Mode.Fixed;
        }
    }

    /**
     * Any text other than left, center or right, in any case, keeps the previous alignment.
     */
    void setAlignmentString(String string) {
        if (string.toLowerCase().equals("left")) {
            alignment = Alignment.Left;
        } else if (string.toLowerCase().equals("center")) {
            alignment = Alignment.Center;
        } else if (string.toLowerCase().equals("right")) {
            alignment = Alignment.Right;
        }
    }

    /**
     * Fixed mode always uses the default extent. In Resize mode a width of 461 picks Wide and 460
     * picks Default.
     */
    private Extent extentForWidth(float desiredWidth) {
        if (mode == Mode.Fixed) {
            return Extent.Default;
        }
        // Widths above a fixed 460 pixels use the wide extent.
        return (desiredWidth > 460) ? Extent.Wide : Extent.Default;
    }

    /**
     * Never returns null, because the constructor always sets defaultExtentData and Wide falls
     * back to it until addWideData is called.
     */
    private DKAttachmentExtentData extentDataForWidth(float desiredWidth) {
        Extent ext = extentForWidth(desiredWidth);
        DKAttachmentExtentData data = null;
        switch (ext) {
            case Wide:
                data = wideExtentData;
                if (data == null) {
                    data = defaultExtentData;
                }
                break;
            case Default:
            default:
                data = defaultExtentData;
                break;
        }
        return data;
    }

    public String url() {
        // Width 0 is never above 460, so url() always reads the default extent's original URL.
        DKAttachmentExtentData data = extentDataForWidth(0);
        return data.originalURL;
    }

    public String urlForSize(int desiredWidth, int desiredHeight) {
        return urlForSize(desiredWidth, desiredHeight, null);
    }

    /**
     * Only the exact string "original" selects originalURL; null or anything else uses hardSetUrl.
     * The desired height has no effect on the choice.
     */
    public String urlForSize(int desiredWidth, int desiredHeight, String original) {
        DKAttachmentExtentData data = extentDataForWidth(desiredWidth);
        String url = null;
        if (original != null && original.equals("original")) {
            url = data.originalURL;
        } else {
            url = data.hardSetUrl;
        }
        return url;
    }

    /**
     * Uses the width for both sides; for example 600 selects the wide extent in Resize mode.
     */
    public String urlForSize(int width) {
        return urlForSize(width, width);
    }

    /**
     * Aspect is width over height. Fixed example: fixHeight 100 and aspect 1.5 give 150x100.
     * Resize example: width 300 and aspect 1.5 give 300x200, or 300x120 when maxHeight is 120.
     */
    public Size sizeForWidth(float desiredWidth) {
        DKAttachmentExtentData data = extentDataForWidth(desiredWidth);
        if (mode == Mode.Fixed) {
            // A zero or negative fixed height from JSON aborts with AssertionError instead of
            // returning an empty size.
            if (fixHeight <= 0) {
                throw new AssertionError("Data Error: Requested fix height mode without providing a fix height value.");
            }
            return new Size(((int) Math.round((fixHeight * data.aspect()))), (int) fixHeight);
        }
        float height = (float) (Math.min(desiredWidth / data.aspect(), maxHeight));

        return new Size(Math.round(desiredWidth), Math.round(height));
    }

    /**
     * Maps the alignment to Gravity.LEFT, RIGHT or CENTER, with CENTER also taken by the default
     * branch.
     */
    public int gravityForWidth(float desiredWidth) {
        int horizontalArgnment;
        switch (alignment) {
            case Left:
                horizontalArgnment = Gravity.LEFT;
                break;
            case Right:
                horizontalArgnment = Gravity.RIGHT;
                break;
            case Center:
            default:
                horizontalArgnment = Gravity.CENTER;
                break;
        }

        if (mode == Mode.Resize) {
            DKAttachmentExtentData data = extentDataForWidth(desiredWidth);
            float aspect = data.aspect();
            double height = maxHeight;
        }

        return horizontalArgnment;
    }

    /**
     * Always reads the default extent, whatever the mode or wide data.
     */
    public float defaultAspect() {
        return defaultExtentData.aspect();
    }

    public String type() {
        return type;
    }
}
