/*
 * Shows the search list with a search view in the action bar. onCreate restores the config passed
 * in by IKSearchViewConfig.instantiate, onCreateOptionsMenu builds and expands the search view and
 * routes its query and close callbacks to this fragment, collapsing that view pops the fragment
 * from the hosting TabActivity, and setListShown chooses an empty-list text depending on whether a
 * search is active.
 */
package com.talmevo.app.fts;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.fragments.base.IKListTableViewFragment;
import com.talmevo.app.themeKit.TKThemeManager;

import de.bellavo.android.util.TabActivity;

public class IKSearchViewFragment extends IKListTableViewFragment {

    private IKSearchViewConfig config;

    @Override
    public IKSearchViewConfig getConfig() {
        return config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, with its fields, across recreation of the hosting
        // activity.
        setRetainInstance(true);
        // Must run before getConfig or setListShown are used, since both read this field.
        config = getArguments().getParcelable("config");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        menuItemSearch = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItemSearch.getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        TKThemeManager.applyThemeToSearchView(searchView);

        String searchHint = LanguageManager.getInstance().getString("Search Everywhere");
        searchView.setQueryHint(searchHint);

        // The search view opens already expanded so the user can type at once.
        menuItemSearch.expandActionView();

        // A saved query is put back and submitted so its results reappear, and focus returns only
        // if the view had it before.
        if (savedSearchText != null) {
            menuItemSearch.expandActionView();
            searchView.setQuery(savedSearchText, true);
            if (savedSearchFocus) {
                searchView.requestFocus();
            }
        }

        MenuItemCompat.setOnActionExpandListener(menuItemSearch, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Collapsing the search view leaves the screen entirely; returning true lets the
                // collapse go ahead.
                dismiss();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }
        });
    }

    /**
     * Assumes the hosting activity is a TabActivity; any other host makes the cast throw
     * ClassCastException.
     */
    public void dismiss() {
        ((TabActivity)getActivity()).popFragment();
    }

    @Override
    public void setListShown(boolean shown) {
        super.setListShown(shown);

        if (getListAdapter() != null) {
            // With no rows the text says whether the search found nothing or has not started yet;
            // with rows the empty text is cleared.
            if (getListAdapter().getCount() == 0) {
                if (config.dataArray.searchIsActive()) {
                    setEmptyText(LanguageManager.getInstance().getString("No results found"));
                } else {
                    setEmptyText(LanguageManager.getInstance().getString("Please type to search"));
                }
            } else {
                setEmptyText(null);
            }

        }
    }
}
