/*
 * Holds the configuration of a tile screen: a list of tile row configs, optional floating, pop-up,
 * header and footer views, and border radius and width. The copy constructor deep-copies each tile
 * and marginal view, so the copy can be changed without touching the source. instantiate hands
 * this config to an IKTileViewFragment as its "config" argument. invalidate passes down to every
 * child config, and enabledTiles forwards this view's data object to each tile before filtering.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.fragments.base.IKTileViewFragment;

import java.util.ArrayList;
import java.util.List;

public class IKTileViewConfig extends IKViewConfig
{
	
	public IKMarginalViewConfig floatingView;
	public ArrayList<IKRowConfig> tiles;
	public IKMarginalViewConfig popUpView = null;
	public IKMarginalViewConfig headerView;
	public IKMarginalViewConfig footerView;
	public Float borderRadius;
	public Float borderWidth;
	
	public IKTileViewConfig() {
		popUpView = null;
	}
	
	public IKTileViewConfig(IKTileViewConfig tileConfig)  {
		super(tileConfig);
		// A null tile list stays null in the copy; otherwise each element is copied through its
		// own deepCopy.
		if (tileConfig.tiles != null) {
			tiles = new ArrayList<IKRowConfig>();
			for (IKRowConfig config : tileConfig.tiles) {
				tiles.add(config.deepCopy());
			}
		}
		if (tileConfig.floatingView != null) { floatingView = tileConfig.floatingView.deepCopy(); }
		if (tileConfig.popUpView != null) { this.popUpView = tileConfig.popUpView.deepCopy(); }
		if (tileConfig.headerView != null) { headerView = tileConfig.headerView.deepCopy(); }
		if (tileConfig.footerView != null) { footerView = tileConfig.footerView.deepCopy(); }
		// Float values are immutable, so sharing the references still leaves the copy independent.
		borderRadius = tileConfig.borderRadius;
		borderWidth = tileConfig.borderWidth;
	}

	@Override
	public IKViewConfig deepCopy() {
		return new IKTileViewConfig(this);
	}

	@Override
	public Fragment instantiate(Context context) {
		Fragment fragment = Fragment.instantiate(context, IKTileViewFragment.class.getName());
		Bundle bundle = new Bundle();
		// The fragment reads this config back under the key "config".
		bundle.putParcelable("config", this);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		if (floatingView != null) { floatingView.invalidate(); }
		if (popUpView != null) { popUpView.invalidate(); }
		if (headerView != null) { headerView.invalidate(); }
		if (footerView != null) { footerView.invalidate(); }
		if (tiles != null) { 
			for (IKRowConfig config : tiles) { 
				config.invalidate();
			} 
		} 
	}

	public List<IKRowConfig> enabledTiles() {
		List<IKRowConfig> enabled = new ArrayList<IKRowConfig>();
		// tiles must be set before this is called; a null list throws NullPointerException.
		for (IKRowConfig tile : tiles) {
			// The data object is set on every tile, including ones that end up disabled, before
			// isEnabled is asked, so the check sees the forwarded object.
			if (internDataObject != null) {
				tile.setDataObject(internDataObject);
				tile.forwardedDataObject = true;
			}
			if(tile.isEnabled()) {
				enabled.add(tile);
			}
		}
		return enabled;
	}

}
