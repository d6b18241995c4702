/*
 * Configures a single image inside a LinearLayout and creates the ImageView for it. init resolves
 * internDataObject once, from the configured dataObject or by following its relation from the
 * object already set, and setDataObject reruns it. createAndAddView uses a named bitmap if
 * imageName is set, otherwise the first attachment of imageAttachmentsGroup, sizes the view by
 * contentMode or the attachment's size, and wires taps to the action. isEnabled reports whether an
 * image source is available.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Size;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

public class IKImageViewConfig extends IKConfig
{
   /**
    * Fixed view height in dp for the scaleAspectFit and scaleAspectFill modes; 0 keeps the height
    * computed from the bitmap.
    */
   public int height = 0;
   public float maximumResizeFactor = 2.0f; //nastavi jak moc muze upscalovat obrazek nez ho zvedne, @default 2
   /**
    * Run with the resolved data object when the created view is tapped; null makes taps do
    * nothing.
    */
   public IKActionConfig action = null;
   public DataObject dataObject = null;

   public IKImageViewConfig()
   {
      super();
      internDataObject = null;
      init();
   }

   public IKImageViewConfig(IKImageViewConfig config)
   {
      super( config );

      stretchInsets = config.stretchInsets;
      imageName = config.imageName;
      imageAttachmentsGroup = config.imageAttachmentsGroup;
      if (config.action != null)
      {
         action = config.action.deepCopy();
      }
      if (config.dataObject != null)
      {
         dataObject = config.dataObject.deepCopy();
      }
      height = config.height;
      maximumResizeFactor = config.maximumResizeFactor;
      imageTransformation = config.imageTransformation;

      init();
   }

   @Override
   public IKImageViewConfig deepCopy()
   {
      return new IKImageViewConfig( this );
   }

   @Override
   public void setDataObject(DKDataObject dataObject)
   {
      super.setDataObject( dataObject );
      init();
   }

   protected void init()
   {
      // Once initialization succeeds, later calls, including those from setDataObject, return at
      // once and keep the resolved object.
      if (isInitialized) return;

      if (dataObject != null)
      {
         // A dataObject with no entity name but a relation names a key path from the object
         // already resolved; a relation "author", for example, replaces internDataObject with its
         // "author" value.
         if ((dataObject.entityName == null || dataObject.entityName.isEmpty())
            && dataObject.relation != null && !dataObject.relation.isEmpty())
         {
            if (internDataObject != null)
            {
               internDataObject = (DKDataObject)
                       internDataObject.valueForKeyPath( dataObject.relation );
            }
            else
            {
               // Without an object to start from, init stays uninitialized and returns, so the
               // next setDataObject call tries again.
               isInitialized = false;
               return;
            }

         }
         else
         {
            internDataObject = dataObject.getDKDataObject();
         }
      }

      isInitialized = true;
   }

   public String stretchInsets;
   public String imageName;
   public String imageAttachmentsGroup;
   public String imageTransformation = null;

   public View createAndAddView(LinearLayout linearLayout, DKDataObject obj)
   {
      setDataObject( obj );

      ImageView view = new ImageView( linearLayout.getContext() );
      linearLayout.addView( view );

      WindowManager wm = (WindowManager) linearLayout.getContext().getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();

      if (imageName != null)
      {
         // A named image takes priority over attachments; if it cannot be loaded the view stays in
         // the layout, empty and with default layout.
         Bitmap bm = FileUtil.getResolutionResolvedBitmap( imageName );
         if (bm != null)
         {
            view.setImageBitmap(bm);

            int bmWidth = bm.getWidth();
            int bmHeight = bm.getHeight();

            List<String> centred = Arrays.asList("center", "left", "right");
            if (centred.contains(contentMode.toLowerCase()))
            {
               // Aligned modes size the view to the bitmap's pixel size and place it through the
               // parent's gravity.
               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                       bmWidth,
                       bmHeight);

               view.setLayoutParams(params);
               if (contentMode.toLowerCase().equals("center"))
               {
                  linearLayout.setGravity(Gravity.CENTER);
               }
               else if (contentMode.toLowerCase().equals("left"))
               {
                  linearLayout.setGravity(Gravity.LEFT);
               }
               else if (contentMode.toLowerCase().equals("right"))
               {
                  linearLayout.setGravity(Gravity.RIGHT);
               }
            }
            else if (contentMode.toLowerCase().equals("scaleaspectfit") || contentMode.toLowerCase().equals("scaleaspectfill"))
            {
               int bmSize = bmWidth * bmHeight;
               // A zero width or height skips sizing, which also keeps the width ratio below from
               // dividing by zero.
               if (bmSize > 0)
               {
                  Point size = new Point();
                  display.getSize( size );

                  // A non-positive factor is treated as 1, which pins the view height to the
                  // bitmap height.
                  float factor = maximumResizeFactor > 0.0f ? maximumResizeFactor : 1.0f;
                  float widthRatio = (float) size.x / (float) (bmWidth);
                  // The width ratio is clamped to [1/factor, factor]: with factor 2 on a 1080 px
                  // screen, a 540x300 bitmap gets 600 px, a 270 px-wide one also 600 (ratio 4
                  // capped at 2), and a 4320x300 one 150 (ratio 0.25 raised to 0.5).
                  int viewHeight = (int) ((float) bmHeight *
                          Math.max(1.0f / factor, Math.min( factor, widthRatio )));

                  if (height != 0)
                  {
                     viewHeight = Helper.dipToPx( height );
                  }

                  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                          ViewGroup.LayoutParams.MATCH_PARENT,
                          viewHeight);

                  view.setLayoutParams( params );
               }
            }
            else if (contentMode.toLowerCase().equals("stretch"))
            {
            }
         }
      }
      else if (internDataObject != null && !TextUtils.isEmpty( imageAttachmentsGroup ))
      {
         IGAttachment attachment = internDataObject.firstImageAttachment(imageAttachmentsGroup);

         if (attachment != null && attachment.url() != null)
         {
            // sizeForWidth fits the attachment to the screen width in dp, and the result is
            // converted to pixels for the layout.
            Configuration configuration = linearLayout.getContext().getResources().getConfiguration();
            int width = configuration.screenWidthDp;
            Size size = attachment.sizeForWidth( width );

            linearLayout.setGravity( attachment.gravityForWidth( size.getWidth() ) );

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    Helper.dipToPx( size.getWidth() ),
                    Helper.dipToPx( size.getHeight() ));

            view.setLayoutParams( params );

            // The URL asks for the screen width in dp for both size arguments, plus the optional
            // transformation.
            ImageLoader.getInstance().displayImage(attachment.urlForSize( width, width, imageTransformation ), view);
         }
      }
      else
      {
         ((ViewGroup)view.getParent()).removeView( view );
         view = null;
      }

      // view is null here when neither source applied; it was already removed from the layout, and
      // null is returned to the caller.
      if (view != null)
      {
         view.setPadding( -1, 0, -1, 0 );
         view.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // action and internDataObject are read when the tap happens, not when the view is
               // created.
               if (action != null)
               {
                  action.process( v, internDataObject, null );
               }
            }
         } );
      }

      return view;
   }

   /**
    * Checks sources in the opposite order to createAndAddView: an attachment in the group counts
    * first, and otherwise a null or empty imageName gives false.
    */
   public boolean isEnabled()
   {
      if (internDataObject != null)
      {
         if (imageAttachmentsGroup != null && imageAttachmentsGroup.length() > 0)
         {
            if (internDataObject.firstImageAttachment( imageAttachmentsGroup ) != null)
            {
               return true;
            }
         }
      }

      if (imageName == null) return false;
      if (imageName.length() <= 0) return false;

      return true;
   }
}
