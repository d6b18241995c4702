/*
 * A list row showing an image, a title and a subtitle. createViewIntern inflates the layout,
 * styles both texts and keeps the three child views in a ViewHolder tag, which populateView
 * depends on. With a data array configured, the title becomes the values found in each fetched
 * result, joined by newlines, and the configured title serves as the key path. getThemeObject
 * gives the two text views different styles, chosen by view id.
 */
package com.talmevo.app.interfaceKit;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class IKLocationsListCellConfig extends IKRowConfig
{
	
	private static int RESOURCE_ID = R.layout.cell_locations_list_cell;
	
	public IKLocationsListCellConfig ()
	{
		super();
	}
	
	public IKLocationsListCellConfig (IKLocationsListCellConfig fromConfig)
	{
		super (fromConfig);				
	}
	
	public IKRowConfig deepCopy ()
	{
		return new IKLocationsListCellConfig(this);
	}

	@Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(RESOURCE_ID, parent, false);

		ImageView imageView = (ImageView) view.findViewById(R.id.image1);
		TextView title = (TextView) view.findViewById(R.id.text1);
		TextView subtitle = (TextView) view.findViewById(R.id.text2);
		applyThemeToTextView(title);
		applyThemeToTextView(subtitle);

		ViewHolder holder = new ViewHolder();
		holder.imageView= imageView;
		holder.title = title;
		holder.subtitle = subtitle;

		view.setTag(holder);

		return view;
	}

	@Override
	public void populateView(View view, DKDataObject dataObject)
	{
		super.populateView(view, dataObject);

		ViewHolder holder = (ViewHolder) view.getTag();

		setAsText(holder.title, resolveTitle(dataObject), dataObject);
		setAsText(holder.subtitle, resolveSubtitle(dataObject), dataObject);

		// The image is changed only when an image name is set and a bitmap loads for it. In any
		// other case the image view is left untouched.
		if (imageName!=null) {
			Bitmap bitmap = FileUtil.getResolutionResolvedBitmap(imageName);
			if (bitmap!=null) {
				holder.imageView.setImageBitmap(bitmap);
			}
		}

	}

	private String resolveSubtitle(DKDataObject dataObject) {
		// The configured subtitle wins when it is non-empty or when there is no data array.
		// Otherwise the data array's own title is used. For example, subtitle "" with a data array
		// yields dataArray.title().
		String subtitleText = !TextUtils.isEmpty(subtitle) || dataArray == null ? subtitle : dataArray.title();
		return subtitleText;
	}

	/**
	 * Without a data array, the configured title is returned as is. With one, the data array is
	 * fetched on every populate and the title text is used as a key path, or "title" when it is
	 * empty. For example, results whose "name" values are "Hall A", "" and "Hall B" give "Hall
	 * A\nHall B". Values must be Strings or null, or the cast fails.
	 */
	private String resolveTitle(DKDataObject dataObject) {

		String titleText = title;

		if (dataArray!=null) {

			List<String> titleTextAux = new ArrayList<>();
			dataArray.fetch();
			List<DKDataObject> dataObjects = dataArray.getResults();
			for (DKDataObject dataObjectAux : dataObjects) {

				String txt = (String)dataObjectAux.valueForKeyPath(!TextUtils.isEmpty(titleText)?titleText : "title");
				if (!TextUtils.isEmpty(txt)) {
					titleTextAux.add(txt);
				}
			}
			titleText = TextUtils.join("\n", titleTextAux);

		}

		// A null title becomes "", so setAsText never receives null.
		return titleText==null?"":titleText;
	}

	/**
	 * Only text2 and text1 get styles. Any other id returns a ThemeObject with none of its fields
	 * set.
	 */
	protected ThemeObject getThemeObject(int id)
	{
		ThemeObject object = new ThemeObject();
		if (id == R.id.text2) {
			object.textColor = Configurator.getInstance().getThemeColorValueForKey("text_label_color_for_text");
			object.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("text_label_color_for_text");
			object.textColorDisabled = null;
			// The subtitle size is fixed at "18" rather than read from the theme, so the check
			// below always passes and the size is 18.0f.
			object.textSizeString = "18";
			object.textSize = 0.0f;
			if (object.textSizeString.length() != 0)
			{
				object.textSize = Float.parseFloat(object.textSizeString);
			}
			object.typeface = Configurator.getInstance().getThemeStringValueForKey("font_family_bold");
		}
		if (id == R.id.text1) {
			object.textColor = Configurator.getInstance().getThemeColorValueForKey("action_button_title_color_for_text_normal");
			object.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("action_button_title_color_for_text_selected");
			object.textColorDisabled = null;
			// When the theme size string is empty, the size stays at 0.0f.
			object.textSizeString = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_size");
			object.textSize = 0.0f;
			if (object.textSizeString.length() != 0)
			{
				object.textSize = Float.parseFloat(object.textSizeString);
			}
			object.typeface = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_family");

		}
		return object;
	}

	private static class ViewHolder extends BaseViewHolder {
		ImageView imageView;
		TextView title;
		TextView subtitle;
	}
	
}
