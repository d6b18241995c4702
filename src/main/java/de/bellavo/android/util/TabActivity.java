/*
 * Keeps one independent fragment back stack for each tab of a TabLayout and shows only the top
 * fragment of the selected tab in the content container. Subclasses call initTabBar first, then
 * addTab once per tab, which pairs each tab with a StackManager at the same list index as the
 * tab's position. Tab selection events, push/pop calls, Back and Up are all routed to the
 * StackManager of the selected tab, which detaches, attaches, adds or removes fragments by tags
 * built from the tab tag plus a stack index. Each stack change also updates the action bar Up
 * icon.
 */
package de.bellavo.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.talmevo.app.appkit.R;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.Helper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Default tabbased activity
 */
public abstract class TabActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener
{
	/**
	 * Indexed by tab position, so entry i must belong to the tab at position i; addTab keeps this
	 * by appending the manager and the tab together.
	 */
	private List<StackManager> stackManagers = new ArrayList<>();
	protected TabLayout tabLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d("TabActivity entered");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Each tab's tag list is stored under the tab tag itself, which is where addTab looks for
		// it on re-creation.
		for (StackManager stackManager : stackManagers)
		{
			outState.putStringArrayList(stackManager.tag, stackManager.getBackStackArray());
		}
		outState.putInt("selectedTabIndex", tabLayout.getSelectedTabPosition());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Initializes tabbar
	 */
	protected void initTabBar()
	{
		tabLayout = (TabLayout) findViewById(R.id.tabbar);
		tabLayout.addOnTabSelectedListener(this);
	}

	public boolean onSupportNavigateUp()
	{
		// A position of -1 means no tab is selected yet, and indexing stackManagers with it would
		// throw.
		if (stackManagers != null && tabLayout.getSelectedTabPosition() >= 0)
		{
			// At the root, where nothing can be popped, Up behaves like reselecting the tab:
			// nothing more is popped, and the root fragment's double-tap hook runs. The method
			// reports true in every case.
			if (!popFragment())
			{
				stackManagers.get(tabLayout.getSelectedTabPosition()).onTabReselected();
			}
		}
		return true;
	}

	/**
	 * Add a new tab to the tabbar
	 * @param tag tag for the tab
	 * @param title title text
	 * @param backgroundDrawable optional icon
	 * @param backgroundDrawableActive optional icon for the active state
	 * @param fragment rootFragment for the tab
	 * @param savedInstanceState saveInstance state for retrieving the backstack state
	 * @return tab object
	 */
	public TabLayout.Tab addTab(String tag, String title, Drawable backgroundDrawable, Drawable backgroundDrawableActive, Fragment fragment,
								Bundle savedInstanceState)
	{
		TabLayout.Tab tab = tabLayout.newTab();
		LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.tab_view, null);
		tab.setCustomView(linearLayout);
		if (backgroundDrawable != null && backgroundDrawableActive != null)
		{
			// States are matched in the order added, and the empty state set matches anything, so
			// the default icon must be added last or it would hide the active icon.
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[]{
				android.R.attr.state_pressed
			}, backgroundDrawableActive);
			states.addState(new int[]{
				android.R.attr.state_selected
			}, backgroundDrawableActive);
			states.addState(new int[]{
			}, backgroundDrawable);
			tab.setIcon(states);
		}
		if (title != null)
		{
			tab.setText(title);
		}
		ArrayList backStack = null;
		if (savedInstanceState != null)
		{
			backStack = savedInstanceState.getStringArrayList(tag);
		}
		// The manager is appended before the tab is added, because TabLayout selects the first tab
		// added to an empty bar and fires onTabSelected, which looks up this manager by position.
		StackManager stackManager = new StackManager(this, tag, fragment, backStack);
		stackManagers.add(stackManager);
		tabLayout.addTab(tab);
		return tab;
	}

	/**
	 * Selects the tab with the specified index
	 * @param index tab
	 */
	public void selectTab(int index)
	{
		TabLayout.Tab tab = tabLayout.getTabAt(index);
		if (tab != null)
		{
			tab.select();
		}
	}

	public int selectedTabIndex()
	{
		return tabLayout.getSelectedTabPosition();
	}

	/**
	 * Detach & attach fragment to refresh it
	 * @param fragment the fragment object
	 */
	public void refreshFragment(Fragment fragment)
	{
		stackManagers.get(tabLayout.getSelectedTabPosition()).refreshFragment(fragment);
	}

	/**
	 * Pop the current tab's backstack
	 * @return true if a fragment was popped
	 */
	public boolean popFragment()
	{
		return stackManagers.get(tabLayout.getSelectedTabPosition()).pop();
	}

	/**
	 * Push the fragment to the current tab's backstack
	 * @param fragment fragment object
	 */
	public void pushFragment(Fragment fragment)
	{
		stackManagers.get(tabLayout.getSelectedTabPosition()).push(fragment);
	}

	public void onBackPressed()
	{
		if (stackManagers != null && tabLayout.getSelectedTabPosition() >= 0)
		{
			// Leaves the activity through the default Back handling only when the current tab is
			// at its root. If no tab is selected, Back does nothing.
			if (!popFragment())
			{
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab)
	{
		stackManagers.get(tab.getPosition()).onTabSelected();
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab)
	{
		stackManagers.get(tab.getPosition()).onTabUnselected();
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab)
	{
		stackManagers.get(tab.getPosition()).onTabReselected();
	}

	/**
	 * Manage backstack for one tab
	 */
	private class StackManager
	{
		String tag;
		TabActivity activity;
		Fragment fragment;
		Stack<String> backStack;

		/**
		 * Removes fragments still registered under "tag0", "tag1", ... from a restored stack and
		 * then empties the stack. The tab therefore starts again from its root fragment when it is
		 * first selected.
		 */
		public StackManager(TabActivity activity, String tag, Fragment fragment, List<String> backStack)
		{
			this.activity = activity;
			this.tag = tag;
			this.fragment = fragment;
			this.backStack = new Stack<>();
			if (backStack != null)
			{
				this.backStack.addAll(backStack);
			}
			for (int i = 0; i < this.backStack.size(); i++)
			{
				String _tag = this.tag + String.valueOf(i);
				Fragment _fragment = getSupportFragmentManager().findFragmentByTag(_tag);
				if (_fragment != null)
				{
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.remove(_fragment);
					ft.commit();
				}
			}
			// Flushes the removals now so the tags are free before onTabSelected adds the root
			// fragment under the first tag again.
			getSupportFragmentManager().executePendingTransactions();
			this.backStack.clear();
		}

		/**
		 * Initialize backstack for the current root view
		 */
		public void onTabSelected()
		{
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// On first selection the root fragment is added with index 0, for example "home0" for
			// tag "home". On later selections the top fragment detached by onTabUnselected is
			// reattached.
			if (backStack.empty())
			{
				String _tag = tag + String.valueOf(backStack.size());
				backStack.add(_tag);
				ft.add(R.id.content_view_container, fragment, _tag);
			} else
			{
				ft.attach(getSupportFragmentManager().findFragmentByTag(backStack.lastElement()));
			}
			ft.commit();
			handleBackButtonState();
		}

		public void onTabUnselected()
		{
			if (!backStack.empty())
			{
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.detach(getSupportFragmentManager().findFragmentByTag(backStack.lastElement()));
				ft.commit();
			}
		}

		public void onTabReselected()
		{
			while (pop()) ;
			Fragment _fragment = getSupportFragmentManager().findFragmentByTag(backStack.lastElement());
			try
			{
				Method method = _fragment.getClass().getMethod("tabBarItemDoubleTapped");
				method.invoke(_fragment);
			} catch (Exception ex)
			{}
		}

		/**
		 * Push the given fragment onto the backstack for the current root view
		 */
		public void push(Fragment fragment)
		{
			if (getSupportFragmentManager() != null && fragment != null)
			{
				// Runs pending commits first so a fragment added by a recent transaction can be
				// found by its tag before it is detached.
				getSupportFragmentManager().executePendingTransactions();
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.detach(getSupportFragmentManager().findFragmentByTag(backStack.lastElement()));
				// The new tag uses the current stack size, so with stack ["home0"] the pushed
				// fragment becomes "home1". The previous top is detached, not removed, so it can
				// be reattached by pop.
				String _tag = tag + String.valueOf(backStack.size());
				backStack.add(_tag);
				ft.add(R.id.content_view_container, fragment, _tag);
				ft.commit();
				handleBackButtonState();
			}
		}

		public boolean pop()
		{
			boolean isPopped = true;
			// The root entry is never popped. With one entry this returns false, which callers use
			// to fall back to the default Back or reselect behavior.
			if (backStack.size() > 1)
			{
				Fragment discardFragment = getSupportFragmentManager().findFragmentByTag(backStack.pop());
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				ft.remove(discardFragment);
				// Removing the old top and reattaching the new top in one transaction changes the
				// visible fragment in a single step.
				ft.attach(getSupportFragmentManager().findFragmentByTag(backStack.lastElement()));
				ft.commit();
				handleBackButtonState();
			} else
			{
				isPopped = false;
			}
			return isPopped;
		}

		public ArrayList<String> getBackStackArray()
		{
			// Copies into an ArrayList because Bundle.putStringArrayList requires that type.
			ArrayList<String> backStackArray = new ArrayList<>();
			backStackArray.addAll(backStack);
			return backStackArray;
		}

		/**
		 * Detach & attach fragment to refresh it
		 * @param fragment the fragment object
		 */
		public void refreshFragment(Fragment fragment)
		{
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Detaching and reattaching in the same transaction makes the fragment rebuild its
			// view.
			ft.detach(fragment);
			ft.attach(fragment);
			ft.commit();
		}

		public void handleBackButtonState()
		{
			// Reads the selected tab's manager rather than this one, so the icon reflects
			// whichever stack is visible.
			if (activity.stackManagers != null && activity.tabLayout.getSelectedTabPosition() >= 0)
			{
				StackManager stackManager = activity.stackManagers.get(activity.tabLayout.getSelectedTabPosition());
				boolean display = stackManager.backStack.size() > 1;
				ActionBar actionBar = getSupportActionBar();
				// The Up button is always shown; only its icon changes, to the back image when the
				// stack is deeper than the root, and to the app icon otherwise.
				actionBar.setDisplayShowHomeEnabled(true);
				actionBar.setDisplayHomeAsUpEnabled(true);
				if (display)
				{
					actionBar.setHomeAsUpIndicator(AssetHolder.getBackButtonImage());
				}
				else
				{
					Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
					// The app icon is scaled to a 30 dp square so it fits the action bar.
					b = Bitmap.createScaledBitmap(b, Helper.dipToPx(30), Helper.dipToPx(30), false);
					actionBar.setHomeAsUpIndicator(new BitmapDrawable(getResources(), b));
				}
			}
		}
	}
}
