/*
 * Configuration for a login screen. It holds browser flags and several ways of supplying HTML: a
 * URL, a snippet, a file or a string. instantiate wraps this config in a new
 * IKLoginViewController, stored under the "config" argument key.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.fragments.IKLoginViewController;

public class IKLoginViewConfig extends IKViewConfig
{
	public boolean internalBrowser;
	public boolean loadHttpLinksInternally;
	public String htmlUrl;
	public String htmlSnippet;
	public String htmlFile;
	public String htmlString;


	public IKLoginViewConfig()
	{
		// By default, links open in an internal browser, but http links are not loaded internally.
		internalBrowser = true;
		loadHttpLinksInternally = false;
		htmlUrl = null;
		htmlSnippet = null;
		htmlFile = null;
		htmlString = null;

	}

	/**
	 * Every field is copied by plain assignment. They are all primitives or immutable strings.
	 */
	protected IKLoginViewConfig (IKLoginViewConfig fromConfig)
	{
		super (fromConfig);
		internalBrowser = fromConfig.internalBrowser;
		loadHttpLinksInternally = fromConfig.loadHttpLinksInternally;
		htmlUrl = fromConfig.htmlUrl;
		htmlSnippet = fromConfig.htmlSnippet;
		htmlFile = fromConfig.htmlFile;
		htmlString = fromConfig.htmlString;

	}

	public Fragment instantiate(Context context)
	{
		// Only the config is passed to the fragment. Unlike the list config, no data object id or
		// entity is added.
		Fragment fragment = new IKLoginViewController();
		Bundle args = new Bundle();
		args.putParcelable ("config", this);
		fragment.setArguments(args);
		return fragment;
	}

	public IKLoginViewConfig deepCopy()
	{
		return new IKLoginViewConfig(this);
	}
}
