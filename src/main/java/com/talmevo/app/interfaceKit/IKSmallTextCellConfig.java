/*
 * Supplies the theme for a small text cell from the Configurator's navigation-button keys; each
 * getThemeObject call returns a new ThemeObject and ignores its type argument.
 */
package com.talmevo.app.interfaceKit;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;

public class IKSmallTextCellConfig extends IKTextCellConfig {
    private static int RESOURCE_ID = R.layout.cell_small_text_cell;

    public IKSmallTextCellConfig() {
        super();
    }

    public IKSmallTextCellConfig(IKSmallTextCellConfig section) {
        super(section);
    }

    @Override
    public IKSmallTextCellConfig deepCopy() {
        return new IKSmallTextCellConfig(this);
    }

    @Override
    protected ThemeObject getThemeObject(int type) {
        ThemeObject themeObject = new ThemeObject();

        themeObject.textColor = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_normal");
        themeObject.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_selected");
        // No disabled colour is set, and textSize stays 0.0f while the font size is kept only as
        // the raw string read from navigation_button_title_font_size, which is not parsed here.
        themeObject.textColorDisabled = null;
        themeObject.textSizeString = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_size");
        themeObject.textSize = 0.0f;
        themeObject.typeface = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_family");

        return themeObject;
    }
}
