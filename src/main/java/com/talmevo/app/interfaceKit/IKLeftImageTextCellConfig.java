/*
 * Builds a list row made of an image and a title. createViewIntern inflates the layout, styles the
 * title and stores both child views in a ViewHolder set as the view tag. populateView reads that
 * tag back, so it only works on views that createViewIntern produced. Each populate first puts the
 * default bitmap into the image view. It then starts a load from the data object's default image
 * attachment, sized to the row height.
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

public class IKLeftImageTextCellConfig extends IKRowConfig
{

	private static int RESOURCE_ID = R.layout.cell_left_image_text_cell;

	public IKLeftImageTextCellConfig ()
	{
		super();
	}

	public IKLeftImageTextCellConfig (IKLeftImageTextCellConfig fromConfig)
	{
		super (fromConfig);
	}

	public IKLeftImageTextCellConfig deepCopy ()
	{
		return new IKLeftImageTextCellConfig(this);
	}

	protected ThemeObject getThemeObject(int id)
	{
		// The id passed in is never used: the parent lookup always receives -1.
		return super.getThemeObject(-1);
	}


	@Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
		// attachToRoot is false, so parent only supplies layout params and the caller adds the
		// view itself.
		View view = inflater.inflate(RESOURCE_ID, parent, false);
		ViewHolder holder = new ViewHolder();

		TextView titleText = (TextView) view.findViewById(R.id.text1);
		ImageView imageView = (ImageView) view.findViewById(R.id.image1);
		applyThemeToTextView(titleText);
		holder.title = titleText;
		holder.imageView = imageView;

		view.setTag(holder);
		return view;
	}

	@Override
	public void populateView(View view, DKDataObject dataObject)
	{

		super.populateView(view, dataObject);

		ViewHolder holder = (ViewHolder) view.getTag();

		setAsText(holder.title, title, dataObject);

		IGAttachment attachment = dataObject.defaultImageAttachment();
		// The image view is reset before anything else, so a recycled row never keeps the previous
		// object's image while the new load runs or when there is no attachment.
		resetScaleType(holder.imageView);
		holder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());
		if (attachment!=null && attachment.url()!=null) {
			setImageScaleType(holder.imageView);
			// The row height is in dp and is converted to pixels, so the requested image size
			// matches the displayed size.
			ImageLoader.getInstance().displayImage(dataObject.defaultImageAttachment().urlForSize(Helper.dipToPx(height)), holder.imageView);
		}

		// The view is single-line only when the configured line count is exactly 1. Otherwise it
		// wraps up to that many lines.
		holder.title.setSingleLine(getNumberOfLines()==1);
		holder.title.setMaxLines(getNumberOfLines());
	}

	private static class ViewHolder extends BaseViewHolder {
		TextView title;
		ImageView imageView;
	}
}
