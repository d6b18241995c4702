/*
 * Configuration for a list screen. It holds row sizing, the header, footer, floating and pop-up
 * views, cell prototypes, search scopes, sort and filter options, the row action and the data
 * source. The copy constructor deep-copies each nested config and rebuilds each list element by
 * element, so edits to a copy never reach the source. instantiate places this config, with any
 * data array supplied by the caller, into the arguments of an IKListTableViewFragment. The
 * fragment reads it back from there.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.base.IKListTableViewFragment;

import java.util.ArrayList;
import java.util.List;

public class IKListTableViewConfig extends IKViewConfig
{
	public int rowHeight;
	public boolean automaticRowHeight;
	public IKMarginalViewConfig headerView;
	public IKMarginalViewConfig footerView;
	public IKMarginalViewConfig floatingView;
	public IKMarginalViewConfig popUpView;
	/**
	 * A single prototype and a list of prototypes are kept side by side; copying handles each one
	 * independently.
	 */
	public IKRowConfig cellPrototype;
	public ArrayList<IKRowConfig> cellPrototypes;
	public ArrayList<SearchScope> searchScopes;
	public IKActionConfig action;
	public DKDataArray dataArray;
	public List<SortOption> sortOptions;
	public List<FilterPredicate> filterPredicates;
	public String emptyMessage;

	public IKListTableViewConfig ()
	{
		rowHeight = 44;
		automaticRowHeight = true;
		headerView = null;
		footerView = null;
		floatingView = null;
		popUpView = null;
		cellPrototype = null;
		cellPrototypes = null;
		searchScopes = null;
		action = null;
		dataArray = null;
		// The sort and filter lists start out empty rather than null, so callers can add to them
		// without a null check. The other collections stay null until they are set.
		sortOptions = new ArrayList<SortOption>();
		filterPredicates  = new ArrayList<FilterPredicate>();
		emptyMessage = null;
	}

	/**
	 * A nested config that is null in the source stays null here. Collections are new lists
	 * holding deep copies of each element.
	 */
	public IKListTableViewConfig(IKListTableViewConfig fromConfig)
	{
		super(fromConfig);
		rowHeight = fromConfig.rowHeight;
		automaticRowHeight = fromConfig.automaticRowHeight;

		if (fromConfig.headerView != null) {
			headerView = fromConfig.headerView.deepCopy();
		}

		if (fromConfig.footerView != null) {
			footerView = fromConfig.footerView.deepCopy();
		}

		if (fromConfig.floatingView != null) {
			floatingView = fromConfig.floatingView.deepCopy();
		}

		if (fromConfig.popUpView != null) {
			popUpView = fromConfig.popUpView.deepCopy();
		}


		if (fromConfig.cellPrototype!=null)
		{
			cellPrototype = fromConfig.cellPrototype.deepCopy();
		}

		if (fromConfig.cellPrototypes!=null)
		{
			cellPrototypes = new ArrayList<IKRowConfig>();
			for (IKRowConfig rowConfig : fromConfig.cellPrototypes)
				cellPrototypes.add(rowConfig.deepCopy());
		}

		if (fromConfig.searchScopes!=null)
		{
			searchScopes =new ArrayList<SearchScope>();
			for (SearchScope scope : fromConfig.searchScopes)
				searchScopes.add(scope.deepCopy());
		}

		if (fromConfig.action != null)
		{
			action = fromConfig.action.deepCopy();
		}

		if (fromConfig.dataArray!= null)
		{
			dataArray = fromConfig.dataArray.deepCopy();
		}

		if (fromConfig.sortOptions!=null)
		{
			this.sortOptions = new ArrayList<SortOption>();
			for (SortOption sortOption:fromConfig.sortOptions)
				this.sortOptions.add(sortOption.deepCopy());
		}

		if (fromConfig.filterPredicates!=null)
		{

			this.filterPredicates = new ArrayList<FilterPredicate>();
			for (FilterPredicate fp:fromConfig.filterPredicates)
				this.filterPredicates.add(fp.deepCopy());
		}

		// Only the reference is copied here, since Java strings are immutable.
		emptyMessage = fromConfig.emptyMessage;
	}

	public IKListTableViewConfig deepCopy()
	{
		return new IKListTableViewConfig(this);
	}


	public Fragment instantiate(Context context)
	{
		IKListTableViewFragment frag = (IKListTableViewFragment) Fragment.instantiate(context, IKListTableViewFragment.class.getName());
		// A data array set on the base config replaces the configured one before parcelling. This
		// changes this config object as well as the fragment arguments.
		if (internDataArray!=null)
			this.dataArray = internDataArray;
		Bundle args = new Bundle();
		// The keys "config", "dataObjectId" and "dataObjectEntity" must match the ones the
		// fragment reads.
		args.putParcelable ("config", this);
		args.putLong("dataObjectId", dataObjectId);
		args.putString("dataObjectEntity", dataObjectEntity);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void setDataObject(DKDataObject dataObject)
	{
		super.setDataObject(dataObject);
	}


	/**
	 * Keeps only scopes whose keyPath has no dot. For example, "title" is kept and "speaker.name"
	 * is dropped. The result is always a new list, which is empty when no scopes are configured.
	 */
	public ArrayList<SearchScope> supportedSearchScopes()
	{
		ArrayList<SearchScope> supportedSearchScopes = new ArrayList <SearchScope>();
		if (searchScopes !=null) {
			for (SearchScope scope : searchScopes) {
				if (!scope.keyPath.contains("."))
					supportedSearchScopes.add(scope);
			}
		}
		return supportedSearchScopes;
	}

	public String emptyMessage() {
		// TextUtils.isEmpty treats null and "" the same way, so both fall back to the default
		// text. The chosen text is then passed to LanguageManager as the lookup key.
		String emptyMessageAux = TextUtils.isEmpty(this.emptyMessage) ? "There is currently no data available. Please check again later." : this.emptyMessage;

		return LanguageManager.getInstance().getString(emptyMessageAux);
	}

}
