/*
 * Base configuration for an action started from the UI. It holds a method name, a target and
 * content fields, and process turns the method name into an IAction class and runs it with this
 * config. The two shorter process overloads pass nulls down to the full one. Class lookup asks
 * each registered App feature first, then falls back to the actions package. Subclasses supply
 * deepCopy on top of the copy constructor.
 */
package com.talmevo.app.interfaceKit;

import android.view.View;

import com.talmevo.app.App;
import com.talmevo.app.actions.IAction;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;

public abstract class IKActionConfig extends IKConfig
{
	private static String ACTION_PACKAGE = "com.talmevo.app.actions.";

	public String method = null;
	public String viewControllerId = null;
	public String presentationStyle = null;
	public DataObject dataObject;
	public DKDataArray dataArray = null;

	public String title = null;
	public String htmlUrl = null;
	public String htmlSnippet = null;
	public String link = null;

	public String checkFax = null;

	public String pdfAttachmentsGroup = null;
	public String pdfUrl = null;
	public String localizedPdfUrl = null;

	public Boolean hidesAddToAddressBook = false;
	public String url = null;


	public IKActionConfig() {
	}

	/**
	 * dataObject is deep-copied, but dataArray is shared by reference between source and copy.
	 */
	protected IKActionConfig(IKActionConfig source)
	{
		super(source);
		this.method = source.method;
		this.viewControllerId = source.viewControllerId;
		this.presentationStyle = source.presentationStyle;
		if (source.dataObject != null) this.dataObject = source.dataObject.deepCopy();
		if (source.dataArray != null) this.dataArray = source.dataArray;

		this.title = source.title;
		this.htmlUrl = source.htmlUrl;
		this.htmlSnippet = source.htmlSnippet;
		this.link = source.link;

		this.checkFax = source.checkFax;

		this.pdfAttachmentsGroup = source.pdfAttachmentsGroup;
		this.pdfUrl = source.pdfUrl;
		this.localizedPdfUrl = source.localizedPdfUrl;

		this.hidesAddToAddressBook = source.hidesAddToAddressBook;
		this.url = source.url;
	}
	@Override
	public abstract IKActionConfig deepCopy();


	public void process(View call, DKDataObject dataObject)
	{
		this.process(call, dataObject, null);
	}

	public void process(View call, DKDataObject dataObject, DKDataArray inArray)
	{
		this.process(null, null, call, dataObject, inArray);
	}

	public void process(IKSectionConfig section, IKRowConfig row, View call, DKDataObject dataObject, DKDataArray inArray)
	{
		// A null, empty or "nil" method means no action to run.
		if (method == null || method.length() == 0 || "nil".equals(method))
			return;

		IAction action;

		// The config's own array and object take precedence over what the caller passes in.
		DKDataArray outArray = (this.dataArray != null ? this.dataArray : inArray);
		DKDataObject outObject = (this.dataObject != null ? this.dataObject.getDKDataObject() : dataObject);

		try {
			// Method names of two characters or fewer are skipped without running anything.
			if (method.length() > 2) {
				// Only the first letter is uppercased, so "openUrl" looks up the class "OpenUrl".
				// newInstance needs a public no-argument constructor.
				action = (IAction)classForName(method.substring(0, 1).toUpperCase() + method.substring(1)).newInstance();

				// When an object is available, url is treated as a method name whose value on that
				// object becomes the link. Otherwise url is used as the literal link, and without
				// a url the plain link field is used.
				if (this.url != null) {
					if (outObject != null) {
						action.setLink(outObject.getValueForMethod(this.url));
					} else {
						action.setLink(this.url);
					}

				} else {
					action.setLink(this.link);
				}
				action.process(section, row, this, call, outObject, outArray);
			}
		} catch (Exception exception)
		{
		}
	}

	/**
	 * The first feature that returns a class wins, so the order of App.features decides conflicts.
	 * A class that is found nowhere turns ClassNotFoundException into a RuntimeException.
	 */
	protected Class classForName(String name)
	{
		Class klass = null;
		for (App.Feature feature : App.features)
		{
			klass = feature.configClassForName(name);

			if (klass != null)
				break;
		}

		try {
			if (klass != null)
				return klass;
			else
				return Class.forName(this.ACTION_PACKAGE + name);
		} catch (ClassNotFoundException e) {
			// FIXME is this the proper behavior?
			throw new RuntimeException(e);
		}
	}

}
