/*
 * Configures a row drawn as an action cell. createViewIntern inflates the cell layout, themes its
 * title and stores the image, title and subtitle views in a ViewHolder set as the view's tag.
 * populateView later reads that tag to fill those views from a data object, so it only works on
 * views made by createViewIntern. Theme values come from Configurator keys for action buttons.
 */
package com.talmevo.app.interfaceKit;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IKActionCellConfig extends IKRowConfig
{

	private static int RESOURCE_ID = R.layout.cell_navigation_cell;

	public IKActionCellConfig()
	{
		super();
	}

	protected IKActionCellConfig(IKActionCellConfig source)
	{
		super(source);
	}

	@Override
	public IKActionCellConfig deepCopy()
	{
		return new IKActionCellConfig(this);
	}


	@Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent)
	{
		View cellView = inflater.inflate(RESOURCE_ID, parent, false);

		ImageView imageView = (ImageView) cellView.findViewById(R.id.image1);
		TextView title = ((TextView)cellView.findViewById(R.id.text1));
		TextView subtitle = (TextView)cellView.findViewById(R.id.text2);

		// The theme is applied once per inflated view, not on every populateView.
		this.applyThemeToTextView(title);

		ViewHolder viewHolder = new ViewHolder();
		viewHolder.imageView = imageView;
		viewHolder.title = title;
		viewHolder.subtitle = subtitle;
		cellView.setTag(viewHolder);

		return cellView;

	}

	/**
	 * The index is ignored, and each call builds a new ThemeObject. The text size stays 0 when the
	 * font-size string is empty, while "14" becomes 14.0f. A non-numeric string makes parseFloat
	 * throw NumberFormatException.
	 */
	@Override
	protected ThemeObject getThemeObject(int index) {
		ThemeObject themeObject = new ThemeObject();

		themeObject.textColor = Configurator.getInstance().getThemeColorValueForKey("action_button_title_color_for_text_normal");
		themeObject.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("action_button_title_color_for_text_selected");
		themeObject.textColorDisabled = Configurator.getInstance().getThemeColorValueForKey("action_button_title_color_for_text_disabled");
		themeObject.textSizeString = Configurator.getInstance().getThemeStringValueForKey("action_button_title_font_size");
		themeObject.textSize = 0;
		if (themeObject.textSizeString.length() != 0)
			themeObject.textSize = Float.parseFloat(themeObject.textSizeString);
		themeObject.typeface = Configurator.getInstance().getThemeStringValueForKey("action_button_title_font_family");

		return themeObject;
	}

	@Override
	public void populateView(View cellView, DKDataObject dataObject)
	{
		super.populateView(cellView, dataObject);

		// The cast assumes the tag was set by createViewIntern.
		ViewHolder viewHolder = (ViewHolder) cellView.getTag();

		setAsText(viewHolder.title, this.title, dataObject);
		setAsText(viewHolder.subtitle, this.subtitle, dataObject);

		// Single-line mode is on only when the line count is exactly 1. Any other count only caps
		// wrapping through setMaxLines.
		viewHolder.title.setSingleLine(getNumberOfLines() == 1);
		viewHolder.title.setMaxLines(getNumberOfLines());

		if (this.imageAttachmentsGroup != null)
		{
			IGAttachment attachment = dataObject.firstImageAttachment(this.imageAttachmentsGroup);

			// The default bitmap goes in first, so a reused view doesn't show the last row's image
			// while the new one loads. The scale type is reset for the placeholder and switched
			// only when a real image will load.
			resetScaleType(viewHolder.imageView);
			viewHolder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());
			if (attachment != null && attachment.url() != null)
			{
				setImageScaleType(viewHolder.imageView);
				// The requested image size is the row height passed through Helper.dipToPx.
				ImageLoader.getInstance().displayImage(attachment.urlForSize(Helper.dipToPx(this.height)), viewHolder.imageView);
			}
		}
		else {
			// With no attachment group the image view is hidden, and this method has no branch
			// that makes it visible again.
			viewHolder.imageView.setVisibility(View.GONE);
		}

		// Gravity is changed only when centered is true.
		if (this.centered)
		{
			viewHolder.title.setGravity(Gravity.CENTER_HORIZONTAL);
		}

	}


	private static class ViewHolder extends BaseViewHolder
	{
		ImageView imageView;
		TextView title;
		TextView subtitle;
	}

}
