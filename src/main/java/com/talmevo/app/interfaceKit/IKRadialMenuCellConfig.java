/*
 * Row config for a non-selectable cell that shows the animated radial menu button.
 * createViewIntern inflates cell_image_cell, stores the image in a ViewHolder tag, and marks the
 * view under R.id.action_menu. populateView reads that holder back, sizes the image to the first
 * animation frame, and starts the animation chosen by the row's favorite state.
 */
package com.talmevo.app.interfaceKit;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.Helper;

public class IKRadialMenuCellConfig extends IKRowConfig {
  private static int RESOURCE_ID = R.layout.cell_image_cell;
  
  public IKRadialMenuCellConfig() { super(); }

  public IKRadialMenuCellConfig(IKRadialMenuCellConfig copiedFrom) {
    super(copiedFrom);
  }

  public IKRadialMenuCellConfig deepCopy() {
    return new IKRadialMenuCellConfig(this);
  }

  @Override
  protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(this.RESOURCE_ID, parent, false);

    ImageView image = (ImageView) view.findViewById(R.id.image1);

    ViewHolder holder = new ViewHolder();
    holder.actionButton = image;

    // The holder goes in the default tag and the marker goes in a keyed tag, so setting one does
    // not replace the other.
    view.setTag(holder);

    // marks this cell as carrying the action menu
    view.setTag(R.id.action_menu, "actionMenu");

    return view;
  }

  public void populateView(View view, DKDataObject rowDataObject) {
    super.populateView(view, rowDataObject);

    ViewHolder holder = (ViewHolder) view.getTag();

    // rowDataObject must be non-null, because its favorite state selects the animation.
    AnimationDrawable defaultAnimation = AssetHolder.getRadialMenuAnimation(rowDataObject.isFavorite());

    // The height defaults to 44 dp converted to pixels and is replaced by the first frame's bitmap
    // height when there is one; a 120-pixel-tall frame gives a 120-pixel button.
    int height = Helper.dipToPx(44);
    // The first frame must be a BitmapDrawable, or this cast throws.
    BitmapDrawable frame = (BitmapDrawable)defaultAnimation.getFrame(0);
    if (frame != null) {
      Bitmap bitmap = frame.getBitmap();
      if (bitmap != null) {
        height = bitmap.getHeight();
      }
    }

    ViewGroup.LayoutParams layoutParams = holder.actionButton.getLayoutParams();
    layoutParams.height = height;
    holder.actionButton.setLayoutParams(layoutParams);

    // The drawable is attached to the button before it starts, and setVisible with restart set to
    // true restarts the animation from its first frame.
    holder.actionButton.setImageDrawable(defaultAnimation);
    defaultAnimation.start();
    defaultAnimation.setVisible(true, true);
  }

  public boolean isSelectable() {
    return false;
  }

  private static class ViewHolder extends BaseViewHolder {
    ImageView actionButton;
  }
}
