/*
 * A row configuration with no members of its own: copying defers to the parent copy constructor,
 * and createViewIntern builds no view, returning null.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IKAddressCellConfig extends IKRowConfig
{

	public IKAddressCellConfig()
	{
		super();
	}

	public IKAddressCellConfig(IKAddressCellConfig source)
	{
		super(source);
	}

	@Override
	public IKAddressCellConfig deepCopy()
	{
		return new IKAddressCellConfig(this);
	}

	@Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent)
	{
		return null;
	}
}
