/*
 * Marginal view config that wraps a single nested IKImageViewConfig in a new LinearLayout.
 * createView picks the data object, runs init, and lets the nested config create its view and add
 * it to the layout. It returns null when there is no nested config or when that config makes no
 * view. isEnabled first takes the first element of dataArray as the data object and passes it to
 * the nested config. List views are not supported.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talmevo.app.dataKit.DKDataObject;

public class IKImageMarginalViewConfig extends IKMarginalViewConfig
{
   public IKImageMarginalViewConfig()
   {
      super();
      separatorLine = true;
   }

   public IKImageMarginalViewConfig(IKImageMarginalViewConfig config)
   {
      super( config );
      separatorLine = config.separatorLine;

      // The nested config is deep-copied so the copy and the original never share it.
      if (config.imageView != null)
      {
         imageView = config.imageView.deepCopy();
      }
   }

   @Override
   public IKImageMarginalViewConfig deepCopy()
   {
      return new IKImageMarginalViewConfig( this );
   }

   public IKImageViewConfig imageView = null;
   public boolean separatorLine = true;

   @Override
   public View createView(LayoutInflater inflater)
   {
      DKDataObject obj = null;
      // The wrapper is unwrapped here; when it is null, createView keeps any earlier
      // internDataObject.
      if (dataObject != null) obj = dataObject.getDKDataObject();
      return createView( inflater, obj );
   }

   private void resolveDataObject()
   {
      if (internDataObject == null && dataArray != null)
      {
         // The array is fetched only while no data object is set, so later calls reuse the first
         // element once it has been taken.
         dataArray.fetch();
         if (dataArray.size() > 0)
         {
            internDataObject = dataArray.get( 0 );
         }
      }

      if (imageView != null) imageView.setDataObject( internDataObject );
   }

   @Override
   public View createView(LayoutInflater inflater, DKDataObject obj)
   {
      // A null argument leaves the previously resolved data object in place.
      if (obj != null) internDataObject = obj;

      init();

      Context context = inflater.getContext();
      LinearLayout view = new LinearLayout( context );

      if (imageView != null)
      {
         // This local variable shadows the imageView field; only the null check on it matters,
         // because the nested config has already added the view.
         View imageView = this.imageView.createAndAddView( view, internDataObject );

         if (imageView == null)
         {
            return null;
         }
      }
      else
      {
         return null;
      }

      return view;
   }

   @Override
   public View createViewForList(LayoutInflater inflater)
   {
      return createViewForList( inflater, null);
   }

   @Override
   public boolean isEnabled() {
      // The data object is resolved before the enabled check, so the nested config receives it
      // even when the result is false.
      resolveDataObject();
      if (!enabled) return false;

      if (imageView == null) return false;
      if (!imageView.isEnabled()) return false;

      return true;
   }

   @Override
   public View createViewForList(LayoutInflater inflater, DKDataObject obj)
   {
      return null;
   }
}
