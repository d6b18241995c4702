/*
 * Describes and renders a profile header: a cover image, an optional profile picture, a title and
 * a list of status lines. The no-arg constructor sets defaults, and the copy constructor and
 * deepCopy produce independent copies. createView inflates the layout and reads theme font, colour
 * and size values once. It fills the profile image from the data object's attachments via
 * ImageLoader, then resolves the title and each status text against the data object. The resolved
 * text is styled and added as TextViews.
 */
package com.talmevo.app.interfaceKit;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class IKProfileMarginalViewConfig extends IKMarginalViewConfig {
  private static int RESOURCE_ID = R.layout.marginal_view_profile;

  /**
   * Fields are package-private so the edit subclass can read them directly. Their defaults come
   * from the no-arg constructor: border 0, round mask on, no status texts.
   */
  int imageBorderWidth;
  String  profileImageAttachmentsGroup;
  String headerImageAttachmentsGroup;
  String profileImagePlaceholder;
  String headerImagePlaceholder;
  Boolean roundImageMask;
  String title;
  /**
   * Each entry is resolved separately and rendered as its own line below the title.
   */
  ArrayList<String> statusTexts;

  IKProfileMarginalViewConfig() {
    this.imageBorderWidth = 0;
    this.roundImageMask = true;
    this.statusTexts = new ArrayList<>();
  }

  IKProfileMarginalViewConfig(IKProfileMarginalViewConfig copyFrom) {
    super(copyFrom);
    this.headerImageAttachmentsGroup = copyFrom.headerImageAttachmentsGroup;
    this.profileImageAttachmentsGroup = copyFrom.profileImageAttachmentsGroup;
    this.headerImagePlaceholder = copyFrom.headerImagePlaceholder;
    this.profileImagePlaceholder = copyFrom.profileImagePlaceholder;
    this.imageBorderWidth = copyFrom.imageBorderWidth;
    this.roundImageMask = copyFrom.roundImageMask;
    this.title = copyFrom.title;

    // The list is rebuilt so that adding or removing status texts on the copy leaves the source's
    // list untouched. The String elements themselves are shared.
    this.statusTexts = new ArrayList<>();
    for (String s : copyFrom.statusTexts) {
      this.statusTexts.add(s);
    }
  }

  public IKProfileMarginalViewConfig deepCopy() {
    return new IKProfileMarginalViewConfig(this);
  }

  public View createView(LayoutInflater inflater, DKDataObject dataObject) {
    LinearLayout marginalView = (LinearLayout) inflater.inflate(RESOURCE_ID, null, false);

    LinearLayout textContainer = (LinearLayout) marginalView.findViewById(R.id.text_container);
    TextView titleView = (TextView) textContainer.findViewById(R.id.title_label);
    final ImageView headerImageView = (ImageView) marginalView.findViewById(R.id.header_image_view);
    // The layout holds both a round and a square profile view, and the flag picks one. For
    // example, the default true selects profile_image_view_round, a CircleImageView.
    final ImageView profileImageView = (ImageView) marginalView.findViewById(this.roundImageMask ? R.id.profile_image_view_round : R.id.profile_image_view_square);

    // These theme values are fetched once per call and shared by the title and every status line.
    // Only the font size key differs between them.
    String fontFamily = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_family");
    String colorText = Configurator.getInstance().getThemeColorValueForKey("text_plain_color_for_text");
    String fontSizeTitle = Configurator.getInstance().getThemeStringValueForKey("text_title_font_size");
    String fontSize = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_size");
    Typeface typeFace = TKThemeManager.getInstance().getTypeface(fontFamily, marginalView.getContext());

    profileImageView.setVisibility(View.VISIBLE);
    // The default bitmap is shown first. If the group's first image attachment has a URL,
    // ImageLoader replaces it asynchronously, using a size derived from the view's current height.
    if (dataObject != null && this.profileImageAttachmentsGroup != null) {
      IGAttachment image = dataObject.firstImageAttachment(this.profileImageAttachmentsGroup);
      profileImageView.setImageBitmap(AssetHolder.getBitmapDefault());

      if (image != null && image.url() != null) {
        ImageLoader.getInstance().displayImage(image.urlForSize(Helper.dipToPx(profileImageView.getHeight())), profileImageView);
      }
    }

    headerImageView.setImageBitmap(AssetHolder.getBitmapDefaultCover());
    // Border width only applies to the CircleImageView variant. A null group hides the profile
    // image, overriding the VISIBLE set earlier.
    if (this.profileImageAttachmentsGroup != null) {
      if (profileImageView instanceof CircleImageView)
      ((CircleImageView)profileImageView).setBorderWidth(this.imageBorderWidth);
    } else {
      profileImageView.setVisibility(View.GONE);
    }

    if (this.title != null) {

      String value = this.resolveStringValue(this.title, dataObject);

      if (this.title != null) titleView.setText(value);
      if (typeFace != null) titleView.setTypeface(typeFace);
      // Color.parseColor throws IllegalArgumentException on an unrecognised colour string, and
      // Float.parseFloat throws NumberFormatException on a non-numeric size. The theme values must
      // therefore be well formed.
      if (!TextUtils.isEmpty(colorText)) titleView.setTextColor(Color.parseColor(colorText));
      if (fontSizeTitle != null) titleView.setTextSize(Float.parseFloat(fontSizeTitle));
    }

    for (String statusText : this.statusTexts) {
      String value = this.resolveStringValue(statusText, dataObject);

      // Entries that resolve to null or empty text are skipped. For example, three entries with
      // one resolving to an empty string produce two lines.
      if (TextUtils.isEmpty(value)) continue;

      // Each line gets a fresh TextView styled like the title but sized with the plain font size.
      TextView textView = new TextView(inflater.getContext());

      if (value != null) textView.setText(value);
      if (typeFace != null) textView.setTypeface(typeFace);
      if (!TextUtils.isEmpty(colorText)) textView.setTextColor(Color.parseColor(colorText));
      if (fontSize != null) textView.setTextSize(Float.parseFloat(fontSize));

      // Lines are appended to the text container after the title, in list order.
      textContainer.addView(textView);
    }

    return marginalView;
  }
}
