/*
 * Holds timing, the enabled flag and the data sources that the marginal views share. init resolves
 * the data object and then fetches the data array, and it does this only once for each instance.
 * Subclasses must supply createView and deepCopy. The null-argument overloads forward to those
 * with no data object.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;

/*
 * Base configuration for the marginal views of a list, such as header, footer and pop-up.
 */
public abstract class IKMarginalViewConfig extends IKConfig
{
	public float hidesAfter;
	public float hoursBetweenDisplay;
	public boolean enabled;
	public DataObject dataObject;
	public DKDataArray dataArray;

	public IKMarginalViewConfig ()
	{
		// The default for hidesAfter is -1, unlike the 0 default for hoursBetweenDisplay.
		hidesAfter = -1;
		enabled = true;
		hoursBetweenDisplay = 0.f;
	}

	protected IKMarginalViewConfig (IKMarginalViewConfig fromConfig)
	{
		super (fromConfig);
		this.hidesAfter = fromConfig.hidesAfter;
		this.hoursBetweenDisplay = fromConfig.hoursBetweenDisplay;
		this.enabled = fromConfig.enabled;
		if (fromConfig.dataObject != null){
			this.dataObject = fromConfig.dataObject.deepCopy();
		}
		if (fromConfig.dataArray != null){
			this.dataArray = fromConfig.dataArray.deepCopy();
		}
	}


	/**
	 * If a data object is already present and dataObject has a relation but no entity name, that
	 * relation is followed as a key path from the present object. For example, entityName null and
	 * relation "venue" replace internDataObject with its "venue" value. In every other case the
	 * data object is built from the dataObject config itself.
	 */
	protected void init () {

		if (!this.isInitialized) {

			if (this.dataObject!=null) {

				if (this.internDataObject != null && (this.dataObject.entityName==null || this.dataObject.entityName.isEmpty()) && this.dataObject.relation!= null && !this.dataObject.relation.isEmpty()) {
					this.internDataObject = (DKDataObject) this.internDataObject.valueForKeyPath(this.dataObject.relation);
				} else {
					this.internDataObject = this.dataObject.getDKDataObject();
				}

			}

			if (this.dataArray!=null) {

				// The array is bound to the resolved object before fetch, so the fetch is scoped
				// to it.
				if (this.internDataObject != null)
					dataArray.setDataObject(this.internDataObject);


				dataArray.fetch();
			}

			// The flag is set even when neither data source is configured, so any later call does
			// nothing.
			this.isInitialized = true;

		}
	}


	public void setDataArray(DKDataArray dataArray) {
		this.dataArray = dataArray;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public View createView(LayoutInflater inflater) {

		return this.createView(inflater, null);
	}

	public View createViewForList(LayoutInflater inflater) {

		return this.createViewForList(inflater, null);
	}

	public abstract View createView(LayoutInflater inflater, DKDataObject dataObject);

	/**
	 * The default returns null. Subclasses that can appear inside a list override this.
	 */
	public View createViewForList(LayoutInflater inflater, DKDataObject dataObject) {

		return null;
	}

    public abstract IKMarginalViewConfig deepCopy();
}
