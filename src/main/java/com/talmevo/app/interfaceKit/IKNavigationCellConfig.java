/*
 * Builds and fills a list row that shows an optional image above a title and subtitle, all drawn
 * from a data object. createViewIntern inflates the layout once, picks the round or the square
 * image view according to roundImageMask, and caches the child views in a ViewHolder stored as the
 * view's tag. populateView reads that tag back, so it must only receive views made by
 * createViewIntern. Images are shown as a default bitmap first and then loaded asynchronously
 * through ImageLoader.
 */
package com.talmevo.app.interfaceKit;

import android.text.TextUtils;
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

public class IKNavigationCellConfig extends IKRowConfig {

	private static int RESOURCE_ID = R.layout.cell_navigation_cell;

	public IKNavigationCellConfig() {
		super();
	}
	public IKNavigationCellConfig(IKNavigationCellConfig c) {
		super(c);
	}

	@Override
	public IKNavigationCellConfig deepCopy() {

		return new IKNavigationCellConfig(this);
	}

	@Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {

		View view = inflater.inflate(RESOURCE_ID, parent, false);

		// The round or square choice is fixed when the view is inflated, so changing
		// roundImageMask later does not affect views that are reused.
		ImageView imageView = view.findViewById(roundImageMask ? R.id.image1_round : R.id.image1);
		imageView.setVisibility(View.VISIBLE);

		TextView title = view.findViewById(R.id.text1),
				subtitle = view.findViewById(R.id.text2);

		// Only the title is themed here; the subtitle keeps the styling from the layout.
		applyThemeToTextView(title);

		ViewHolder holder = new ViewHolder();
		holder.imageView = imageView;
		holder.title = title;
		holder.subtitle = subtitle;

		view.setTag(holder);

		return view;
	}

	@Override
	public void populateView(final View view, final DKDataObject dataObject) {

		super.populateView(view, dataObject);

		ViewHolder holder = (ViewHolder) view.getTag();

		setAsText(holder.title, this.title, dataObject);
		setAsText(holder.subtitle, this.subtitle, dataObject);

		// Single-line mode is used only when exactly one line is allowed; otherwise maxLines caps
		// the height and the END ellipsize below truncates any overflow.
		holder.title.setSingleLine(getNumberOfLines() == 1);
		holder.title.setMaxLines(getNumberOfLines());

		holder.subtitle.setSingleLine(getNumberOfLinesSubtitle() == 1);
		holder.subtitle.setMaxLines(getNumberOfLinesSubtitle());

		holder.title.setEllipsize(TextUtils.TruncateAt.END);
		holder.subtitle.setEllipsize(TextUtils.TruncateAt.END);


		if (imageAttachmentsGroup != null) {

			IGAttachment attachment = dataObject.firstImageAttachment(imageAttachmentsGroup);

			// Reused views still hold the previous row's image, so the scale type and the default
			// bitmap are reset before any new load and whenever there is no attachment URL.
			resetScaleType(holder.imageView);
			holder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());

			if (attachment != null && attachment.url() != null) {

				setImageScaleType(holder.imageView);

				// The image is requested at a size matching the row height (in dp) converted to
				// pixels.
				int px = Helper.dipToPx(height);

				ImageLoader.getInstance().displayImage(attachment.urlForSize(px), holder.imageView);
			}

			// imageSize is in dp and changes only the width; a value of 0 or less keeps the width
			// from the layout.
			if (imageSize > 0) {

				ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
				layoutParams.width = Helper.dipToPx(imageSize);
				holder.imageView.setLayoutParams(layoutParams);
			}

		}
		else{
			holder.imageView.setVisibility(View.GONE);
		}
	}


	@Override
	protected ThemeObject getThemeObject(int themeObjectId) {

		// The requested id is ignored, and every themed view gets the parent's object for -1.
		return super.getThemeObject(-1);
	}


	private static class ViewHolder extends BaseViewHolder {
		ImageView imageView;
		TextView title,
				subtitle;
	}

}
