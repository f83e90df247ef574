/*
 * Side navigation drawer that lists fixed menu entries, each built from a title and a pair of
 * inactive and active icons. A list position equals one of the INDEX_ constants and is passed
 * unchanged to the registered MenuItemClickListener, while the floating button sends INDEX_SEARCH.
 * setUp must run with the activity's DrawerLayout before closeDrawer or isSideMenuVisible, which
 * use it. A stored preference records whether the user has opened the drawer, and the drawer is
 * opened automatically only while that flag is false and the fragment is not being restored.
 */
package com.brilalor.android.app.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.PreferenceUtil;
import com.brilalor.android.app.adapter.MenuAdapter;
import com.brilalor.android.app.listener.MenuItemClickListener;
import com.brilalor.android.app.model.MenuItem;
import com.zenry.android.app.R;

import java.util.ArrayList;

public class MenuFragment extends ListFragment implements OnClickListener{
	
	/**
	 * Set well above the last list position so it can never clash with a menu entry; only the
	 * floating button sends it.
	 */
	public static final int INDEX_SEARCH = 100;
	
	/**
	 * Each value must match the position of its title in the array built in onActivityCreated,
	 * because clicks report raw positions.
	 */
	public static final int INDEX_NOTIFICATIONS = 0;
	public static final int INDEX_TODAY = 1;
	public static final int INDEX_MY_WORK = 2;
	public static final int INDEX_BOARDS = 3;
	public static final int INDEX_OBJECTIVES = 4;
	public static final int INDEX_MEETING = 5;
	public static final int INDEX_TEAMS = 6;
	public static final int INDEX_GIVEBADGE = 7;
	public static final int INDEX_SETTINGS = 8;
	public static final int INDEX_USER_RESOURCES = 9;
	public static final int INDEX_TEST = 10;

	private MenuAdapter adapter = null;
	MenuItemClickListener listener = null;
	
	ArrayList<MenuItem> items = new ArrayList<MenuItem>();
	
	private static final String KEY_USER_LEARNED_DRAWER = "key_user_learned drawer";
	View mContainerView;
	private DrawerLayout mDrawerLayout;
	ActionBarDrawerToggle mActionBarDrawerToggle;
	boolean mUserLearnedDrawer;
	int selectedItemIndex = 0;
	private boolean mFromSavedInstanceState;
	/**
	 * Both icon arrays hold 11 entries, one per title (the last, Delegated, reuses the help icons).
	 * The loop runs over titles, so the arrays must never be shorter than it.
	 */
	int[] inactiveIconIds = { R.drawable.notifications,
			R.drawable.today,
			R.drawable.my_work,
			R.drawable.boards,
			R.drawable.objectives,
			R.drawable.meetings,
			R.drawable.teams_inactive,
			R.drawable.badge, R.drawable.settings,
			R.drawable.help,
			R.drawable.help};
	
	int[] activeIconIds = { R.drawable.notifications_active,
			R.drawable.today_active,
			R.drawable.my_work_active,
			R.drawable.boards_active,
			R.drawable.objectives_active,
			R.drawable.meetings_active,
			R.drawable.teams_active,
			R.drawable.badge_active, R.drawable.settings_active,
			R.drawable.help_active,
			R.drawable.help_active};	
		
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default of true means that, with no stored value, the drawer counts as already
		// learned and is not opened automatically.
		mUserLearnedDrawer = PreferenceUtil.getBoolean(KEY_USER_LEARNED_DRAWER,
				true);

		// A restored fragment never opens the drawer by itself, whatever the preference says.
		if (savedInstanceState != null) {
			mFromSavedInstanceState = true;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_menu, null);
		View fab = view.findViewById(R.id.fab);
		fab.setOnClickListener(this);
		return view;
	}
	
	/**
	 * fragmentId names the view in the activity that holds this fragment; the drawer is opened and
	 * closed through that view. Opening the drawer hides the keyboard, saves the learned flag once
	 * and refreshes the options menu.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
		mDrawerLayout = drawerLayout;
		mContainerView = getActivity().findViewById(fragmentId);
		mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(),
				mDrawerLayout, toolbar, R.string.drawer_open,
				R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				AppUtil.hideKeyboard(mContainerView);
				if (!mUserLearnedDrawer) {
					mUserLearnedDrawer = true;
					PreferenceUtil.setBoolean(KEY_USER_LEARNED_DRAWER,
							mUserLearnedDrawer);
				}
				getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// The toolbar fades as the drawer slides: at offset 0.3 alpha becomes 0.7. From
				// 0.6 onward no update is made, so alpha stays at the last value set, just above
				// 0.4.
				if (slideOffset < 0.6)
					toolbar.setAlpha(1 - slideOffset);
			}
		};

		if (!mUserLearnedDrawer && !mFromSavedInstanceState)
			mDrawerLayout.openDrawer(mContainerView);
		mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
		// Posted to the drawer's queue so syncState runs after this setup finishes and the toggle
		// icon matches the drawer's actual state.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mActionBarDrawerToggle.syncState();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Resources resources = getResources();
		String[] titles = new String[] { 
				resources.getString(R.string.notifications),
				resources.getString(R.string.today),
				resources.getString(R.string.mywork),
				resources.getString(R.string.boards),
				resources.getString(R.string.objectives),
				resources.getString(R.string.meetings),
				resources.getString(R.string.teams), 
				resources.getString(R.string.givebadge),
				resources.getString(R.string.settings),
				resources.getString(R.string.user_resources),
				resources.getString(R.string.title_delegated)};
		// Item i pairs titles[i] with inactiveIconIds[i] and activeIconIds[i], building 11 items,
		// one per title.
		for(int i=0; i < titles.length; i++){
			items.add(new MenuItem(titles[i], resources.getDrawable(inactiveIconIds[i]), resources.getDrawable(activeIconIds[i])));
		}
		adapter = new MenuAdapter(getActivity(), items, selectedItemIndex);
		setListAdapter(adapter);
		// Applies any index set before the adapter existed.
		setSelectedItemIndex(selectedItemIndex);
		getListView().setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MenuItem item = items.get(position);
				if (listener != null) {
					// The raw position is forwarded, so it equals the matching INDEX_ constant.
					listener.onMenuItemClick(position);
				}
			}
		});
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	public void addMenuItemClickListener(MenuItemClickListener clickListener) {
		listener = clickListener;
	}
	

	/**
	 * The index is always stored, but it reaches the adapter only when one exists and the index is
	 * below items.size(). INDEX_SEARCH (100) is therefore stored without being highlighted, since
	 * it is at least 11.
	 */
	public void setSelectedItemIndex(int index) {
		selectedItemIndex = index;
		if (adapter != null && index < items.size()) {
			adapter.setSelectedItemIndex(index);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setNotifyDataSetChanged(){
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Both this and isSideMenuVisible depend on fields assigned in setUp.
	 */
	public void closeDrawer() {
		mDrawerLayout.closeDrawer(mContainerView);
	}

	public boolean isSideMenuVisible() {
		return mDrawerLayout.isDrawerOpen(mContainerView);
	}

	@Override
	public void onClick(View view) {
		// Sends the search index to the listener registered through addMenuItemClickListener.
		listener.onMenuItemClick(INDEX_SEARCH);
		
	}
}
