package com.talmevo.app.interfaceKit;

import android.net.Uri;

import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.util.Helper;

public class IKInteractionViewConfig extends IKWebAppViewConfig {

	protected IKInteractionViewConfig (IKInteractionViewConfig fromConfig)
	{
		super (fromConfig);
	}

	public IKInteractionViewConfig deepCopy ()
	{
		return new IKInteractionViewConfig(this);
	}

	/*
	*	With a data object, the path references it by its inside_id instead of the regular route.
	*	The mobile layout is always requested.
	* */

	public String webAppPath (){

		String url = Helper.usedLocaleIdentifier()+"/";

		if (internDataObject != null)
		{
			url = "view/"+viewID+"/"+internDataObject.indexRouteName()+"/"+internDataObject.valueForKeyPath("inside_id");
		}

		if (!url.contains("layout=mobile"))
		{
			Uri parsedUri = Uri.parse(url).buildUpon().appendQueryParameter("layout", "mobile").build();
			url = parsedUri.toString();
		}

		return url;
	}
}
