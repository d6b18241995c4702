/*
 * Builds and fills a list row that shows one image and one title. createViewIntern inflates the
 * row layout, themes the title once and stores the image and title views in a ViewHolder set as
 * the view's tag. populateView later reads that tag back, so it only works on views made by
 * createViewIntern. The title comes from the data object when one is given; otherwise the
 * configured title is looked up in LanguageManager. The image first shows a default bitmap and
 * then loads the first attachment of the configured group, or the image view is hidden when no
 * group is configured.
 */
package com.talmevo.app.interfaceKit;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IKArticleCellConfig extends IKRowConfig {

    private static int RESOURCE_ID = R.layout.cell_article_cell;

    public IKArticleCellConfig() {

    }

    /**
     * Has no fields of its own, so the superclass copies all configuration.
     */
    public IKArticleCellConfig(IKArticleCellConfig source) {
        super(source);
    }

    @Override
    public IKRowConfig deepCopy() {
        IKArticleCellConfig returnValue = new IKArticleCellConfig(this);
        return returnValue;
    }

    @Override
    protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
        // Passing false for attachToRoot lets the list add the row itself while the parent's
        // layout params still shape the inflated root.
        View returnValue = inflater.inflate(RESOURCE_ID, parent, false);
        ImageView imageView = (ImageView) returnValue.findViewById(R.id.image1);

        TextView title = (TextView) returnValue.findViewById(R.id.text1);


        // Theme is applied once here, not on every populate, because recycled rows keep their
        // styling.
        applyThemeToTextView(title);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageView = imageView;
        viewHolder.title = title;
        returnValue.setTag(viewHolder);
        return returnValue;
    }

    @Override
    public void populateView(View view, DKDataObject dataObject) {
        super.populateView(view, dataObject);

        // The holder set in createViewIntern; recycled rows carry it too.
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        if (dataObject != null) {
            setAsText(viewHolder.title, title, dataObject);
        } else {
            // Without a data object the configured title is used as a LanguageManager key; a null
            // title leaves the text view unchanged.
            if (title != null)
                viewHolder.title.setText(LanguageManager.getInstance().getString(title));
        }

        // Example: getNumberOfLines() of 1 gives a single-line title, while 3 allows three lines;
        // both are cut at the end with an ellipsis.
        boolean singleLine = false;
        if (getNumberOfLines() == 1) {
            singleLine = true;
        }
        viewHolder.title.setSingleLine(singleLine);
        viewHolder.title.setMaxLines(getNumberOfLines());
        viewHolder.title.setEllipsize(TextUtils.TruncateAt.END);


        if (imageAttachmentsGroup != null) {

            // A null data object yields no attachment, so only the default bitmap stays visible.
            IGAttachment attachment = dataObject != null ? dataObject.firstImageAttachment(imageAttachmentsGroup) : null;


            // Reset the scale type and show the default bitmap before the asynchronous load, so a
            // recycled row does not keep the previous row's picture while loading.
            resetScaleType(viewHolder.imageView);
            viewHolder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());

            if (attachment != null && attachment.url() != null) {
                setImageScaleType(viewHolder.imageView);
                if (attachment != null && attachment.url() != null) {
                    setImageScaleType(viewHolder.imageView);
                    // Asks for a square image whose width and height are both the row height
                    // converted from dp to pixels.
                    String url = attachment.urlForSize(Helper.dipToPx(height), Helper.dipToPx(height), imageTransformation);
                    ImageLoader.getInstance().displayImage(url, viewHolder.imageView);
                }
            }
        } else {
            viewHolder.imageView.setVisibility(View.GONE);
        }
    }

    private class ViewHolder extends BaseViewHolder {
        ImageView imageView;
        TextView title;
    }

    @Override
    protected ThemeObject getThemeObject(int index) {
        // Ignores the given index and always asks the superclass for the theme object at -1.
        return super.getThemeObject(-1);


    }
}
