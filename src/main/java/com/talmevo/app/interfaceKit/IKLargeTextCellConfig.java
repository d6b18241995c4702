/*
 * A text cell variant that keeps the parent's copying and view behaviour and changes only the
 * styling. Its theme lookup reads the title colour, the selected colour, the font size and the
 * font family from the Configurator theme keys.
 */
package com.talmevo.app.interfaceKit;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;

public class IKLargeTextCellConfig extends IKTextCellConfig
{

	private static int RESOURCE_ID = R.layout.cell_large_text_cell;

	public IKLargeTextCellConfig ()
	{
		super();
	}

	public IKLargeTextCellConfig (IKLargeTextCellConfig fromConfig)
	{
		super (fromConfig);
	}

	public IKLargeTextCellConfig deepCopy ()
	{
		return new IKLargeTextCellConfig(this);
	}

	/**
	 * The id is ignored, so every styled text view in this cell gets the same title styling.
	 */
	protected ThemeObject getThemeObject(int id)
	{
		ThemeObject textThemeObject = new ThemeObject();
		textThemeObject.textColor = Configurator.getInstance().getThemeColorValueForKey("text_title_color_for_text");
		textThemeObject.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_selected");
		textThemeObject.textColorDisabled = null;
		textThemeObject.textSizeString = Configurator.getInstance().getThemeStringValueForKey("text_title_font_size");
		// An empty size string leaves the size at 0.0f. A non-numeric string makes parseFloat
		// throw NumberFormatException.
		textThemeObject.textSize = 0.0f;
		if (textThemeObject.textSizeString.length() != 0)
		{
			textThemeObject.textSize = Float.parseFloat(textThemeObject.textSizeString);
		}
		textThemeObject.typeface = Configurator.getInstance().getThemeStringValueForKey("text_title_font_family");
		return textThemeObject;
	}
}
