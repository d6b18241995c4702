/*
 * Base for calendar list items that owns the host activity and a state list drawable that
 * subclasses fill with per-state backgrounds. It also styles a label from theme configuration
 * values and derives colors from theme color strings.
 */
package com.talmevo.app.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import com.talmevo.app.activities.ShowGuideActivity;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.Helper;

public abstract class AbstractCalendarItem {
	
	protected ShowGuideActivity activity;
	protected StateListDrawable stateListDrawable;
	
	protected static final int CORNER_RADIUS=2;
	
	public AbstractCalendarItem(ShowGuideActivity activity){
		this.activity = activity;
		stateListDrawable = new StateListDrawable();

	}
	
	
	/**
	 * Applies the theme's section header font and text color; the text size is changed only when
	 * the configured size parses to a positive number.
	 */
	protected void setStyleForItem(TextView textLabel){
		Configurator config = Configurator.getInstance();
		String fontName = config.getThemeStringValueForKey("section_header_font_family");
		TKThemeManager manager = TKThemeManager.getInstance();
		Typeface typeface = manager.getTypeface(fontName,activity);
		textLabel.setTypeface(typeface);
		String textColor = config
				.getThemeColorValueForKey("section_header_color_for_text");
		String c = config.getThemeStringValueForKey("calendar_item_font_size");
		// An empty size string becomes 0, so the label keeps its layout-defined size rather than
		// being given size zero.
		float fontSize = c.length() != 0 ? Float.parseFloat(c) : 0;
		textLabel.setTextColor(Color.parseColor(textColor));
		if (fontSize > 0)
			textLabel.setTextSize(fontSize);
	}
	 /**
	  * Converts an RGBA theme string to ARGB before Color.parseColor, then scales the parsed color
	  * by the ratio through Helper.multiplyColorBy.
	  */
	 protected int getColor(String color, float ratio) { 

         int parsedColor = Color.parseColor(Helper.rgbaToargb(color)); 

         return Helper.multiplyColorBy(parsedColor,ratio); 
 } 
	
}
