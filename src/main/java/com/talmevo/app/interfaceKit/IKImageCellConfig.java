/*
 * Builds and fills a list cell that shows one image, taken either from a local bitmap whose name
 * is resolved from the config or from a remote image attachment of the data object.
 * createViewIntern inflates the layout and stores a ViewHolder as the view's tag, and populateView
 * reads that tag back, so populateView only works on views made by createViewIntern. When the
 * image name resolves to non-null, populateView handles only that local bitmap, sizes the
 * ImageView according to contentMode and returns without looking at attachments. Otherwise it
 * shows a default bitmap and hands the attachment URL to ImageLoader, which replaces it
 * asynchronously or falls back to a placeholder on failure.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.Arrays;
import java.util.List;

public class IKImageCellConfig extends IKRowConfig
{
   /**
    * Layout inflated for every cell; it must contain an ImageView with id image1, and its root is
    * later cast to LinearLayout.
    */
   private static int RESOURCE_ID = R.layout.cell_image_cell;

   public IKImageCellConfig()
   {
      super();
   }

   /**
    * Copying is left entirely to IKRowConfig, since this class adds no fields of its own.
    */
   public IKImageCellConfig(IKImageCellConfig config)
   {
      super( config );
   }

   @Override
   public IKImageCellConfig deepCopy()
   {
      return new IKImageCellConfig( this );
   }


   /************************************************************************************************
    VIEWS
    ***********************************************************************************************/

   private static class ViewHolder extends BaseViewHolder
   {
      ImageView imageView;
   }

   @Override
   protected View createViewIntern(LayoutInflater inf, ViewGroup  container)
   {
      // attachToRoot is false so the parent container decides when and where the view is added.
      View view = inf.inflate( RESOURCE_ID, container, false );

      ImageView imageView = (ImageView) view.findViewById( R.id.image1 );

      ViewHolder holder = new ViewHolder();
      holder.imageView = imageView;

      // Keeping the holder in the tag lets populateView reach the ImageView without another
      // findViewById lookup.
      view.setTag( holder );

      return view;
   }

   @Override
   public void populateView(View cell, DKDataObject dataObject)
   {
      super.populateView( cell, dataObject );

      ViewHolder holder = (ViewHolder) cell.getTag();

      resetScaleType( holder.imageView );

      WindowManager wm = (WindowManager) cell.getContext().getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();

      // The name is resolved against internDataObject, not against the dataObject argument.
      String resolvedName = resolveStringValue(imageName, internDataObject);
      if (resolvedName != null)
      {
         Bitmap bm = FileUtil.getResolutionResolvedBitmap( resolvedName );
         if (bm != null)
         {
            holder.imageView.setImageBitmap( bm );

            int bmWidth = bm.getWidth();
            int bmHeight = bm.getHeight();

            // contentMode is compared in lower case, so it must be non-null. These four modes give
            // the ImageView the bitmap's own pixel size, for example 200 by 100 for a 200 by 100
            // bitmap, and let the cell's gravity place it.
            List<String> centred = Arrays.asList("center", "left", "right", "scaleaspectfill");
            if (centred.contains(contentMode.toLowerCase()))
            {
               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                       bmWidth,
                       bmHeight);

               holder.imageView.setLayoutParams(params);
               // The gravity is set on the cell itself, so the cell's root view must be a
               // LinearLayout or the cast fails.
               if (contentMode.toLowerCase().equals("center"))
               {
                  ((LinearLayout) cell).setGravity(Gravity.CENTER);
               }
               else if (contentMode.toLowerCase().equals("left"))
               {
                  ((LinearLayout) cell).setGravity(Gravity.LEFT);
               }
               else if (contentMode.toLowerCase().equals("right"))
               {
                  ((LinearLayout) cell).setGravity(Gravity.RIGHT);
               }
               else if (contentMode.toLowerCase().equals("scaleaspectfill"))
               {
                  ((LinearLayout) cell).setGravity(Gravity.CENTER);
               }
            }
            else if (contentMode.toLowerCase().equals("scaleaspectfit"))
            {
               // A zero area means a zero width, which would make the ratio below a division by
               // zero.
               int bmSize = bmWidth * bmHeight;
               if (bmSize > 0)
               {
                  Point size = new Point();
                  display.getSize(size);
                  // The bitmap is scaled to the full display width, keeping its aspect ratio: on a
                  // display 1080 wide, a 540 by 300 bitmap gives a ratio of 2.0 and a view height
                  // of 600.
                  float widthRatio = (float) size.x / (float) (bmWidth);
                  int viewHeight = (int) ((float) bmHeight * widthRatio);

                  // A configured non-zero height, given in dip, overrides the computed height.
                  if (height != 0)
                  {
                     viewHeight = Helper.dipToPx( height );
                  }

                  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                          ViewGroup.LayoutParams.MATCH_PARENT,
                          viewHeight);

                  holder.imageView.setLayoutParams(params);
               }
            }
            else if (contentMode.toLowerCase().equals("stretch"))
            {
            }
         }
         // Returning here means attachments are never used once the name resolves, even when no
         // bitmap was found for it.
         return;
      }

      // The default bitmap stays visible while the remote image loads, and also stays when there
      // is no data object or attachment.
      holder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());

      if (dataObject == null) return;

      IGAttachment attachment;
      // A non-empty group name picks the first image attachment in that group; a null or empty
      // name falls back to the object's default attachment.
      if (imageAttachmentsGroup != null && imageAttachmentsGroup.length() > 0)
      {
         attachment = dataObject.firstImageAttachment( imageAttachmentsGroup );
      }
      else
      {
         attachment = dataObject.defaultImageAttachment();
      }

      if (attachment == null) return;
      if(attachment.url() == null) return;

      // The attachment scale type is applied only on this remote path; the local path above sizes
      // the view through layout params instead.
      setImageScaleType( holder.imageView );

      final ViewHolder finalHolder = holder;

      // The requested URL uses the configured height, converted to pixels, for both the width and
      // the height, together with imageTransformation.
      ImageLoader.getInstance().displayImage(attachment.urlForSize( Helper.dipToPx( height ), Helper.dipToPx( height ), imageTransformation ), holder.imageView, new ImageLoadingListener() {
         @Override
         public void onLoadingStarted() {

         }

         @Override
         public void onLoadingFailed(FailReason failReason) {
            // On failure the default image is replaced by a no-product placeholder; the loader
            // itself shows the image on success, so the other callbacks do nothing.
            finalHolder.imageView.setImageBitmap(AssetHolder.getBitmapNoProduct());
         }

         @Override
         public void onLoadingComplete(Bitmap loadedImage) {

         }

         @Override
         public void onLoadingCancelled() {

         }
      });
   }
}
