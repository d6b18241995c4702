/*
 * Describes a list cell with one title and one image, and builds and fills its views.
 * createViewIntern inflates the layout, themes the title and caches both views in a ViewHolder
 * kept as the view's tag, which populateView casts back, so it needs views built here. The image
 * always comes from the data object's default attachment, and the text theme is built from the
 * navigation button keys.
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

public class IKImageTextCellConfig extends IKRowConfig
{
   private static int RESOURCE_ID = R.layout.cell_image_text_cell;

   public IKImageTextCellConfig()
   {
      super();
   }

   public IKImageTextCellConfig(IKImageTextCellConfig config)
   {
      super( config );
   }

   @Override
   public IKImageTextCellConfig deepCopy()
   {
      return new IKImageTextCellConfig( this );
   }


   /************************************************************************************************
    VIEWS
    ***********************************************************************************************/

   private static class ViewHolder extends BaseViewHolder
   {
      TextView title;
      ImageView imageView;
   }

   @Override
   protected View createViewIntern(LayoutInflater inf, ViewGroup container)
   {
      View view = inf.inflate( RESOURCE_ID, container, false );

      ViewHolder holder = new ViewHolder();

      TextView titleTextView = (TextView) view.findViewById( R.id.text1 );
      ImageView imageView = (ImageView) view.findViewById( R.id.image1 );

      applyThemeToTextView( titleTextView );

      holder.title = titleTextView;
      holder.imageView = imageView;

      view.setTag( holder );

      return view;
   }

   @Override
   public void populateView(View cell, DKDataObject dataObject)
   {
      super.populateView( cell, dataObject );

      ViewHolder holder = (ViewHolder) cell.getTag();

      setAsText(holder.title, title, dataObject);

      IGAttachment attachment = dataObject.defaultImageAttachment();
      // The default bitmap is set before every load so a reused cell shows the placeholder, not
      // the previous row's image, and keeps it when no URL exists.
      resetScaleType( holder.imageView );

      holder.imageView.setImageBitmap( AssetHolder.getBitmapDefault() );

      if ( attachment != null && attachment.url() != null )
      {
         setImageScaleType( holder.imageView );
         // Requests an image sized to the configured height in pixels, taken from the same default
         // attachment checked above.
         ImageLoader.getInstance().displayImage(dataObject.defaultImageAttachment().urlForSize(Helper.dipToPx( height )), holder.imageView);
      }

      // A line count of 1 makes the title single-line; larger counts let it wrap up to that many
      // lines.
      holder.title.setSingleLine( getNumberOfLines() == 1 );
      holder.title.setMaxLines( getNumberOfLines() );
   }

   @Override
   protected ThemeObject getThemeObject(int viewStyle)
   {
      // Builds a new theme instead of extending the superclass one, so only the fields set below
      // come from the configuration.
      ThemeObject res = new ThemeObject();

      res.textColor = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_normal");
      res.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_selected");
      res.textColorDisabled = null;

      res.textSizeString = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_size");
      // Only the size string is read from the theme; the numeric size stays 0.0f here.
      res.textSize = 0.0f;

      res.typeface = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_family");

      return res;
   }
}
