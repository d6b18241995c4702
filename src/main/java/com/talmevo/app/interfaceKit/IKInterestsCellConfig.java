/*
 * Declares a row configuration that plugs into the IKRowConfig view-creation and copy hooks; both
 * hooks here return null.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IKInterestsCellConfig extends IKRowConfig
{

	@Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent)
	{
		return null;
	}

	@Override
	public IKRowConfig deepCopy()
	{
		return null;
	}

}
