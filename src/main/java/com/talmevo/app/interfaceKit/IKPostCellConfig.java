/*
 * Renders a post row: author name and avatar, a subject with an optional image, time, comment
 * info, message text, an optional timeline image and reply and delete buttons. createViewIntern
 * inflates and themes the views once and caches them in a ViewHolder tag, and populateView fills
 * them for each data object. populateView indents and shrinks rows that are responses, loads
 * images, and rebinds the click handlers. A tap on the author or the subject opens a related
 * screen through presentRelationView, a tap on the timeline image pushes an image details screen,
 * and the buttons forward to the weakly held CustomListener. getThemeObject overrides the text
 * styling by view id.
 */
package com.talmevo.app.interfaceKit;

import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevo.app.App;
import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.Helper;
import com.talmevo.schema.EntityDescription;
import com.talmevo.schema.RelationshipDescription;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class IKPostCellConfig extends IKRowConfig {

	private static final String CREATE_FRAGMENT_TAG = "POST_CREATE_FRAGMENT";

	private static int RESOURCE_ID = R.layout.cell_post_cell;

	/**
	 * Each of these four is passed to setAsText together with the data object to fill the matching
	 * label.
	 */
	String author;
	String commentInfo;
	String subject;
	String time;
	/**
	 * Attachment group names for the subject image and the timeline image; null hides that image.
	 */
	String subjectImageAttachmentsGroup;
	String timelineImageAttachmentsGroup;


	public IKPostCellConfig() {

	}

	/**
	 * All six fields of this class are copied here. Any new field must also be added here, or
	 * deepCopy will drop it.
	 */
	public IKPostCellConfig(IKPostCellConfig c) {
		super(c);

		author = c.author;
		commentInfo = c.commentInfo;
		subject = c.subject;
		subjectImageAttachmentsGroup = c.subjectImageAttachmentsGroup;
		time = c.time;
		timelineImageAttachmentsGroup = c.timelineImageAttachmentsGroup;
	}


	@Override
	public IKRowConfig deepCopy() {

		return new IKPostCellConfig(this);
	}

	@Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {

		View view = inflater.inflate(RESOURCE_ID, parent, false);

		TextView authorLabel = view.findViewById(R.id.author_label),
				commentLabel = view.findViewById(R.id.comment_label),
				subjectLabel = view.findViewById(R.id.subject_label),
				timeLabel = view.findViewById(R.id.time_label),
				textLabel = view.findViewById(R.id.text_label);

		Button replyButton = view.findViewById(R.id.reply_button),
				deleteButton = view.findViewById(R.id.delete_button);

		View customSeparator = view.findViewById(R.id.custom_separator);

		CircleImageView authorImage = view.findViewById(R.id.author_image);

		ImageView attachmentView = view.findViewById(R.id.attachment_view),
				subjectImage = view.findViewById(R.id.subject_image);

		// getThemeObject below overrides the styling by view id, so these labels must keep their
		// layout ids.
		applyThemeToTextView(authorLabel);
		applyThemeToTextView(subjectLabel);
		applyThemeToTextView(timeLabel);
		applyThemeToTextView(commentLabel);
		applyThemeToTextView(textLabel);


		TKThemeManager.getInstance().applyThemeToActionButton(replyButton, true);
		TKThemeManager.getInstance().applyThemeToActionButton(deleteButton, true);


		ViewHolder holder = new ViewHolder();
		holder.authorLabel = authorLabel;
		holder.authorImage = authorImage;
		holder.commentLabel = commentLabel;
		holder.subjectLabel = subjectLabel;
		holder.subjectImage = subjectImage;
		holder.timeLabel = timeLabel;
		holder.attachmentView = attachmentView;
		holder.textLabel = textLabel;
		holder.replyButton = replyButton;
		holder.deleteButton = deleteButton;
		holder.customSeparator = customSeparator;

		view.setTag(holder);

		return view;
	}

	@Override
	public void populateView(final View view, final DKDataObject dataObject) {

		super.populateView(view, dataObject);

		ViewHolder holder = (ViewHolder) view.getTag();

		setAsText(holder.authorLabel, this.author, dataObject);
		setAsText(holder.commentLabel, this.commentInfo, dataObject);
		setAsText(holder.subjectLabel, this.subject, dataObject);
		setAsText(holder.timeLabel, this.time, dataObject);
		setAsText(holder.textLabel, this.title, dataObject);


		holder.replyButton.setText(LanguageManager.getInstance().getString("Reply"));
		holder.deleteButton.setText(LanguageManager.getInstance().getString("Delete"));

		// valueForKeyPath must return a non-null Boolean here, or unboxing throws a
		// NullPointerException.
		boolean authoredByMe = (Boolean) dataObject.valueForKeyPath("authoredByMe");

		// The delete button is hidden regardless of the author
		holder.deleteButton.setVisibility(View.GONE);

		// The same non-null Boolean precondition holds here. Responses get no reply button, so
		// replies are one level deep in this view.
		boolean isResponse = (Boolean) dataObject.valueForKeyPath("isResponse");

		holder.replyButton.setVisibility(isResponse ? View.GONE : View.VISIBLE);

		// Responses are indented 45 dp on the left; every row gets 10 dp of right padding and 5 dp
		// of bottom padding.
		view.setPadding((isResponse ? Helper.dipToPx(45) : 0), 0, Helper.dipToPx(10), Helper.dipToPx(5));

		// This cast requires the avatar's parent to be a ConstraintLayout. The avatar is 50 dp
		// square, or 30 dp for a response.
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.authorImage.getLayoutParams();

		int px = Helper.dipToPx(50);

		if (isResponse) {
			px = Helper.dipToPx(30);
		}

		params.width = px;
		params.height = px;

		holder.authorImage.setLayoutParams(params);


		holder.customSeparator.setBackgroundColor(TKThemeManager.getInstance().getLineColor());

		if (imageAttachmentsGroup != null){

			IGAttachment attachment = dataObject.firstImageAttachment(imageAttachmentsGroup);

			resetScaleType(holder.authorImage);
			holder.authorImage.setImageBitmap(AssetHolder.getBitmapDefault());

			if (attachment != null && attachment.url() != null) {

				setImageScaleType(holder.authorImage);

				// px is reused here: the avatar is requested at 60 dp whatever its displayed size.
				px = Helper.dipToPx(60);

				ImageLoader.getInstance().displayImage(attachment.urlForSize(px), holder.authorImage);
			}
		}
		// This test reads the label text that setAsText set above, so it must run after that call.
		// The subject image shows only when a group is set, the subject text is non-empty and an
		// attachment URL exists.
		if(subjectImageAttachmentsGroup != null && !TextUtils.isEmpty(holder.subjectLabel.getText())){

			IGAttachment attachment = dataObject.firstImageAttachment(subjectImageAttachmentsGroup);

			resetScaleType(holder.subjectImage);
			holder.subjectImage.setImageBitmap(AssetHolder.getBitmapDefault());

			if (attachment != null && attachment.url() != null) {

				setImageScaleType(holder.subjectImage);

				px = Helper.dipToPx(40);

				ImageLoader.getInstance().displayImage(attachment.urlForSize(px), holder.subjectImage);

				holder.subjectImage.setVisibility(View.VISIBLE);
			}
			else{

				holder.subjectImage.setVisibility(View.GONE);
			}
		}
		else{
			holder.subjectImage.setVisibility(View.GONE);
		}

		if(timelineImageAttachmentsGroup != null){

			IGAttachment attachment = dataObject.firstImageAttachment(timelineImageAttachmentsGroup);

			resetScaleType(holder.attachmentView);
			holder.attachmentView.setImageBitmap(AssetHolder.getBitmapDefault());

			if (attachment != null && attachment.url() != null) {

				setImageScaleType(holder.attachmentView);

				// The timeline image loads from the plain URL, with no size request.
				ImageLoader.getInstance().displayImage(attachment.url(), holder.attachmentView);

				holder.attachmentView.setVisibility(View.VISIBLE);
			}
			else{

				holder.attachmentView.setVisibility(View.GONE);
			}
		}
		else{
			holder.attachmentView.setVisibility(View.GONE);
		}

		// The listeners are created again on every bind and replace those from the view's previous
		// data object, so a reused row acts on the object it now shows.
		View.OnClickListener authorClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presentRelationView(view, dataObject, "author");
			}
		};

		View.OnClickListener subjectClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The relation name is read when the tap happens; a null or empty value makes
				// presentRelationView return without doing anything.
				presentRelationView(view, dataObject, (String) dataObject.valueForKeyPath("subject_relation"));
			}
		};

		holder.authorImage.setOnClickListener(authorClick);
		holder.authorLabel.setOnClickListener(authorClick);
		holder.subjectLabel.setOnClickListener(subjectClick);
		holder.subjectImage.setOnClickListener(subjectClick);


		holder.attachmentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The details screen uses a fixed attachment group and fixed expressions, not this
				// config's fields. The view's context must be an AppKitActivity, or the cast below
				// throws.
				IKImageDetailsViewConfig dvc = new IKImageDetailsViewConfig();
				dvc.imageAttachmentsGroup = "timeline_image";
				dvc.title = "@dataObject.author_name";
				dvc.description = "@dataObject.message";
				dvc.setDataObject(dataObject);

				Fragment detailsFragment = dvc.instantiate(view.getContext());

				AppKitActivity activity = (AppKitActivity) view.getContext();

				activity.pushFragment(detailsFragment);
			}
		});

		holder.replyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Reply and delete call the same listener with the row and the tapped button, so
				// the listener tells them apart by v. It does nothing if no listener was set or
				// the listener has been collected.
				if (weakListener == null) return;

				CustomListener listener = weakListener.get();
				if (listener == null) return;

				listener.onCustomClick(view, v);
			}
		});

		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (weakListener == null) return;

				CustomListener listener = weakListener.get();
				if (listener == null) return;

				listener.onCustomClick(view, v);
			}
		});
	}

	/**
	 * Finds the named relationship on the schema's "Post" entity and lowercases its inverse entity
	 * name to get a route id. It then takes that route's view config, attaches a query for the
	 * relation that refreshes online data on first appearance with loading UI, gives it the post,
	 * and pushes the result. The Post entity and the relationship must both exist, or a lookup
	 * returns null and the next call throws.
	 */
	private void presentRelationView(View view, DKDataObject dataObject, String relation) {

		if (TextUtils.isEmpty(relation)) return;

		EntityDescription postEntityDesc = App.getContext().getMapper().getSchemaDescription().getEntitiesByName().get("Post");
		RelationshipDescription relationshipDesc = postEntityDesc.getRelationshipsByName().get(relation);

		String inverseEntityName = relationshipDesc.getInverseEntityName();
		String routeId = App.getContext().getRouteId(inverseEntityName.toLowerCase());

		IKViewConfig vc = App.getContext().getViewConfig(routeId);

		DataObject dataObjectQuery = new DataObject();
		dataObjectQuery.relation = relation;
		dataObjectQuery.shouldRefreshOnlineData = true;
		vc.dataObject = dataObjectQuery;
		IKDataRefreshing refreshing = new IKDataRefreshing();
		refreshing.policy = IKDataRefreshing.Policy.FirstAppearance;
		refreshing.displayUI = true;
		refreshing.type = IKDataRefreshing.Type.OnlineData;
		vc.dataRefreshing = refreshing;

		vc.setDataObject(dataObject);

		Fragment detailsFragment = vc.instantiate(view.getContext());

		AppKitActivity activity = (AppKitActivity) view.getContext();

		activity.pushFragment(detailsFragment);
	}


	@Override
	protected ThemeObject getThemeObject(int themeObjectId) {

		// Author and subject labels take the action-button title colour; comment, time and text
		// labels take the plain text colour. All five take the plain font size and family. Any
		// other id returns the parent's object unchanged.
		ThemeObject themeObject = super.getThemeObject(themeObjectId);

		if(themeObjectId == R.id.author_label || themeObjectId == R.id.subject_label) {

			// Override the theme values

			themeObject.textColor = Configurator.getInstance().getThemeColorValueForKey("action_button_title_color_for_text_normal");

			themeObject.textSizeString = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_size");
			// An empty size string leaves textSize as it was. The string must not be null, and a
			// non-numeric value makes parseFloat throw.
			if(themeObject.textSizeString.length() != 0) {
				themeObject.textSize = Float.parseFloat(themeObject.textSizeString);
			}

			themeObject.typeface = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_family");
		}

		if(themeObjectId == R.id.comment_label || themeObjectId == R.id.time_label || themeObjectId == R.id.text_label){

			// Override the theme values

			themeObject.textColor = Configurator.getInstance().getThemeColorValueForKey("text_plain_color_for_text");

			themeObject.textSizeString = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_size");
			if(themeObject.textSizeString.length() != 0) {
				themeObject.textSize = Float.parseFloat(themeObject.textSizeString);
			}

			themeObject.typeface = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_family");
		}

		return themeObject;
	}


	private static class ViewHolder extends BaseViewHolder {
		TextView authorLabel;
		ImageView authorImage;
		TextView commentLabel;
		TextView subjectLabel;
		ImageView subjectImage;
		TextView timeLabel;
		ImageView attachmentView;
		TextView textLabel;
		View customSeparator;
		Button replyButton;
		Button deleteButton;

	}

}
