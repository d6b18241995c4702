/*
 * Builds a ticket row with a theme-colored background, title and subtitle text, and an image slot
 * filled from an attachment or a URL. createViewIntern inflates the layout, colors the background,
 * themes the two text views and keeps the child views in a ViewHolder tag. populateView reads that
 * holder back, sets the texts from the configured title and subtitle against the data object, and
 * chooses the image source: the attachment group first, then imageUrl, otherwise the image is
 * hidden. getThemeObject swaps in plain-text color, size and font for the subtitle view.
 */
package com.talmevo.app.interfaceKit;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.showguide.R;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IKTicketCellConfig extends IKRowConfig {

	private static int RESOURCE_ID = R.layout.cell_ticket_cell;
	
			
	public IKTicketCellConfig() {
	}

	public IKTicketCellConfig(IKTicketCellConfig plainCellConfig) {
		super(plainCellConfig);
				
	}

	@Override
	public IKTicketCellConfig deepCopy() {
		return new IKTicketCellConfig(this);
	}



	@Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
		View convertView = inflater.inflate(RESOURCE_ID, parent, false);
		
		RelativeLayout ticketBackground = (RelativeLayout) convertView.findViewById(R.id.ticket_background);
		// Color.parseColor throws IllegalArgumentException for a value it cannot parse, so this
		// theme key must hold a valid color string.
		ticketBackground.setBackgroundColor(Color.parseColor(Configurator.getInstance().getThemeColorValueForKey("bar_color_for_background")));
		
		ImageView ticketIcon = (ImageView) convertView.findViewById(R.id.ticket_icon);
		TextView ticketText = (TextView) convertView.findViewById(R.id.ticket_text);
				
		ImageView ticketQr = (ImageView) convertView.findViewById(R.id.ticket_qr);
		
		TextView title = (TextView) convertView.findViewById(R.id.text1);
		TextView subtitle = (TextView) convertView.findViewById(R.id.text2);
		
		ImageView disclosureIndicator = (ImageView) convertView.findViewById(R.id.disclosure_indicator);
		
		applyThemeToTextView(title);
		applyThemeToTextView(subtitle);
		
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.ticketBackground = ticketBackground;
		viewHolder.ticketIcon = ticketIcon;
		viewHolder.ticketText = ticketText;
		viewHolder.ticketQr = ticketQr;
		viewHolder.title = title;
		viewHolder.subtitle = subtitle;
		viewHolder.disclosureIndicator = disclosureIndicator;
		convertView.setTag(viewHolder);

		return convertView;
	}

	@Override
	public void populateView(View view, DKDataObject object) {
		super.populateView(view, object);

		ViewHolder viewHolder = (ViewHolder) view.getTag();
		

		setAsText(viewHolder.title, title, object); 
		setAsText(viewHolder.subtitle, subtitle, object);
		
		// A limit of one line turns on single-line mode; any other count just caps the lines.
		viewHolder.title.setSingleLine(getNumberOfLines() == 1 ? true : false);
		viewHolder.title.setMaxLines(getNumberOfLines());
		
		if (imageAttachmentsGroup != null) {

			IGAttachment attachment = null;
			
			// Takes the first image attachment in the configured group.
			attachment = object.firstImageAttachment(imageAttachmentsGroup);

			// The scale type and placeholder are reset first so a recycled row never shows the
			// previous row's image while the new one loads; the custom scale type is applied only
			// when there is a URL to load.
			resetScaleType(viewHolder.ticketQr);
			viewHolder.ticketQr.setImageBitmap(AssetHolder.getBitmapDefault());
			if (attachment != null && attachment.url() != null) {

					setImageScaleType(viewHolder.ticketQr);
				
				// The requested image size follows the row height, converted from dp to pixels.
				ImageLoader.getInstance().displayImage(attachment.urlForSize(Helper.dipToPx(height)), viewHolder.ticketQr);
			}
		} else if (imageUrl != null) {
			
			viewHolder.ticketQr.setImageBitmap(AssetHolder.getBitmapDefault());
			
			// Without a data object imageUrl is loaded as given; with one it is resolved through
			// getValueForMethod.
			String resolvedUrl = imageUrl;
			if (object != null) {
				resolvedUrl = object.getValueForMethod(imageUrl);
			}
			
			ImageLoader.getInstance().displayImage(resolvedUrl, viewHolder.ticketQr);
		} else {
			viewHolder.ticketQr.setVisibility(View.GONE);
		}
	}


	@Override
	protected ThemeObject getThemeObject(int viewId) {
		
		ThemeObject themeObject =  super.getThemeObject(viewId);

		// Only the text2 view gets the plain-text theme values; other views keep what the parent
		// returns.
		if ( viewId == com.talmevo.app.appkit.R.id.text2 ) {

			themeObject.textColor = Configurator.getInstance().getThemeColorValueForKey("text_plain_color_for_text");
			themeObject.textSizeString = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_size");
			// An empty size string leaves textSize as the parent set it; a non-numeric string
			// makes parseFloat throw NumberFormatException.
			if (themeObject.textSizeString.length() != 0) {
				themeObject.textSize = Float.parseFloat(themeObject.textSizeString);
			}
			themeObject.typeface = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_family");
		} 
		
		return themeObject;
	}
	
	private static class ViewHolder extends BaseViewHolder {
		RelativeLayout ticketBackground;
		ImageView ticketIcon;
		TextView ticketText;
		ImageView ticketQr;
		TextView title;
		TextView subtitle;
		ImageView disclosureIndicator;
	}
}
