/*
 * A configurable button row. createView inflates a navigation cell, shows only the localized title
 * with an optional disclosure arrow, applies the bar theme's colors, font and size, and on click
 * runs the configured action with the row's data object and this button's data array. The copy
 * constructor deep-copies the action and the data array, so copies do not share them with the
 * source.
 */
package com.talmevo.app.interfaceKit;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.themeKit.TKThemeManager;

public class NavigationButton implements DeepCopyable<NavigationButton> {
    public IKActionConfig action = null;
    public String title = null;
    public boolean disclosureIndicator =  false;
    public int numberOfLines = 1;
    /**
     * One layout resource used by every instance.
     */
    private static int RESOURCE_ID = R.layout.cell_navigation_cell;
    /**
     * Passed to the action on click; setDataArray fills it only once.
     */
    private DKDataArray dataArray;

    public NavigationButton() {}

    public NavigationButton(NavigationButton that) {
        // Nested objects are deep-copied only when present, so a null action or data array stays
        // null in the copy.
        if (that.action != null) {
            this.action = that.action.deepCopy();
        }
        this.title = that.title;
        this.disclosureIndicator = that.disclosureIndicator;
        this.numberOfLines = that.numberOfLines;
        if (that.dataArray != null) {
            this.dataArray = that.dataArray.deepCopy();
        }
    }

    @Override
    public NavigationButton deepCopy() {
        return new NavigationButton(this);
    }

    public View createView(LayoutInflater inflater, ViewGroup container,
                           final DKDataObject dataObject) {

        LinearLayout layout = (LinearLayout) inflater.inflate(RESOURCE_ID, container, false);

        TextView text1 = (TextView) layout.findViewById(R.id.text1);
        ImageView icon = (ImageView) layout.findViewById(R.id.image1);
        View text2 = layout.findViewById(R.id.text2);

        // The icon and second text line are always hidden; only text1 carries content.
        icon.setVisibility(View.GONE);
        text2.setVisibility(View.GONE);

        // The title is used as a lookup key for LanguageManager rather than shown verbatim.
        text1.setText(LanguageManager.getInstance().getString(title));
        text1.setMaxLines(numberOfLines);

        ImageView disclosure = (ImageView) layout.findViewById(R.id.navigationCellDisclosureIndicator);
        if (disclosureIndicator) {
            disclosure.setVisibility(View.VISIBLE);
            disclosure.setImageBitmap(AssetHolder.getDisclosureIndicatorHeader());
        }
        else {
            disclosure.setVisibility(View.GONE);
        }
        
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (action != null) {
                    // Before processing, the action's link is replaced by the data object's value
                    // for the title used as a method name. The action object is shared by every
                    // view built from this button, so the link reflects the row clicked last.
                    if (title != null && dataObject != null) {
                        action.link = dataObject.getValueForMethod(title);
                    }
                    action.process(view, dataObject, dataArray);
                }
            }
        });

        // APPLY THEME
        String colorString = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_background");
        if (colorString.length() != 0) {
            // The background is applied to the container passed in, not to the inflated row, so it
            // colors the parent view.
            container.setBackgroundColor(Color.parseColor(colorString));
        }
        String colorForText = Configurator.getInstance().getThemeColorValueForKey("bar_button_color_for_text");
        // An empty theme value means no override, and the layout's default color stays.
        if (!colorForText.equals(""))
            text1.setTextColor(Color.parseColor(colorForText));
        String barFontFamily = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
        if (barFontFamily.length() != 0)
        {
            Typeface tf = TKThemeManager.getInstance().getTypeface(barFontFamily, layout.getContext());
            if (tf != null)
                text1.setTypeface(tf);
        }
        String barTabFontSizeString = Configurator.getInstance().getThemeStringValueForKey("bar_tab_font_size");
        // A missing size gives 0, which skips setTextSize. A non-numeric value throws
        // NumberFormatException. A positive value is applied in scaled pixels (sp).
        int barTabFontSize = barTabFontSizeString.length() != 0 ? Integer.parseInt(barTabFontSizeString) : 0;
        if (barTabFontSize > 0)
            text1.setTextSize(barTabFontSize);

        return layout;
    }

    public void setDataArray(DKDataArray dataArray) {
        // Only the first assignment is kept; later calls are ignored.
        if (this.dataArray == null) {
            this.dataArray = dataArray;
        }
    }
}
