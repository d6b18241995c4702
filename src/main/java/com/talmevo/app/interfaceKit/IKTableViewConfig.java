/*
 * Builds a scrolling form-like screen from nested configs. createView appends children to the
 * container in a fixed order: the header, each section, the footer, and then a legal footer with
 * two subtle buttons. Before the sections and the footer build their views, the inherited
 * internDataObject is handed to them so they can bind to the same data. The copy constructor
 * deep-copies every nested config, and invalidate passes down the same tree of header, footer,
 * floating and pop-up views and sections.
 */
package com.talmevo.app.interfaceKit;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.themeKit.TKThemeManager;

import java.util.ArrayList;

public abstract class IKTableViewConfig extends IKViewConfig
{	
	public int rowHeight = 44;
	public IKActionConfig action = null;
	public IKMarginalViewConfig popUpView = null;
	public IKMarginalViewConfig footerView = null;
	public ArrayList<IKSectionConfig> sections = null;
	public IKMarginalViewConfig floatingView = null;
	public boolean groupedStyle = false;
	public IKMarginalViewConfig headerView = null;
	public boolean separatorLine = true;
	
	public IKTableViewConfig() {
	}
	
	/**
	 * Null members stay null and section order is kept. Each nested config is copied with
	 * deepCopy, so changing the copy does not reach the source config.
	 */
	public IKTableViewConfig(IKTableViewConfig viewConfig)  {
		super(viewConfig);
		rowHeight = viewConfig.rowHeight;
		if (viewConfig.action != null) { action = viewConfig.action.deepCopy(); }
		if (viewConfig.popUpView != null) { popUpView = viewConfig.popUpView.deepCopy(); }
		if (viewConfig.footerView != null) { footerView = viewConfig.footerView.deepCopy(); }
		if (viewConfig.sections != null) { 
			sections = new ArrayList<IKSectionConfig>();
			for (IKSectionConfig sectionConfig : viewConfig.sections) {				
				sections.add(sectionConfig.deepCopy());
			}
		}
		if (viewConfig.floatingView != null) { floatingView = viewConfig.floatingView.deepCopy(); }
		groupedStyle = viewConfig.groupedStyle;
		if (viewConfig.headerView != null) { headerView = viewConfig.headerView.deepCopy(); }
		separatorLine = viewConfig.separatorLine;
	}
	
	/**
	 * The order of these calls is the order in which the views are added to the container. The
	 * legal footer must come last because its weight-1 spacer pushes its buttons below everything
	 * added before it.
	 */
	public void createView(ViewGroup container) {
		addHeaderView(container);
		addSections(container);
		addFooterView(container);
		addLegalFooter(container);
	}
	
	private void addHeaderView(ViewGroup container) {
		// The header view is added only when it is enabled. Unlike the footer, it gets no data
		// object, and its view is added without a null check.
		if (headerView != null && headerView.isEnabled()) {
			container.addView(headerView.createView(LayoutInflater.from(container.getContext())));
		}
	}

	private void addSections(ViewGroup container) {
		if (sections != null) {
			for (IKSectionConfig section : sections) {
				// The data object is set on the section before the section creates its views. When
				// internDataObject is null, the sections keep whatever data object they already
				// had.
				if (this.internDataObject != null) {
					section.setDataObject(internDataObject);
				}
				section.createView(container, groupedStyle, LayoutInflater.from(container.getContext()));
			}
		}
	}

	private void addFooterView(ViewGroup container) {
		if (footerView != null && footerView.isEnabled()) {
			
			if (this.internDataObject != null) {
				footerView.setDataObject(internDataObject);
			}
			View view = footerView.createView(LayoutInflater.from(container.getContext()));
			// The footer's createView may return null, and in that case nothing is added to the
			// container.
			if (view != null) {
				container.addView(view);
			}
		}
	}

	
	public void addLegalFooter(ViewGroup container) {
		// hideImprint comes from the base config. When it is set, the spacer and both buttons are
		// left out.
		if(hideImprint) return;
		
		// This spacer has zero height and a weight of 1. In a vertical LinearLayout it takes up
		// the leftover space, so the buttons sit at the bottom.
		View v = new View(container.getContext());
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, (float) 1.0);
		v.setLayoutParams(p);
		container.addView(v);

		LinearLayout subContainer = new LinearLayout(container.getContext());
		LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		subContainer.setLayoutParams(mlp);
		subContainer.setOrientation(LinearLayout.VERTICAL);
		
		Button tosButton = new Button(container.getContext());
		tosButton.setBackgroundResource(0); // Transparency

		tosButton.setText(LanguageManager.getInstance().getString("Imprint"));
		TKThemeManager.applyThemeToSubtleButton(tosButton);
		tosButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AppKitActivity) v.getContext()).displayImprint();
			}
		});
		subContainer.addView(tosButton);
		
		Button poweredByButton = new Button(container.getContext());
		poweredByButton.setBackgroundResource(0); // Transparency
		poweredByButton.setText(LanguageManager.getInstance().getString("Powered by INSIDE Guidance"));
		TKThemeManager.applyThemeToSubtleButton(poweredByButton);
		poweredByButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a fixed web address with an ACTION_VIEW intent, which is handled by
				// whichever app resolves it.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.appvendor.example"));
				v.getContext().startActivity(intent);
			}
		});
		subContainer.addView(poweredByButton);
		
		container.addView(subContainer);
	}
	
	@Override
	public void invalidate() {
		// The base class is invalidated first, then every non-null child config, so the whole
		// config tree gets reset together.
		super.invalidate();
		
		if (headerView != null) { headerView.invalidate(); }
		if (footerView != null) { footerView.invalidate(); }
		if (floatingView != null) { floatingView.invalidate(); }
		if (popUpView != null) { popUpView.invalidate(); }
		if (sections != null) { 
			for (IKSectionConfig section : sections) { 
				section.invalidate();
			} 
		} 
	}
}
