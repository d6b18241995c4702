/*
 * Holds tab bar settings: whether tab titles and tab images are shown, and the view controllers
 * behind the tabs. The copy constructor copies the base fields through super, then the two flags,
 * then the controllers.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class IKTabBarConfig extends IKViewConfig {

	public boolean displaysTabTitles = true;
	public boolean displaysTabImages = true;
	public ArrayList<ViewController> viewControllers = null;

	public IKTabBarConfig() {
	}

	public IKTabBarConfig(IKTabBarConfig tabbar) {
		super(tabbar);
		displaysTabTitles = tabbar.displaysTabTitles;
		displaysTabImages = tabbar.displaysTabImages;
		// A null list stays null; otherwise each controller is deep-copied into a new list, so the
		// copy shares no controllers with the source.
		if (tabbar.viewControllers != null) {
			viewControllers = new ArrayList<ViewController>();
			for (ViewController vc : tabbar.viewControllers) {
				viewControllers.add(vc.deepCopy());
			}
		}
	}

	@Override
	public IKTabBarConfig deepCopy() {
		return new IKTabBarConfig(this);
	}

	@Override
	public Fragment instantiate(Context context) {
		throw new RuntimeException("Missing instantiate() implementation for " + getClass().getName());
	}
}
