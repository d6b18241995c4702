/*
 * Configures a list row that shows a title, a subtitle, a leading image and up to five small
 * detail images taken from a related data array. createViewIntern inflates the layout and stores
 * the looked-up views in a ViewHolder set as the view's tag. populateView reads that tag back, so
 * it expects a view built by createViewIntern. The leading image comes from the first attachment
 * of the configured image group. The detail images come from fetching detailImages.dataArray
 * against the row's data object.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class IKRelatedImagesCellConfig extends IKRowConfig {

    /**
     * Layout inflated for every row built by this config.
     */
    private static int RESOURCE_ID = R.layout.cell_detail_label_subtitle_image_left_related_images_cell;

    /**
     * Caches the row's views; detailImagesList holds the five detail slots in order, so index i is
     * slot i+1.
     */
    private static class ViewHolder extends BaseViewHolder {
        LinearLayout mainBox;
        TextView title;
        TextView subtitle;
        ImageView imageView;
        ArrayList<ImageView> detailImagesList = new ArrayList<ImageView>();
    }

    /**
     * Source of the detail images; when null, populateView leaves the detail slots as they are.
     */
    public DetailImages detailImages = null;

    public IKRelatedImagesCellConfig() {
    }

    /**
     * detailImages is deep-copied, so the copy and the source do not share its data array; a null
     * stays null.
     */
    public IKRelatedImagesCellConfig(final IKRelatedImagesCellConfig source) {
        super(source);

        if (source.detailImages != null) {
            this.detailImages = source.detailImages.deepCopy();
        }
    }

    @Override public IKRelatedImagesCellConfig deepCopy() {
        return new IKRelatedImagesCellConfig(this);
    }

    @Override protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(RESOURCE_ID, parent, false);

        LinearLayout mainBox = (LinearLayout) v.findViewById(R.id.main_box);
        TextView title = (TextView)v.findViewById(R.id.text1);
        TextView subtitle = (TextView)v.findViewById(R.id.text2);
        ImageView imageView = (ImageView)v.findViewById(R.id.image1);

        ImageView detailImage1 = (ImageView) v.findViewById(R.id.detailImage1);
        ImageView detailImage2 = (ImageView) v.findViewById(R.id.detailImage2);
        ImageView detailImage3 = (ImageView) v.findViewById(R.id.detailImage3);
        ImageView detailImage4 = (ImageView) v.findViewById(R.id.detailImage4);
        ImageView detailImage5 = (ImageView) v.findViewById(R.id.detailImage5);

        applyThemeToTextView(title);

        final ViewHolder holder = new ViewHolder();
        holder.mainBox = mainBox;
        holder.title = title;
        holder.subtitle = subtitle;
        holder.imageView = imageView;

        // Insertion order defines the slot index used by the loop in populateView.
        holder.detailImagesList.add(detailImage1);
        holder.detailImagesList.add(detailImage2);
        holder.detailImagesList.add(detailImage3);
        holder.detailImagesList.add(detailImage4);
        holder.detailImagesList.add(detailImage5);

        v.setTag(holder);

        return v;
    }

    @Override public void populateView(View v, final DKDataObject dataObject) {
        super.populateView(v, dataObject);

        final ViewHolder holder = (ViewHolder)v.getTag();

        setAsText(holder.title, title, dataObject);
        setAsText(holder.subtitle, subtitle, dataObject);

        if (imageAttachmentsGroup != null) {

            // Resolve the attachment group name from the parent config's data object
            if (imageAttachmentsGroup.contains("@precedingDataObject.") && parentConfig != null) {
                imageAttachmentsGroup = StringUtils.substringAfter(imageAttachmentsGroup, ".");

                imageAttachmentsGroup = parentConfig.internDataObject.getValueForMethod("@dataObject." + imageAttachmentsGroup);
            }

            IGAttachment att = dataObject.firstImageAttachment(imageAttachmentsGroup);
            // The placeholder bitmap is set first, so a row whose attachment has no URL still
            // shows the default image rather than the previous one.
            resetScaleType(holder.imageView);
            holder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());

            if (att != null && att.url() != null) {
                setImageScaleType(holder.imageView);
                // Requests a version of the image sized to the row height converted from dp to
                // pixels.
                ImageLoader.getInstance().displayImage(att.urlForSize(Helper.dipToPx(height)), holder.imageView);
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        int imageSize = height;

        holder.title.setSingleLine(getNumberOfLines() == 1);
        holder.title.setMaxLines(getNumberOfLines());

        if (detailImages != null && detailImages.dataArray != null && dataObject != null) {
            // The array is bound to this row's object before fetching, so the results are the
            // objects related to it.
            detailImages.dataArray.setDataObject(dataObject);
            detailImages.dataArray.fetch();

            int i = 0;

            // Show at most five detail images, hide the unused slots
            for (DKDataObject obj: detailImages.dataArray.getResults()) {
                // Results past the fifth are iterated but ignored, since there are only five
                // slots.
                if (i < 5) {
                    ImageView detailImageView = holder.detailImagesList.get(i);
                    ImageLoader.getInstance().displayImage(obj.defaultImageAttachment().url(), detailImageView);
                    detailImageView.setVisibility(View.VISIBLE);
                    i++;
                }
            }

            // Hides the slots left unused; with two results, slots three to five are set to GONE.
            while (i < 5) {
                holder.detailImagesList.get(i).setVisibility(View.GONE);
                i++;
            }
        }
    }

    /**
     * Ignores the requested theme type and always asks the parent for theme -1.
     */
    @Override protected IKRowConfig.ThemeObject getThemeObject(int themeType) {
        return super.getThemeObject(-1);
    }
}
