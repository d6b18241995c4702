/*
 * Configuration for detail images that holds a data array, an attachment group name and a
 * DataObject. A copy deep-copies the array and the DataObject when they are present and shares the
 * group string.
 */
package com.talmevo.app.interfaceKit;

import com.talmevo.app.dataKit.DKDataArray;

class DetailImages extends IKConfig {

	public DKDataArray dataArray = null;
	public String imageAttachmentsGroup = null;
	public DataObject dataObject;
	
	public DetailImages() {
		this.internDataObject = null;
		this.dataArray = null;
		this.imageAttachmentsGroup = null;
	}
	
	public DetailImages(DetailImages other) {
		super(other);
		if (other.dataArray != null) {
			this.dataArray = other.dataArray.deepCopy();
		}
		this.imageAttachmentsGroup = other.imageAttachmentsGroup;
		if(other.dataObject != null) {
			this.dataObject = other.dataObject.deepCopy();
		}
	};
	
	public DetailImages deepCopy() {
		return new DetailImages(this);
	}
}
