/*
 * Describes a list cell with a title, a subtitle and one image, and builds and fills its views.
 * createViewIntern inflates the layout, themes both text views and caches them in a ViewHolder
 * kept as the view's tag. populateView casts that tag back, so it only works on views built by
 * createViewIntern. The image starts as the default bitmap and is replaced by an asynchronous
 * ImageLoader download when the chosen attachment has a URL.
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

public class IKImageColumnCellConfig extends IKRowConfig
{
   private static int RESOURCE_ID = R.layout.cell_image_column_cell;

   public IKImageColumnCellConfig()
   {
      super();
      // Titles wrap to at most five lines by default; populateView applies this count to the title
      // view.
      setNumberOfLines( 5 );
      favoriteDisabled = true;
   }

   public IKImageColumnCellConfig(IKImageColumnCellConfig config)
   {
      super( config );
   }

   @Override
   public IKImageColumnCellConfig deepCopy()
   {
      return new IKImageColumnCellConfig( this );
   }


   /************************************************************************************************
    VIEWS
    ***********************************************************************************************/

   private static class ViewHolder extends BaseViewHolder
   {
      TextView title;
      TextView subtitle;
      ImageView imageView;
   }

   @Override
   protected View createViewIntern(LayoutInflater inf, ViewGroup container)
   {
      View view = inf.inflate( RESOURCE_ID, container, false );

      ViewHolder holder = new ViewHolder();

      TextView titleTextView = (TextView) view.findViewById( R.id.title );
      TextView subtitleTextView = (TextView) view.findViewById( R.id.subtitle );
      ImageView imageView = (ImageView) view.findViewById( R.id.image1 );

      applyThemeToTextView( titleTextView );
      applyThemeToTextView( subtitleTextView );

      holder.title = titleTextView;
      holder.subtitle = subtitleTextView;
      holder.imageView = imageView;

      view.setTag( holder );

      return view;
   }

   @Override
   public void populateView(View cell, DKDataObject dataObject)
   {
      super.populateView(cell, dataObject);

      ViewHolder holder = (ViewHolder) cell.getTag();

      setAsText(holder.title, title, dataObject);
      setAsText(holder.subtitle, subtitle, dataObject);

      IGAttachment attachment;

      // A non-empty attachments group selects the first image in that group; a null or empty group
      // falls back to the object's default attachment.
      if (imageAttachmentsGroup != null && imageAttachmentsGroup.length() > 0)
      {
         attachment = dataObject.firstImageAttachment( imageAttachmentsGroup );
      }
      else
      {
         attachment = dataObject.defaultImageAttachment();
      }

      resetScaleType( holder.imageView );

      // The placeholder is set on every call, so a reused cell never keeps the previous row's
      // image while the new one loads, and it stays when there is no URL.
      holder.imageView.setImageBitmap( AssetHolder.getBitmapDefault() );

      if ( attachment != null && attachment.url() != null )
      {
         setImageScaleType( holder.imageView );
         // The requested size is the configured height converted from dp to pixels.
         ImageLoader.getInstance().displayImage(attachment.urlForSize(Helper.dipToPx( height )), holder.imageView);
      }

      holder.title.setSingleLine( getNumberOfLines() == 1 );
      holder.title.setMaxLines( getNumberOfLines() );
   }

   @Override
   protected ThemeObject getThemeObject(int viewStyle)
   {
      ThemeObject res = super.getThemeObject(viewStyle);

      res.textSizeString = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_size");
      // An empty theme value keeps the text size the superclass theme produced; "14", for example,
      // becomes 14.0f.
      if (res.textSizeString.length() != 0)
      {
         res.textSize = Float.parseFloat(res.textSizeString);
      }

      return res;
   }
}
