/*
 * Builds the editable variant of the profile header view. It reuses all configuration from the
 * parent config and swaps in the edit layout. Tapping the profile image creates a temporary photo
 * file and asks, through the event bus, for a camera capture that writes into that file. Unlike
 * the parent view, no attachment images, title or status texts are loaded. Only the cover and
 * no-profile placeholders are shown.
 */
package com.talmevo.app.interfaceKit;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talmevo.app.appkit.R;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.StartActivityForResultEvent;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.IKMediaViewController;
import com.talmevo.app.resourceManager.AssetHolder;

import de.bellavo.android.util.Log;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;

public class IKProfileEditMarginalViewConfig extends IKProfileMarginalViewConfig {
  /**
   * Hides the parent's private RESOURCE_ID, so this createView inflates the edit layout rather
   * than the read-only one.
   */
  private static int RESOURCE_ID = R.layout.marginal_view_profile_edit;

  IKProfileEditMarginalViewConfig(IKProfileEditMarginalViewConfig copyFrom) {
    super(copyFrom);
  }

  /**
   * Returns an instance of this subclass, so a copied config keeps the edit behaviour. All state
   * is copied by the parent copy constructor.
   */
  public IKProfileEditMarginalViewConfig deepCopy() {
    return new IKProfileEditMarginalViewConfig(this);
  }

  public View createView(LayoutInflater inflater, DKDataObject dataObject) {
    LinearLayout marginalView = (LinearLayout) inflater.inflate(RESOURCE_ID, null, false);

    final ImageView headerImageView = (ImageView) marginalView.findViewById(R.id.header_image_view);
    final CircleImageView profileImageView = (CircleImageView) marginalView.findViewById(R.id.profile_image_view);

    headerImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });

    profileImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        File output = null;
        try {
          // If creating the file throws IOException, the error is only logged and output stays
          // null, so the tap silently does nothing.
          output = IKMediaViewController.createTempPhotoFile(null);
        } catch (IOException e) {
          Log.d(e);
        }

        if (output != null) {
          // let the camera write the captured photo into the temp file
          Intent intentPhoto = new Intent("android.media.action.IMAGE_CAPTURE");
          intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));

          // The capture is not started from here: an event carrying the intent and
          // PHOTO_REQUEST_CODE is posted on the bus, and the result can be matched by that code.
          BusProvider.getInstance().post(new StartActivityForResultEvent(intentPhoto, IKMediaViewController.PHOTO_REQUEST_CODE));
        }
      }
    });

    headerImageView.setImageBitmap(AssetHolder.getBitmapDefaultCover());
    // A configured profile group shows the no-profile placeholder with the configured border.
    // Without a group the profile image is removed from the layout with GONE.
    if (this.profileImageAttachmentsGroup != null) {
      profileImageView.setImageBitmap(AssetHolder.getBitmapNoProfile());
      profileImageView.setBorderWidth(this.imageBorderWidth);
    } else {
      profileImageView.setVisibility(View.GONE);
    }

    return marginalView;
  }
}
