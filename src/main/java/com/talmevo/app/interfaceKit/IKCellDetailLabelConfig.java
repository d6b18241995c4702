/*
 * Builds a two-line cell whose layout a subclass picks in setResourceID. createViewIntern inflates
 * that layout, themes the text1 and text2 views, and stores them in a ViewHolder set as the view's
 * tag. populateView later reads that tag and fills both views as HTML. getThemeObject replaces the
 * inherited theme values with Configurator keys: plain-text keys for text2 and
 * external-button-title keys for text1, including selected and disabled colours.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.util.BaseViewHolder;

public abstract class  IKCellDetailLabelConfig extends  IKRowConfig
{
    protected static class ViewHolder extends BaseViewHolder
    {
        TextView title;
        TextView subtitle;
    }

    /**
     * The layout inflated by createViewIntern; setResourceID must assign it before any view is
     * created.
     */
    public int resourceID;

    public IKCellDetailLabelConfig()
    {
        super();
        // This runs inside the superclass constructor, so the subclass's setResourceID executes
        // before that subclass's own field initializers and constructor body.
        setResourceID();
    }

    protected IKCellDetailLabelConfig(IKCellDetailLabelConfig rowConfig) {
        super(rowConfig);
        setResourceID();
    }

    public abstract void setResourceID();

    protected View createViewIntern(LayoutInflater inflater, ViewGroup root)
    {

        // The view is not attached to root here; root only supplies layout parameters, and the
        // caller adds the returned view.
        View view = inflater.inflate(resourceID, root, false);
        TextView title = (TextView) view.findViewById(R.id.text1);
        TextView sub = (TextView) view.findViewById(R.id.text2);

        applyThemeToTextView(title);
        applyThemeToTextView(sub);

        ViewHolder holder = new ViewHolder();
        holder.title = title;
        holder.subtitle = sub;
        // The holder is stored as the tag so that populateView can reach both TextViews without
        // looking them up again.
        view.setTag(holder);
        return view;
    }

    public void populateView(View view, DKDataObject dataObject)
    {
        super.populateView(view, dataObject);
        // The view must come from createViewIntern; a view with any other tag makes this cast
        // throw ClassCastException.
        ViewHolder holder = (ViewHolder) view.getTag();
        setAsHtml(holder.title, title, dataObject);
        setAsHtml(holder.subtitle, subtitle, dataObject);
    }

    @Override
    protected ThemeObject getThemeObject(int viewId) {
        ThemeObject themeObject = super.getThemeObject(viewId);

        if (viewId == R.id.text2) // Untertitel / Value
        {
            themeObject.textColor = Configurator.getInstance().getThemeColorValueForKey("text_plain_color_for_text");
            themeObject.textSizeString = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_size");

            // An empty size string keeps the textSize set by the superclass; "14" becomes 14.0f.
            if (themeObject.textSizeString.length() != 0)
                themeObject.textSize = Float.parseFloat(themeObject.textSizeString);

            themeObject.typeface = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_family");
        }

        if (viewId == R.id.text1) // Titel / Label
        {
            themeObject.textColor = Configurator.getInstance().getThemeColorValueForKey("external_button_title_color_for_text_normal");
            themeObject.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("external_button_title_color_for_text_selected");
            themeObject.textColorDisabled = Configurator.getInstance().getThemeColorValueForKey("external_button_title_color_for_text_disabled");
            themeObject.textSizeString = Configurator.getInstance().getThemeStringValueForKey("external_button_title_font_size");

            if (themeObject.textSizeString.length() != 0)
                themeObject.textSize = Float.parseFloat(themeObject.textSizeString);

            themeObject.typeface = Configurator.getInstance().getThemeStringValueForKey("external_button_title_font_family");
        }

        return themeObject;
    }

}
