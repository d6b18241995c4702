/*
 * Holds the settings for a marginal view that shows a carousel: a height and an optional
 * CarouselView config. Copies deep-copy the carousel, invalidate is passed down to it, and
 * createView builds the carousel's view at full parent width and the stored height.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.util.Helper;

public class IKCarouselMarginalViewConfig extends IKMarginalViewConfig {

	/**
	 * Height of the carousel. It is passed through Helper.dipToPx when createView sets the layout
	 * params.
	 */
	public int height = 0;
	public CarouselView carouselView = null;

	IKCarouselMarginalViewConfig() {
	}

	protected IKCarouselMarginalViewConfig( IKCarouselMarginalViewConfig iKCarouselMarginalViewConfig ) {
		super( iKCarouselMarginalViewConfig );
		this.height = iKCarouselMarginalViewConfig.height;
		// A null carousel stays null. Otherwise the copy gets its own deep copy, so editing one
		// config's carousel does not change the other's.
		if ( null != iKCarouselMarginalViewConfig.carouselView ) {
			this.carouselView = iKCarouselMarginalViewConfig.carouselView.deepCopy();
		}
	}

	@Override
	public void invalidate() {
		super.invalidate();

		if ( null != this.carouselView ) {
			this.carouselView.invalidate();
		}
	}

	@Override
	public IKCarouselMarginalViewConfig deepCopy() {
		return new IKCarouselMarginalViewConfig( this );
	}

	@Override
	public View createView( LayoutInflater layoutInflater, DKDataObject dataObject ) {
		View carouselViewView = null;

		// With no carousel nothing is built and null is returned, so callers must handle a null
		// view.
		if ( null != this.carouselView ) {
			carouselViewView = this.carouselView.createView( layoutInflater, dataObject );
			carouselViewView.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, Helper.dipToPx( this.height ) ) );
		}

		return carouselViewView;
	}

}
