/*
 * Makes a large text cell styled with the headline theme keys instead of the inherited ones; only
 * the theme lookup and the copy type change.
 */
package com.talmevo.app.interfaceKit;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;

public class IKHeadlineCellConfig extends IKLargeTextCellConfig
{
    private static int RESOURCE_ID  = R.layout.cell_large_text_cell;

    public IKHeadlineCellConfig()
    {
        super();
    }

    public IKHeadlineCellConfig(IKHeadlineCellConfig originConfig)
    {
        super(originConfig);
    }

    @Override
    public IKLargeTextCellConfig deepCopy()
    {
        return new IKHeadlineCellConfig(this);
    }


    @Override
    protected ThemeObject getThemeObject(int viewType)
    {
        ThemeObject themeObject = new ThemeObject();
        themeObject.textColor = Configurator.getInstance().getThemeColorValueForKey("headline_button_title_color_for_text_normal");
        themeObject.textColorSelected =  Configurator.getInstance().getThemeColorValueForKey("headline_button_title_color_for_text_selected");
        themeObject.textColorDisabled = null;
        themeObject.textSizeString = Configurator.getInstance().getThemeStringValueForKey("headline_button_title_font_size");
        themeObject.textSize = 0;
        // An empty size string leaves textSize at 0; "18" gives 18.0f, while a non-numeric value
        // throws NumberFormatException.
        if(themeObject.textSizeString.length() != 0) themeObject.textSize = Float.parseFloat(themeObject.textSizeString);
        themeObject.typeface = Configurator.getInstance().getThemeStringValueForKey("headline_button_title_font_family");
        return themeObject;
    }

}
