package com.talmevo.app.interfaceKit;

import de.bellavo.android.util.GlobalParcelable;

/**
 * Parcelable config with no fields of its own. The copy constructor copies nothing, so deepCopy
 * just returns a fresh instance.
 */
public class ContentDataController extends GlobalParcelable implements DeepCopyable<ContentDataController> {

	public ContentDataController(){
	}
	
	public ContentDataController(ContentDataController other){
	}
	
	public ContentDataController deepCopy(){
		return new ContentDataController(this);
	}
}
