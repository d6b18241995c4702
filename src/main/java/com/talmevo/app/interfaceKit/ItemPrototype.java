package com.talmevo.app.interfaceKit;

import android.text.TextUtils;

import com.talmevo.app.dataKit.DKDataObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The template designed for displaying a row in a list.
 */
public class ItemPrototype extends IKConfig {
    public String top = null;
    public String title = null;
    public String subtitle = null;
    public String subtitle2 = null;
    public int padding = 5;
    public int margin = 0;
    public String imageAttachmentsGroup = null;
    public String imageName = null;
    public String imageUrl = null;
    /**
     * This field is package-private, unlike the other template fields.
     */
    Boolean roundImageMask = false;
    public String youtube;

    public ItemPrototype() {
        // The default content mode is set only for new templates. The copy constructor gets the
        // source's value through super(that).
        contentMode = "scaleAspectFill";
    }

    public ItemPrototype(ItemPrototype that) {
        super(that);
        top = that.top;
        title = that.title;
        subtitle = that.subtitle;
        subtitle2 = that.subtitle2;
        padding = that.padding;
        margin = that.margin;
        imageAttachmentsGroup = that.imageAttachmentsGroup;
        imageName = that.imageName;
        imageUrl = that.imageUrl;
        roundImageMask = that.roundImageMask;
        youtube = that.youtube;
    }

    @Override
    public ItemPrototype deepCopy() {
        return new ItemPrototype(this);
    }

    /**
     Returns whether any of the image configs are set+
     @return True if any of the image properties are set, false otherwise.
     */
    public boolean isImageEnabled() {
        // Only null counts as unset, so an empty string still enables the image. isYoutubeEnabled,
        // by contrast, treats empty as unset.
        return imageAttachmentsGroup != null || imageName != null || imageUrl != null;
    }

    /**
     Returns whether any of the text configs are set+
     @return True if any of the text properties are set, false otherwise.
     */
    public boolean isTextEnabled() {
        return top != null || title != null || subtitle != null || subtitle2 != null;
    }

    /**
     Whether this template has a youtube property
     @return True if the youtube property is not empty, false otherwise
     */
    public boolean isYoutubeEnabled() {
        return !TextUtils.isEmpty(youtube);
    }

    /**
     Resolves the youtube property against the given data object.
     @param dataObject The DKDataObject which relation should be presented in
     this cell.
     @return the resolved YouTube url
     */
    public String getYoutubeUrl(DKDataObject dataObject) {
        return resolveStringValue(youtube, dataObject);
    }

    /**
     Builds an HTML page embedding the YouTube video, or null if no video id can be found.
     */
    public String getYoutubrHtmlString(DKDataObject dataObject) {
        String videoUrl = getYoutubeUrl(dataObject);
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        else {
            // Group 2 is the video id: the text after the marker up to the first '#', '&' or '?'.
            // For example, "watch?v=abc123&t=5" gives "abc123". The greedy leading ".*" makes the
            // last marker in the URL win.
            Pattern p = Pattern.compile("^.*(youtu\\.be/|v/|u/\\w/|embed/|" +
                "watch\\?v=|&v=)([^#&?]*).*");
            Matcher m = p.matcher(videoUrl);
            if (m.find()) {
                String videoId = m.group(2);
                // A marker with nothing after it, such as "watch?v=&x", gives an empty id and no
                // page.
                if (videoId == null || videoId.isEmpty()) {
                    return null;
                } else {
                    // This is a String.format template, so any literal '%' added to the HTML must
                    // be written as "%%".
                    return String.format("<!DOCTYPE html>" +
                    "<html><head>" +
                    "<meta charset='utf-8'>" +
                    "<meta name=viewport content='user-scalable=no,initial-scale=1.0,maximum-scale=1.0'>" +
                    "<style type='text/css'>body {overflow: hidden;background-color: black;" +
                    "color: white;margin:0;}</style></head>" +
                    "<body>" +
                    "<iframe id='playerId' type='text/html' " +
                        "src='https://www.youtube.com/embed/%s?autoplay=0&showinfo=0&controls=0' " +
                        "width='300pt' height='200pt' frameborder='0'></iframe>" +
                    "</body></html>", videoId);
                }
            } else {
                return null;
            }
        }
    }
}
