/*
 * Shows a configurable list of data objects with search, sort, filter, paging and optional
 * floating and pop-up views. onCreate reads a parcelable config and an optional data object from
 * the arguments, and onActivityCreated starts a DataLoader that binds the config's data array to
 * that object and fetches it on a worker thread. onLoadFinished picks one of three adapters for
 * the result, restores the scroll position and sets the empty text and the paging footer. Search
 * text, menu choices, filter changes and refresh events all act on the shared config.dataArray.
 * The loader observes that array, so each change to its content triggers a fresh load and another
 * onLoadFinished.
 */
package com.talmevo.app.fragments.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ListView;

import com.talmevo.app.App;
import com.talmevo.app.actions.AddToFavorites;
import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.appkit.R;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.RefreshEvent;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DataApiClient;
import com.talmevo.app.interfaceKit.FilterPredicate;
import com.talmevo.app.interfaceKit.IKDataRefreshing.Policy;
import com.talmevo.app.interfaceKit.IKDataRefreshing.Type;
import com.talmevo.app.interfaceKit.IKListTableViewConfig;
import com.talmevo.app.interfaceKit.IKRowConfig;
import com.talmevo.app.interfaceKit.SearchScope;
import com.talmevo.app.interfaceKit.SortOption;
import com.talmevo.app.listadapters.CellPrototypesAdapter;
import com.talmevo.app.listadapters.IGListAdapter;
import com.talmevo.app.listadapters.IGSectionedListAdapter;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.TypefaceSpan;
import com.squareup.otto.Subscribe;

import de.bellavo.android.util.Log;

import java.util.ArrayList;

/**
 * A base fragment for IK list table views.<br>
 * The fragment reads its configuration from the "config" argument.
 */
public class IKListTableViewFragment extends IGList implements Filter.FilterListener, LoaderManager.LoaderCallbacks<CellDTO>,
        android.support.v7.widget.SearchView.OnQueryTextListener, android.support.v7.widget.SearchView.OnCloseListener, IKFilterViewFragment.OnFilterChangedListener, IKRowConfig.CustomListener
{

    /**
     * Dynamic menu IDs start here. Search-scope items take consecutive IDs from ID_BASE, and sort
     * items follow them: with 2 scopes and 3 sort options, scopes use 1000–1001 and sorts use
     * 1002–1004.
     */
    public static final int ID_BASE = 1000;
    /**
     * The fixed group and item IDs stay below ID_BASE, so onOptionsItemSelected can tell them
     * apart from dynamic IDs with a single comparison.
     */
    private static final int GROUP_MODEL = 1;
    private static final int FILTER = 2;
    private static final int GROUP_SEARCH_BY = 3;
    private static final int GROUP_SORT = 4;
    /**
     * Last text typed into the search view. onDestroyView copies it to savedSearchText, and
     * onClose resets it.
     */
    private String currentSearchText = "";
    /**
     * Index into supportedSearchScopes, chosen from the "Search by" submenu. When it is out of
     * range, search and setSearchHint fall back to their scope-less paths.
     */
    private int currentSearchScopePosition = 0;
    protected IKListTableViewConfig config;
    private DKDataObject dataObject;
    protected MenuItem menuItemSearch;
    protected SearchView searchView;
    /**
     * Guards the floating and pop-up views so they are shown on the first finished load only.
     * Because the instance is retained, this flag survives configuration changes.
     */
    private boolean alreadyDisplayed = false;
    /**
     * Created lazily by cachedFilterViewFragment and reused for every later presentation.
     */
    private IKFilterViewFragment filterViewFragment;
    /**
     * Latest loader result. The click handlers read its prototypes and view-type map.
     */
    CellDTO data;
    private static final int LOADER_ID = 1;

    /**
     * Scroll state captured in onPause and before each adapter swap. After a new adapter is set it
     * is restored once and then cleared.
     */
    private Parcelable mListState = null;

    /**
     * Builds a CellDTO in the background from the config's data array. The constructor registers
     * the loader as the array's content observer, so any content change calls onContentChanged and
     * reloads while the loader is started.
     */
    public static class DataLoader extends AsyncTaskLoader<CellDTO> implements DKDataArray.ContentObserver
    {
        /**
         * Last delivered result. onStartLoading redelivers it right away, and onReset drops it.
         */
        private CellDTO mData;

        private DKDataObject dataObject;
        private IKListTableViewConfig config;

        public DataLoader(Context context, DKDataObject dataObject, IKListTableViewConfig config)
        {
            super(context);
            this.dataObject = dataObject;
            this.config = config;
            if (config.dataArray != null) {
                this.config.dataArray.registerContentObserver(this);
            }

        }

        /**
         * The result shares the config's data array instance. The array is narrowed to the data
         * object and fetched before the prototypes are chosen, so prototype evaluation sees the
         * fetched rows.
         */
        @Override
        public CellDTO loadInBackground()
        {
            CellDTO result = new CellDTO();
            result.dataArray = config.dataArray;


            // Two ways to bind the data object. Without a predicate argument the whole object goes
            // to the array. With one, the object's value for that method replaces every "%@" in
            // the predicate format: an argument that yields "42" turns "parent == %@" into "parent
            // == 42".
            if (TextUtils.isEmpty(config.dataArray.predicateArgument)) {
                if(dataObject != null)
                    config.dataArray.setDataObject(dataObject);
            } else {
                if(dataObject != null) {
                    String dataObjectID = dataObject.getValueForMethod(config.dataArray.predicateArgument);
                    if(dataObjectID != null && !dataObjectID.isEmpty()) {
                        config.dataArray.predicateFormat = config.dataArray.predicateFormat.replaceAll("%@", dataObjectID);
                        Log.d("The predicate argument is ", config.dataArray.predicateFormat);
                    }
                } else {
                    // Without a data object there is no value to substitute, so the predicate
                    // format is cleared.
                    config.dataArray.predicateFormat = "";
                }
            }

            config.dataArray.fetch();

            // A single prototype wins if both kinds are set. Only the multi-prototype case
            // computes filteredData and itemToViewType. Having neither set is a hard error.
            if(config.cellPrototype != null) {
                result.cellPrototype = config.cellPrototype;
            } else if( config.cellPrototypes != null) {
                result.cellPrototypes = config.cellPrototypes;
                evaluateCellPrototypes(result);
            } else {
                throw new IllegalStateException("CellPrototype or CellPrototypes has to be set!");
            }
            return result;
        }

        /**
         * For each fetched object, the prototypes are tried in order and the first enabled one
         * wins. Objects with no enabled prototype are dropped. Example with prototypes [A, B]:
         * object1 with only B enabled maps position 0 to 1, object2 with none is skipped, and
         * object3 with A enabled maps position 1 to 0.
         */
        private void evaluateCellPrototypes(CellDTO result) {
            SparseIntArray itemToViewType = new SparseIntArray();
            ArrayList<DKDataObject> data = new ArrayList<>();
            for (DKDataObject dataObject : result.dataArray) {
                boolean containOneEnabledCellPrototype = false;
                int index = 0;
                for (IKRowConfig cellPrototype : result.cellPrototypes) {

                    // Before a prototype is asked isEnabled, its own data array is bound to the
                    // current object and fetched, and its parentConfig is set.
                    if(cellPrototype.dataArray != null) {
                        cellPrototype.dataArray.setDataObject(dataObject);
                        //TODO do we really need this or is it enough to do this on first loading the cellPrototyes
                        cellPrototype.dataArray.fetch();
                    }

                    cellPrototype.parentConfig = config;
                    if (cellPrototype.isEnabled())
                    {
                        containOneEnabledCellPrototype = true;
                        break;
                    }

                    index++;
                }

                if (containOneEnabledCellPrototype) {
                    // The key is data.size() taken before the add, which equals the object's
                    // position in filteredData, the list the adapter shows.
                    itemToViewType.put(data.size(), index);
                    data.add(dataObject);
                }
            }
            result.filteredData = data;
            result.itemToViewType = itemToViewType;
        }

        /**
        * Called when there is new data to deliver to the client.  The
         * super class will take care of delivering it; the implementation
         * here just adds a little more logic.
         */
        @Override public void deliverResult(CellDTO data)
        {
        if (isReset())
        {
            // A result came in after the loader was reset.  We
            // don't need the result.
            releaseResources(data);
            return;
        }
        // The new result is cached before delivery, so a later onStartLoading can hand it out
        // again without loading.
        CellDTO oldData = this.mData;
        this.mData = data;

        if (isStarted())
        {
            // If the Loader is currently started, we can immediately
            // deliver its results.
            super.deliverResult(data);
        }

        // At this point we can release the resources associated with
        // 'oldData' if needed; now that the new result is delivered we
        // know that it is no longer in use.
        if (oldData != null && oldData != data)
        {
            releaseResources(oldData);
        }
    }

        /**
         * Handles a request to start the Loader.
         */
        @Override protected void onStartLoading()
        {
            if (mData != null)
            {
                // If we currently have a result available, deliver it
                // immediately.
                deliverResult(mData);
            }

            // The content-changed flag is set through onDataArrayContentChanged when the array
            // changes while the loader is stopped.
            if (takeContentChanged() || mData == null)
            {
                // If the data has changed since the last time it was loaded
                // or is not currently available, start a load.
                forceLoad();
            }
        }

        /**
         * Handles a request to stop the Loader.
         */
        @Override protected void onStopLoading()
        {
            // Attempt to cancel the current load task if possible.
            cancelLoad();
        }

        /**
         * Handles a request to cancel a load.
         */
    @Override
        public void onCanceled(CellDTO data) {
            super.onCanceled(data);

        // At this point we can release the resources associated with 'data'
        // if needed.
        releaseResources(data);
    }

        /**
         * Handles a request to completely reset the Loader.
         */
        @Override
        protected void onReset()
        {
            // Ensure the loader is stopped
            onStopLoading();

            // At this point we can release the resources associated with 'mData'
            // if needed.
            if (mData != null)
            {
                // With mData cleared, the next onStartLoading always forces a fresh load.
                releaseResources(mData);
                mData = null;
            }
        }

        private void releaseResources(CellDTO data)
        {
            // Nothing to release here.
        }


        /**
         * Per AsyncTaskLoader, onContentChanged forces a load when the loader is started and
         * otherwise only records the change for takeContentChanged.
         */
        @Override
        public void onDataArrayContentChanged()
        {
            onContentChanged();
        }
    }

    /**
     * setRetainInstance keeps fields such as config, dataObject, data and alreadyDisplayed across
     * configuration changes.
     */
    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Keep this instance across configuration changes.
        setRetainInstance(true);

        Bundle args = getArguments();

        // Missing arguments fail hard. The message lists the activity's current fragments.
        if(args == null) {
            throw new IllegalStateException(getActivity().getSupportFragmentManager().getFragments().toString());
        }

        config = args.getParcelable("config");
        if(config == null) return;

        // Bundle.getLong returns 0 for an absent key, so an ID of 0 means no data object.
        final long dataObjectId = args.getLong("dataObjectId");
        if (dataObjectId != 0)
        {
            dataObject = DKDataObject.getDataObject(dataObjectId, args.getString("dataObjectEntity"));
        }

        // The first enabled sort option is applied here, before the loader starts in
        // onActivityCreated, so the first fetch is already sorted.
        setFirstSortOption();

        // The header receives the data array before its view is built, so creation can draw on it.
        if(config.headerView != null) {
            config.headerView.setDataArray(config.dataArray);
            View headerView = config.headerView.createView(LayoutInflater.from(getActivity()), config.internDataObject);
            setHeaderView(headerView);
        }

        if(config.footerView != null) {
            View footerView = config.footerView.createViewForList(LayoutInflater.from(getActivity()), config.internDataObject);
            setFooterView(footerView);
        }
    }



    /**
     * Paging runs for online data only. A batch is requested when fewer than 20 loaded rows remain
     * past the last visible one: with 50 loaded, position 31 leaves 19 and loads, while position
     * 30 leaves 20 and does not.
     */
    @Override
    protected void onLastVisiblePositionChanged(int lastVisiblePosition, boolean hasNextPos)
    {
        if (config.dataRefreshingType() != Type.OnlineData) return;

        if(!hasNextPos) return;

        // Pre-load the next batch before the user reaches the end of the list.
        int indexUntilLoading = 20;
        if (config.dataArray.recentlyLoadedCount() - lastVisiblePosition < indexUntilLoading) {
            config.dataArray.loadNextBatch(authUi(), false);
        }
    }

    // #TODO replace with better solution
    protected DataApiClient.AuthenticationUI authUi() {

        // Returns the view's context when it implements AuthenticationUI. Before the view exists
        // or after it is destroyed, the result is null.
        View v = getView();

        if (v == null) return null;

        return v.getContext() instanceof DataApiClient.AuthenticationUI ? (DataApiClient.AuthenticationUI) v.getContext() : null;
    }


    /**
     * Clears the activity-level floating and pop-up views that onLoadFinished may have shown.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (config.floatingView != null)
            ((AppKitActivity) getActivity()).displayFloatingView(null);

        if (config.popUpView != null)
            ((AppKitActivity) getActivity()).displayPopUpView(null);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        setupRefreshView(v);
        return v;
    }

    /**
     * Stops the pull-to-refresh indicator at once and reloads the first batch for online data with
     * the flag true, while onResume passes false. Other refreshing types do nothing here.
     */
    @Override public void refreshData()
    {
        if(refreshView != null) {
            refreshView.setRefreshing(false);
        }
        if (config.dataRefreshingType() == Type.OnlineData) {
            config.dataArray.loadFirstBatch(authUi(), true);
        } else if(getConfig().dataRefreshingType() == Type.OfflineSync) {
            // TODO refresh offline synced data
        }

    }


    /**
     * Only the first enabled option is applied, and the array keeps its own order when none is
     * enabled or the list is null.
     */
    private void setFirstSortOption()
    {
        if (config.sortOptions != null)
        {
            for (SortOption sortOption : config.sortOptions)
            {
                if (sortOption.isEnabled())
                {
                    config.dataArray.setSortOption(sortOption);
                    break;
                }
            }
        }
    }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    setHasOptionsMenu(true);

    // Clearing the adapter drops any adapter the retained instance may still hold until the loader
    // delivers again.
    setListAdapter(null);
    TKThemeManager.applyThemeToList(getListView());

    // Without a row action, the selector is made transparent so rows show no press highlight.
    if (config.action == null)
    {
      getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
    }
      // The list is hidden only on a fresh start. initLoader reuses an existing loader with
      // LOADER_ID, which redelivers its cached result instead of creating a new loader.
      if (savedInstanceState == null) {
          setListShown(false);
      }

      getLoaderManager().initLoader(LOADER_ID, null, this);


  }

  @Override
  public IKListTableViewConfig getConfig() {
    return config;
  }


  @Override
  public boolean onQueryTextSubmit(String query)
  {
    search(query);
    return true;
  }

  /**
   * Every keystroke searches immediately and records the text so it can be restored later.
   */
  @Override
  public boolean onQueryTextChange(String newText)
  {
    currentSearchText = newText;
    search(newText);
    return true;
  }

  /**
   * Searches within the selected scope's keyPath when the index is valid, and otherwise over the
   * whole array. An online search is added only for online data and queries of 3 or more
   * characters: "ab" stays local, while "abc" also goes online.
   */
  private void search(String query)
  {
    if (config.supportedSearchScopes().size() > currentSearchScopePosition)
    {
      config.dataArray.fullTextSearch(config.supportedSearchScopes().get(currentSearchScopePosition).keyPath, query);
    }
    else
    {
        config.dataArray.fullTextSearch(query);
    }

      if ((config.dataRefreshingType() == Type.OnlineData) && (query != null && query.length() > 2)) {
          config.dataArray.requestOnlineSearch(authUi());
      }
  }

  /**
   * Returning false lets SearchView run its default close behaviour after the search has been
   * cleared.
   */
  @Override
  public boolean onClose()
  {
    currentSearchText = "";
    // fetch all again
    config.dataArray.clearFullTextSearch();
    return false;
  }

  /**
   * Captured in onDestroyView and consumed in onCreateOptionsMenu to re-expand the search view
   * with the same query and focus.
   */
  protected String savedSearchText = null;
  protected boolean savedSearchFocus;

  /**
   * The bus registration is paired with onDetach, so RefreshEvents reach this fragment only while
   * it is attached.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    BusProvider.getInstance().register(this);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    BusProvider.getInstance().unregister(this);
  }

  /**
   * Refreshing the array's content triggers the loader's content observer, which reloads and
   * delivers to onLoadFinished.
   */
  @Subscribe
  public void onRefresh(RefreshEvent event) {
    if (config.dataArray != null)
      config.dataArray.refreshContent();
  }

  @Override
  public void onDestroyView()
  {
    savedSearchText = currentSearchText;
    if (searchView != null) {
      savedSearchFocus = searchView.hasFocus();
    }
    super.onDestroyView();
  }

  /**
   * The hint reads "<title>: <scope title>", with both parts localized. config.title is treated as
   * a method name on the data object when one exists and used literally otherwise.
   */
  private void setSearchHint()
  {
    if (config.supportedSearchScopes().size() > currentSearchScopePosition && searchView != null)
    {
        String titleKeyPathResult = dataObject != null ? dataObject.getValueForMethod(config.title) : config.title;
        String titleKeyPath = LanguageManager.getInstance().getString(titleKeyPathResult);
        String currentSearchScopeTitle = LanguageManager.getInstance().getString(config.supportedSearchScopes().get(currentSearchScopePosition).title);
      searchView.setQueryHint(titleKeyPath + ": " + currentSearchScopeTitle);
    }
  }

  /**
   * The loader captures the current dataObject and config. initLoader calls this only when no
   * loader with LOADER_ID exists yet.
   */
  @Override
  public Loader<CellDTO> onCreateLoader(int id, Bundle args) {

      return new DataLoader(getActivity(), dataObject, config);

  }

  /**
   * Applies each delivered result. Scroll position is saved and fast scroll is switched off before
   * the adapter is replaced, then re-enabled and restored afterwards.
   */
  @Override
  public void onLoadFinished(Loader<CellDTO> loader, CellDTO data)
  {
      //save scrollposition
      mListState = getListView().onSaveInstanceState();

      // disable fast scroll while the adapter is set
      getListView().setFastScrollEnabled(false);

      this.data = data;
      // The floating view is built on the first load only. It gets the data array after creation,
      // and isEnabled is checked again before display.
      if (!alreadyDisplayed && config.floatingView != null && config.floatingView.isEnabled())
      {
        View floatingView = config.floatingView.createView(getLayoutInflater(), config.internDataObject);
        config.floatingView.setDataArray(data.dataArray);
        if (config.floatingView.isEnabled())
        {
          ((AppKitActivity) getActivity()).displayFloatingView(floatingView);
        }
      }

      // The pop-up is shown once with its hide delay and minimum hours between displays. With no
      // pop-up configured, the activity's pop-up is cleared on every load.
      if (config.popUpView != null)
      {
          if (!alreadyDisplayed) {
              View popUpView = config.popUpView.createView(getLayoutInflater(), config.internDataObject);
              if (popUpView != null) {
                  ((AppKitActivity) getActivity()).displayPopUpView(popUpView, config.popUpView.hidesAfter, config.popUpView.hoursBetweenDisplay);
              }
          }
      }
      else
      {
        ((AppKitActivity) getActivity()).displayPopUpView(null);
      }
      alreadyDisplayed = true;


    // The fragment registers as the single prototype's additional listener, and its onCustomClick
    // ignores the event.
    if (data.cellPrototype != null) {
        data.cellPrototype.setAdditionalListener(this);
    }

      // Each prototype inherits its settings from this list's config before any adapter is built
      // from it.
      if(data.cellPrototypes != null) {
          for (IKRowConfig rowConfig: data.cellPrototypes) {
              rowConfig.inheritFromListTableViewConfig(config);
          }
      } else if(data.cellPrototype != null) {
          data.cellPrototype.inheritFromListTableViewConfig(config);
      }

          // Adapter choice: multiple prototypes use filteredData with the view-type map, a
          // sectioned array uses its section map and scroll indexes, and otherwise a flat adapter
          // wraps the results.
          if(data.cellPrototypes != null) {
              setListAdapter(setCellPrototypesAdapter(data));
          } else if (data.dataArray.isSectioned())
          {
              setListAdapter(setSectionedAdapter(data));
          }
          else
          {
              setListAdapter(setSingleCellAdapter(data));
          }
          ((BaseAdapter) (getListAdapter())).notifyDataSetChanged();

      // Fast scroll is turned on, and kept visible, only for 20 or more rows.
      if (getListAdapter().getCount() >= 20)
          {
              getListView().setFastScrollEnabled(true);
              getListView().setFastScrollAlwaysVisible(true);
          }

      setListShown(true);

          // An empty list shows the localized "No Results" while a search or filter is active, and
          // the config's empty message otherwise.
          if (getListAdapter().getCount() == 0) {
              setEmptyText(data.dataArray != null && data.dataArray.searchOrFilterIsActive() ? LanguageManager.getInstance().getString("No Results") : config.emptyMessage());
          } else {
              setEmptyText(null);
          }

      updateFilterInfoText(data);

      if (mListState != null) {
          getListView().onRestoreInstanceState(mListState);
          mListState = null;
      }

      // The paging footer is visible only for online data with another page to load.
      if (config.dataRefreshingType() == Type.OnlineData)
      {
          if(config.dataArray.hasNextPage()) {
              if (mFooterView != null) mFooterView.setVisibility(View.VISIBLE);
          }
          else {
              if (mFooterView != null) mFooterView.setVisibility(View.GONE);
          }
      }
      else {
          if (mFooterView != null) mFooterView.setVisibility(View.GONE);
      }

  }

    private CellPrototypesAdapter setCellPrototypesAdapter(CellDTO data) {
        return new CellPrototypesAdapter(this.getActivity(), data.cellPrototypes, data.filteredData, data.itemToViewType);
    }

    private IGListAdapter setSingleCellAdapter(CellDTO data)
  {
      return new IGListAdapter<>(getActivity(), data.cellPrototype, data.dataArray.getResults());
  }

  private IGSectionedListAdapter setSectionedAdapter(CellDTO data)
  {
    return new IGSectionedListAdapter(getActivity(), data.cellPrototype, data.dataArray.getSectionMap(), data.dataArray.getScrollIndexes());
  }

  /**
   * One prototype handles every row. With several, a header offsets positions by one: position 3
   * becomes 2, whose itemToViewType entry selects the prototype. SparseIntArray.get returns 0 for
   * an absent key, which selects the first prototype.
   */
  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {

      if(data.cellPrototype != null) {
          data.cellPrototype.processAction(v, (DKDataObject)getListView().getItemAtPosition(position));
      } else {
          int realPosition = (config.headerView != null) ? position - 1 : position;
          int cellPrototypeId = data.itemToViewType.get(realPosition);
          IKRowConfig rowConfig = data.cellPrototypes.get(cellPrototypeId);
          rowConfig.processAction(v, (DKDataObject)getListView().getItemAtPosition(position));
      }
  }

  /**
   * A long press adds the row's object to favorites when the object supports it. Nothing else
   * happens otherwise.
   */
  @Override
  public void onListItemLongClick(ListView l, View v, int position, long id) {
      DKDataObject dataObject = (DKDataObject)getListView().getItemAtPosition(position);
      if (dataObject.supportsFavorite()) {
          new AddToFavorites().process(null, v, dataObject);
      }
  }

  @Override
  public void onResume()
  {
      super.onResume();
      if (dataObject != null) {
          String title =  dataObject.getValueForMethod(config.title);
          title = LanguageManager.getInstance().getString(title);
          Spannable text = new SpannableString(title);

          //change font
          String fontName = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
          // The theme's bar font, loaded as "<name>.otf", spans the whole title. A missing theme
          // key leaves the default font.
          if (fontName != null) {
              text.setSpan(new TypefaceSpan(getActivity().getApplicationContext(), fontName + ".otf"), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
          }
          ((AppKitActivity) getActivity()).getSupportActionBar().setTitle(text);
      } else {
          String title = "";
          if (config.title != null && config.title.length() > 0) {
              title =  config.title;
          }

          //hide title if it is unresolved variable
          if (title.contains("@dataObject.")) {
              title = "";
          }

            Spannable text = new SpannableString(LanguageManager.getInstance().getString(title));
          //change font
          String fontName = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
          if (fontName != null) {
              text.setSpan(new TypefaceSpan(getActivity().getApplicationContext(), fontName + ".otf"), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
          }
          ((AppKitActivity) getActivity()).getSupportActionBar().setTitle(text);
      }

      // The EveryAppearance policy reloads the first batch on each resume for online data.
      if(config.dataRefreshingType() == Type.OnlineData) {
          if ((config.dataArray != null) && (config.dataRefreshingPolicy() == Policy.EveryAppearance)) {
              config.dataArray.loadFirstBatch(authUi(), false);
          }
      }

  }

    /**
     * Saving here lets onLoadFinished put the list back at the same scroll position after the
     * fragment returns.
     */
    @Override
    public void onPause() {
        mListState = getListView().onSaveInstanceState();
        super.onPause();
    }

    @Override
  public void onPrepareOptionsMenu(Menu menu)
  {
    super.onPrepareOptionsMenu(menu);

    // Previously added dynamic items are removed first, so repeated preparations never duplicate
    // them.
    menu.removeGroup(GROUP_MODEL);
    menu.removeGroup(GROUP_SEARCH_BY);
    menu.removeItem(FILTER);
    menu.removeGroup(GROUP_SORT);

    int id = ID_BASE;
    if (config.supportedSearchScopes().size() > 0)
    {
      // search scopes are offered in a submenu

      SubMenu searchBySubmenu = menu.addSubMenu(GROUP_SEARCH_BY, 0, 0, LanguageManager.getInstance().getString("Search by"));
      for (SearchScope searchScope : config.supportedSearchScopes())
      {
          String title = LanguageManager.getInstance().getString(searchScope.title);
          searchBySubmenu.add(0, id++, 0, title);
      }
    }

    if (config.action != null && config.action.method != null && config.action.method.equals("presentFilterView")) {

        menu.add(0, FILTER, 0, LanguageManager.getInstance().getString("Filter"));
    }

      // The sort ID advances even for disabled options, so ID minus ID_BASE minus the scope count
      // is always the option's index. With 2 scopes and options [x disabled, y enabled], y gets
      // 1003, and 1003−1000−2 = 1 selects y.
      if(config.sortOptions.size() > 0) {
          SubMenu sortSubmenu = menu.addSubMenu(GROUP_SORT, 0, 0, LanguageManager.getInstance().getString("Sort"));

          for (SortOption sortOption : config.sortOptions) {
              if (sortOption.isEnabled()) {
                  sortSubmenu.add(0, id, 0, LanguageManager.getInstance().getString(sortOption.title));
              }
              id++;
          }
        }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    // The search item is added only when the config offers at least one search scope.
    if (config.supportedSearchScopes().size() <= 0) return;

      inflater.inflate(R.menu.menu_search, menu);

      menuItemSearch = menu.findItem(R.id.action_search);
      menuItemSearch.setIcon(AssetHolder.barButtonSearch());

    searchView = (android.support.v7.widget.SearchView) menuItemSearch.getActionView();

    searchView.setOnQueryTextListener(this);
    searchView.setOnCloseListener(this);

    TKThemeManager.applyThemeToSearchView(searchView);
    setSearchHint();

    // restore search
    if (!TextUtils.isEmpty(savedSearchText))
    {
        // setQuery with submit true runs onQueryTextSubmit, so the restored text is searched
        // again.
        menuItemSearch.expandActionView();
        searchView.setQuery(savedSearchText, true);
        if (savedSearchFocus) {
            searchView.requestFocus();
        }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // we handle the selection ourselves as there is no per popup item press callback

    int id = item.getItemId();
    int searchByCount = config.supportedSearchScopes().size();
    int sortCount = config.sortOptions.size();

      // IDs are tested in range order: fixed items below ID_BASE, then scope IDs, then sort IDs.
      // Any other ID returns false to let other handlers try.
      if (id <  ID_BASE)
      {
          if (id == FILTER) {

              presentFilterView(config.action.viewControllerId);
              return true;
          }
      }
      else if (id < ID_BASE + searchByCount)
      {
          // Changing the scope updates only the hint. The current results stay until the next
          // query is typed or submitted.
          currentSearchScopePosition  = id - ID_BASE;
          setSearchHint();
          return true;
      }
      else if (id < ID_BASE + searchByCount + sortCount)
      {
          // The ID offset maps back to the sort option's index, as explained in
          // onPrepareOptionsMenu. Setting the sort changes the array, which triggers a reload.
          SortOption sortOption = config.sortOptions.get(id - ID_BASE - searchByCount);
          config.dataArray.setSortOption(sortOption);
          return true;
      }

      return false;
  }

    IKFilterViewFragment cachedFilterViewFragment(String viewControllerId)
    {
      // The first call builds the fragment from the app's view config for this ID. Later calls
      // return the same instance, whatever ID they pass.
      if (filterViewFragment == null)
      {
          App app = (App) getActivity().getApplication();

          Fragment fragment = app.getViewConfig(viewControllerId).instantiate(getActivity());

          // The target fragment lets the filter view report filter changes back through the
          // OnFilterChangedListener methods.
          fragment.setTargetFragment(this, 0);

          filterViewFragment = (IKFilterViewFragment) fragment;
      }
      return filterViewFragment;
  }

    public void presentFilterView(String viewControllerId)
    {
       IKFilterViewFragment filterViewFragment = cachedFilterViewFragment(viewControllerId);
       filterViewFragment.show(getFragmentManager(), "filterViewFragment");
    }

    public void onFilterComplete(int count)
  {
  }

  private void updateFilterInfoText(CellDTO data)
  {
    if ((filterViewFragment != null) && (data != null) && (data.dataArray != null))
    {
        // Shows the localized "Results: %d" with the array size. It runs after each load and when
        // the filter view loads, and only once a filter fragment exists.
        String infoText = LanguageManager.getInstance().getString("Results: %d", data.dataArray.size());
      filterViewFragment.setInfoText(infoText);
    }
  }

    // IKFilterViewFragment.OnFilterChangedListener implementation

    @Override
    public void filterViewDidChangeFilter(IKFilterViewFragment filterViewFragment) {
        if(config.dataArray != null && config.dataArray.entityName() != null) {
            String predicate = filterViewFragment.predicate;
            if(predicate != null) {
                // The placeholder is replaced with the upper-cased entity name: for entity "Event"
                // it becomes "EVENT". A null predicate is passed on unchanged.
                predicate = predicate.replace("{{FILTERED_ENTITY_NAME}}", config.dataArray.entityName().toUpperCase());
            }

            config.dataArray.setFilterPredicate(new FilterPredicate(predicate));
        }
    }

    @Override
    public void filterViewDidLoadView(IKFilterViewFragment filterViewFragment) {
        updateFilterInfoText(data);
    }

    // IKRowConfig.CustomListener implementation

    @Override
    public void onCustomClick(View clickedView, View contentView) {
        // do nothing
    }

    @Override
    public void onLoaderReset(Loader<CellDTO> loader) {
    }
}
