/*
 * Configures a list row that shows a first name, a last name, a subtitle and an optional image
 * taken from a data object. createViewIntern inflates the layout, themes the two name labels and
 * stores the child views in a ViewHolder tag, which populateView reads back to fill the row.
 * getThemeObject swaps in Configurator theme values for the two name labels.
 */
package com.talmevo.app.interfaceKit;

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

public class IKNameCellConfig extends IKRowConfig {

	private static int RESOURCE_ID = R.layout.cell_producer_cell;

	public String firstName = null,
			lastName = null;

	public IKNameCellConfig() {
		super();
	}
	/**
	 * Copies the inherited settings through super, then the two name values; Strings are
	 * immutable, so sharing them with the source is enough for deepCopy.
	 */
	public IKNameCellConfig(IKNameCellConfig c) {
		super(c);

		firstName = c.firstName;
		lastName = c.lastName;
	}

	@Override
	public IKNameCellConfig deepCopy() {

		return new IKNameCellConfig(this);
	}

	@Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {

		View view = inflater.inflate(RESOURCE_ID, parent, false);

		ImageView imageView = view.findViewById(R.id.image1);

		// These locals shadow the String fields of the same names, so in this method firstName and
		// lastName mean the TextViews.
		TextView firstName = view.findViewById(R.id.text1),
				lastName = view.findViewById(R.id.text2),
				subtitle = view.findViewById(R.id.text3);

		applyThemeToTextView(firstName);
		applyThemeToTextView(lastName);

		ViewHolder holder = new ViewHolder();
		holder.imageView = imageView;
		holder.firstName = firstName;
		holder.lastName = lastName;
		holder.subtitle = subtitle;

		// populateView casts this tag back to ViewHolder, so it must only be given views built
		// here.
		view.setTag(holder);

		return view;
	}

	@Override
	public void populateView(final View view, final DKDataObject dataObject) {

		super.populateView(view, dataObject);

		ViewHolder holder = (ViewHolder) view.getTag();

		setAsText(holder.firstName, this.firstName, dataObject);
		setAsText(holder.lastName, this.lastName, dataObject);
		setAsText(holder.subtitle, this.subtitle, dataObject);

		if (imageAttachmentsGroup != null){

			IGAttachment attachment = dataObject.firstImageAttachment(imageAttachmentsGroup);

			// Resetting the scale type and showing the default bitmap first means a view populated
			// earlier does not keep its old picture when this object has no image with a URL.
			resetScaleType(holder.imageView);
			holder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());

			if (attachment != null && attachment.url() != null) {

				setImageScaleType(holder.imageView);

				// The row height is converted with Helper.dipToPx and passed to urlForSize, so the
				// requested image is sized to the row.
				int px = Helper.dipToPx(height);

				ImageLoader.getInstance().displayImage(attachment.urlForSize(px), holder.imageView);
			}
		}
		else{
			holder.imageView.setVisibility(View.GONE);
		}
	}


	@Override
	protected ThemeObject getThemeObject(int themeObjectId) {

		ThemeObject themeObject = super.getThemeObject(themeObjectId);

		// text1 is the first-name label and text2 the last-name label, as in createViewIntern; any
		// other id keeps the inherited theme unchanged.
		if(themeObjectId == R.id.text1){

			// Override the theme values

			themeObject.textColor = Configurator.getInstance().getThemeColorValueForKey("navigation_button_firstname_color_for_text_normal");
			themeObject.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("navigation_button_firstname_color_for_text_selected");

			themeObject.textSizeString = Configurator.getInstance().getThemeStringValueForKey("navigation_button_firstname_font_size");
			// An empty size string keeps the inherited textSize; a non-numeric one makes
			// Float.parseFloat throw NumberFormatException.
			if(themeObject.textSizeString.length() != 0) {
				themeObject.textSize = Float.parseFloat(themeObject.textSizeString);
			}

			themeObject.typeface = Configurator.getInstance().getThemeStringValueForKey("navigation_button_firstname_font_family");
		}

		if(themeObjectId == R.id.text2){

			// Override the theme values

			themeObject.textColor = Configurator.getInstance().getThemeColorValueForKey("navigation_button_name_color_for_text_normal");
			themeObject.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("navigation_button_name_color_for_text_selected");

			themeObject.textSizeString = Configurator.getInstance().getThemeStringValueForKey("navigation_button_name_font_size");
			if(themeObject.textSizeString.length() != 0) {
				themeObject.textSize = Float.parseFloat(themeObject.textSizeString);
			}

			themeObject.typeface = Configurator.getInstance().getThemeStringValueForKey("navigation_button_name_font_family");
		}

		return themeObject;
	}


	/**
	 * Holds the child views found once in createViewIntern, so populateView can reach them without
	 * looking them up again.
	 */
	private static class ViewHolder extends BaseViewHolder {
		ImageView imageView;
		TextView firstName,
				lastName,
				subtitle;
	}

}
