/*
 * Describes a list row that shows one text label and an optional image. createViewIntern inflates
 * the cell layout once and stores its child views in a ViewHolder set as the view's tag.
 * populateView reads that tag back, so it only works on views made by createViewIntern. When
 * binding, it sets the label text, line limit and centering, then loads a sized image from the
 * first image attachment in the configured group.
 */
package com.talmevo.app.interfaceKit;

import android.view.Gravity;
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

public abstract class IKTextCellConfig extends IKRowConfig {
	
	private static int RESOURCE_ID = R.layout.cell_large_text_cell;

	public IKTextCellConfig() {
	}

	public IKTextCellConfig(IKTextCellConfig cellConfig) {
		super(cellConfig);
	}
	
	@Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
		// The parent is passed with attachToRoot set to false, so the layout params resolve
		// against the parent without adding the view to it.
		View convertView = inflater.inflate(RESOURCE_ID, parent, false);

		LinearLayout mainBox = (LinearLayout) convertView.findViewById(R.id.main_box);
		TextView title = (TextView) convertView.findViewById(R.id.text1);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image1);
		
		// The theme is applied once, when the view is created, and not again on each populateView.
		applyThemeToTextView(title);
		
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.imageView = imageView;
		viewHolder.mainBox = mainBox;
		viewHolder.title = title;
		convertView.setTag(viewHolder);
		
		return convertView;
	}
	
	@Override
	public void populateView(View view, DKDataObject object) {
		super.populateView(view, object);
		
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		setAsText(viewHolder.title, title, object); 
		int height = this.height;

		// A value of zero leaves the TextView's max lines unchanged.
		if (getNumberOfLines() != 0) {
			viewHolder.title.setMaxLines(getNumberOfLines());
		}
		
		if(centered)
			viewHolder.title.setGravity(Gravity.CENTER_HORIZONTAL);

		// Without an attachment group, the image view is set to GONE so the text takes its space.
		if (this.imageAttachmentsGroup != null) {
			IGAttachment attachment = object.firstImageAttachment(this.imageAttachmentsGroup);

			// The scale type and the default bitmap are reset first. A row with no usable
			// attachment URL then shows the placeholder, and a row that loads an image shows it
			// until the download finishes.
			resetScaleType(viewHolder.imageView);
			viewHolder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());
			if (attachment != null && attachment.url() != null) {

				setImageScaleType(viewHolder.imageView);
				
				// The row height in dp is converted to pixels to request an image URL sized for
				// this row.
				ImageLoader.getInstance().displayImage(attachment.urlForSize(Helper.dipToPx(height)), viewHolder.imageView);
			}
			viewHolder.imageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imageView.setVisibility(View.GONE);
		}
		
	}
	
	
	private static class ViewHolder extends BaseViewHolder {
		LinearLayout mainBox;
		TextView title;
		ImageView imageView;
	}

}
