/*
 * Public, uninitialised fields that callers set and read directly: three image views and one plain
 * view.
 */
package com.talmevo.app.util;

import android.view.View;
import android.widget.ImageView;

public class BaseViewHolder {
    public ImageView disclosureIndicator;
    public ImageView navigationDisclosureIndicator;
    public ImageView favoriteStar;
    public View favoriteIndicator;
}
