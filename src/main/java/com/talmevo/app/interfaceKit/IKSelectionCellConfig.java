/*
 * Builds and fills a list row with a checkbox image, an optional picture, a title and a subtitle.
 * createViewIntern inflates the layout and caches its child views in a ViewHolder stored as the
 * row's tag. populateView later reads that tag to bind a data object's text and image, so it only
 * works on views made by createViewIntern. The copy constructor carries the three filter fields
 * over to the copy.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IKSelectionCellConfig extends IKRowConfig {
    public String filterValue;
    public boolean boolFilterValue;
    public String filterName;

    public IKSelectionCellConfig() {
        super();
    }

    public IKSelectionCellConfig(IKSelectionCellConfig cellConfig) {
        super(cellConfig);
        this.filterValue = cellConfig.filterValue;
        this.boolFilterValue = cellConfig.boolFilterValue;
        this.filterName = cellConfig.filterName;
    }

    @Override
    public IKRowConfig deepCopy() {
        return new IKSelectionCellConfig(this);
    }

    @Override
    protected View createViewIntern(LayoutInflater layoutInflater, ViewGroup parent) {
        View rowView = layoutInflater.inflate(R.layout.cell_selection_cell, parent, false);

        ImageView checkBox = (ImageView) rowView.findViewById(R.id.checkbox);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.image1);
        TextView title = (TextView) rowView.findViewById(R.id.text1);
        TextView subtitle = (TextView) rowView.findViewById(R.id.text2);

        applyThemeToTextView(title);

        // Every new row starts with the unselected checkmark; no code in this class sets the
        // selected one.
        checkBox.setImageDrawable(AssetHolder.getCheckmarkUnselected());

        ViewHolder holder = new ViewHolder();
        holder.checkBox = checkBox;
        holder.imageView = imageView;
        holder.title = title;
        holder.subtitle = subtitle;
        rowView.setTag(holder);

        return rowView;
    }

    @Override
    public void populateView(View rowView, DKDataObject object) {
        super.populateView(rowView, object);

        ViewHolder holder = (ViewHolder) rowView.getTag();

        setAsText(holder.title, title, object);
        setAsText(holder.subtitle, subtitle, object);

        // A line count of 1 makes the title single-line; for example 3 gives setSingleLine(false)
        // and at most three lines.
        holder.title.setSingleLine(getNumberOfLines() == 1);
        holder.title.setMaxLines(getNumberOfLines());

        if (imageAttachmentsGroup != null) {
            IGAttachment image = object.firstImageAttachment(imageAttachmentsGroup);

            // The scale type and default bitmap are reset before any load, so a row whose object
            // has no attachment with a URL shows the default bitmap instead of whatever the view
            // showed before.
            resetScaleType(holder.imageView);
            holder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());

            if (image != null && image.url() != null) {
                setImageScaleType(holder.imageView);
                // The image is requested at the row height converted from dp to pixels and is
                // loaded asynchronously into the view by the shared ImageLoader.
                ImageLoader.getInstance().displayImage(image.urlForSize(Helper.dipToPx(height)), holder.imageView);
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
    }

    private static class ViewHolder extends BaseViewHolder {
        ImageView checkBox;
        ImageView imageView;
        TextView title;
        TextView subtitle;
    }
}
