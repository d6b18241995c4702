/*
 * Holds the settings for an image details screen and turns them into an
 * IKImageDetailsViewController fragment; the copy constructor copies the four string fields on top
 * of the superclass copy.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.fragments.IKImageDetailsViewController;

public class IKImageDetailsViewConfig extends IKViewConfig
{
   public String imageAttachmentsGroup = null;
   public String imageName = null;
   public String imageUrl = null;
   public String description = null;

   public IKImageDetailsViewConfig()
   {
      super();
   }

   public IKImageDetailsViewConfig(IKImageDetailsViewConfig config)
   {
      super( config );

      imageAttachmentsGroup = config.imageAttachmentsGroup;
      imageName = config.imageName;
      imageUrl = config.imageUrl;
      description = config.description;
   }

   @Override
   public IKImageDetailsViewConfig deepCopy()
   {
      return new IKImageDetailsViewConfig( this );
   }

   @Override
   public Fragment instantiate(Context context)
   {
      Fragment fragment = Fragment.instantiate(context, IKImageDetailsViewController.class.getName());
      Bundle args = new Bundle();
      // The config itself travels in the fragment's arguments under the key "config", so the
      // fragment must read it back with that key.
      args.putParcelable("config", this);
      fragment.setArguments(args);

      return fragment;
   }
}
