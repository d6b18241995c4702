/*
 * Describes an event row with title, subtitle, begin and end texts, and builds and fills its
 * Android view. createViewIntern inflates the event cell layout, applies theme keys to each text
 * view and the separator, and stores a ViewHolder in the view's tag. populateView later reads that
 * tag back, so it must only be given views made by createViewIntern. The copy constructor copies
 * begin and end and leaves the other fields to the parent copy.
 */
package com.talmevo.app.interfaceKit;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.BaseViewHolder;

public class IKEventCellConfig extends IKRowConfig
{
    /**
     * Templates for the begin and end texts, resolved against the row's data object by setAsText
     * in populateView.
     */
    public String               begin;
    public String               end;
    private static int RESOURCE_ID  = R.layout.cell_event_cell;

    public IKEventCellConfig()
    {
        super();
    }

    public IKEventCellConfig(IKEventCellConfig originConfig)
    {
        super(originConfig);
        begin           = originConfig.begin;
        end             = originConfig.end;
    }


    @Override
    public IKEventCellConfig deepCopy()
    {
        return new IKEventCellConfig(this);
    }

    @Override
    protected View createViewIntern(LayoutInflater layoutInflater, ViewGroup parent)
    {
        // Inflated with attachToRoot false so the caller decides where the view is added; parent
        // only supplies layout parameters.
        View currentView                                                    = layoutInflater.inflate(RESOURCE_ID, parent, false);
        TextView titleView                                                  = (TextView) currentView.findViewById(R.id.text1);
        TextView subtitleView                                               = (TextView) currentView.findViewById(R.id.text2);
        TextView beginView                                                  = (TextView) currentView.findViewById(R.id.begin);
        TextView endView                                                    = (TextView) currentView.findViewById(R.id.end);
        View separatorView                                                    = currentView.findViewById(R.id.separator);
        // Each call pairs an event-specific theme key with a generic navigation button key for the
        // same element.
        TKThemeManager.applyThemeToTextView(titleView,"navigation_button_event_title","navigation_button_title");
        TKThemeManager.applyThemeToTextView(subtitleView,"navigation_button_event_subtitle","navigation_button_subtitle");
        TKThemeManager.applyThemeToTextView(beginView,"navigation_button_event_begin","navigation_button_subtitle");
        TKThemeManager.applyThemeToTextView(endView,"navigation_button_event_end","navigation_button_subtitle");
        TKThemeManager.applyBackgroundTheme(separatorView, "navigation_button_event_separator", "separator");
        // Caching the found views in the tag spares populateView a findViewById lookup each time
        // the view is filled.
        ViewHolder holder                                   = new ViewHolder();
        holder.title                                        = titleView;
        holder.subtitle                                     = subtitleView;
        holder.begin                                        = beginView;
        holder.end                                          = endView;
        currentView.setTag(holder);
        return currentView;
    }

    @Override
    public void populateView(final View view, final DKDataObject dataObject)
    {
        super.populateView(view, dataObject);

        // Fails with a ClassCastException or a null access if the view was not created by
        // createViewIntern.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        setAsText(viewHolder.title, this.title, dataObject);
        setAsText(viewHolder.subtitle, this.subtitle, dataObject);
        setAsText(viewHolder.begin, this.begin, dataObject);
        setAsText(viewHolder.end, this.end, dataObject);

        // A line count of 1 switches to single-line mode; any count caps the lines, and both title
        // and subtitle cut overflow with an ellipsis at the end.
        viewHolder.title.setSingleLine(getNumberOfLines() == 1);
        viewHolder.title.setMaxLines(getNumberOfLines());
        viewHolder.subtitle.setSingleLine(getNumberOfLinesSubtitle() == 1);
        viewHolder.subtitle.setMaxLines(getNumberOfLinesSubtitle());
        viewHolder.title.setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.subtitle.setEllipsize(TextUtils.TruncateAt.END);
    }


    private static class ViewHolder extends BaseViewHolder
    {
        TextView    title;
        TextView    subtitle;
        TextView    begin;
        TextView    end;
    }



}
