/*
 * Supplies the theme for a small action cell, read from the Configurator's action-button colours,
 * the plain-text font size and the action-button font family. getThemeObject builds a new
 * ThemeObject on every call and does not use its type argument.
 */
package com.talmevo.app.interfaceKit;

import com.talmevo.app.config.Configurator;

public class IKSmallActionCellConfig extends IKActionCellConfig {

    public IKSmallActionCellConfig() {
        super();
    }

    public IKSmallActionCellConfig(IKSmallActionCellConfig section) {
        super(section);
    }

    @Override
    public IKSmallActionCellConfig deepCopy() {
        return new IKSmallActionCellConfig(this);
    }

    @Override
    protected ThemeObject getThemeObject(int type) {
        ThemeObject themeObject = new ThemeObject();

        themeObject.textColor = Configurator.getInstance().getThemeColorValueForKey("action_button_title_color_for_text_normal");
        themeObject.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("action_button_title_color_for_text_selected");
        themeObject.textColorDisabled = Configurator.getInstance().getThemeColorValueForKey("action_button_title_color_for_text_disabled");
        themeObject.textSizeString = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_size");
        themeObject.textSize = 0.0f;
        // An empty size string leaves textSize at 0.0f; otherwise the string is parsed, so "14"
        // gives 14.0f, and a non-numeric value makes parseFloat throw a NumberFormatException.
        if (themeObject.textSizeString.length() != 0) {
            themeObject.textSize = Float.parseFloat(themeObject.textSizeString);
        }
        themeObject.typeface = Configurator.getInstance().getThemeStringValueForKey("action_button_title_font_family");

        return themeObject;
    }
}
