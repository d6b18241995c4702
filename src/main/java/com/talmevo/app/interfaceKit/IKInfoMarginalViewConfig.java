/*
 * Marginal view that shows one text label, styled from theme keys, inside a padded LinearLayout.
 * createView builds a new label and container on every call and ignores the data object argument.
 * setInfoText writes to the most recently built label, so createView must run first. Copies share
 * no views: they get their own label only when createView is called on them.
 */
package com.talmevo.app.interfaceKit;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.Helper;

public class IKInfoMarginalViewConfig extends IKMarginalViewConfig
{
   /**
    * These fields point to the views from the latest createView call, so setInfoText can update
    * them later.
    */
   private LinearLayout container;
   private TextView infoLabel;

   public IKInfoMarginalViewConfig()
   {
      super();
   }

   public IKInfoMarginalViewConfig(IKInfoMarginalViewConfig config)
   {
      super( config );
   }

   @Override
   public IKMarginalViewConfig deepCopy()
   {
      return new IKInfoMarginalViewConfig( this );
   }

   @Override
   public View createView(LayoutInflater inflater, DKDataObject obj)
   {
      infoLabel = new TextView( inflater.getContext() );

      String color = Configurator.getInstance().getThemeColorValueForKey("text_label_color_for_text");
      // An empty value means no theme color is set; any other value must be a color string
      // Color.parseColor accepts, or it throws.
      if (!color.equals(""))
      {
         infoLabel.setTextColor( Color.parseColor( color ) );
      }

      String typefaceName = Configurator.getInstance().getThemeStringValueForKey("text_label_font_family");
      if (typefaceName.length() != 0)
      {
         Typeface typeface = TKThemeManager.getInstance().getTypeface( typefaceName, infoLabel.getContext() );
         if (typeface != null)
         {
            infoLabel.setTypeface( typeface );
         }
      }

      String textSizeValue = Configurator.getInstance().getThemeStringValueForKey("text_label_font_size");
      // Blank or empty text gives 0, which keeps the TextView's default size; non-numeric text
      // throws NumberFormatException. A value of "14" gives 14 sp, the default unit of
      // setTextSize.
      float textSize = textSizeValue.trim().length() != 0 ? Float.parseFloat(textSizeValue.trim()) : 0;
      if (textSize > 0)
      {
         infoLabel.setTextSize( textSize );
      }
      
      container = new LinearLayout( inflater.getContext() );
      // Ten dip of padding is converted to pixels and applied on all four sides.
      int padding = Helper.dipToPx(10);
      container.setPadding(padding, padding, padding, padding);

      container.addView(infoLabel);

      return container;
   }

   public void setInfoText(String infoText)
   {
      // Throws NullPointerException if createView has not yet been called on this instance.
      infoLabel.setText( infoText );
   }
}
