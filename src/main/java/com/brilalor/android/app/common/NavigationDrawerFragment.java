/*
 * Holds the navigation drawer's list and ties it to a DrawerLayout and toolbar through an
 * ActionBarDrawerToggle. The activity must call setUp after onCreate has run, because setUp reads
 * the learned-drawer and restored-state flags set there, and it needs getActivity. Until the user
 * opens the drawer once, setUp opens it automatically on a fresh start, and that first opening is
 * saved in preferences. Opening or closing the drawer refreshes the options menu, and sliding it
 * fades the toolbar.
 */
package com.brilalor.android.app.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvozo.corelibrary.core.commons.PreferenceUtil;
import com.zenry.android.app.R;

public class NavigationDrawerFragment extends ListFragment {

    /**
     * DrawerToggle writes this preference with the same literal string, so the two must stay
     * equal.
     */
    private static final String KEY_USER_LEARNED_DRAWER = "key_user_learned drawer";

    ActionBarDrawerToggle mActionBarDrawerToggle;
    boolean mUserLearnedDrawer;
    private DrawerLayout mDrawerLayout;
    private View mContainerView;
    private boolean mFromSavedInstanceState;

	
	public NavigationDrawerFragment() {
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        mUserLearnedDrawer = PreferenceUtil.getBoolean(KEY_USER_LEARNED_DRAWER, false);

        if (savedInstanceState != null) {
            // Only records that state was restored, which stops setUp from opening the drawer
            // again when the activity is recreated.
            mFromSavedInstanceState = true;
        }

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView =  inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		return rootView;
	}

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mDrawerLayout = drawerLayout;
        // The id is looked up among the activity's views, not this fragment's, so it must name the
        // drawer's container there.
        mContainerView = getActivity().findViewById(fragmentId);
        // The same toolbar is passed twice: once as the toggle's toolbar, and once as the one
        // faded in onDrawerSlide.
        mActionBarDrawerToggle = new DrawerToggle(this, getActivity(), drawerLayout, toolbar, toolbar);

        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer,
        // per the navigation drawer design guidelines.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(mContainerView);
        }

        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new SyncDrawerStateRunnable(this));

    }

	
    static class DrawerToggle extends ActionBarDrawerToggle {
        final NavigationDrawerFragment fragment;
        final Toolbar toolbar;

        DrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, Toolbar actionToolbar) {
        super(activity, drawerLayout, toolbar,
                R.string.drawer_open,
        R.string.drawer_close);
        this.fragment = fragment;
        this.toolbar = actionToolbar;
        }

        public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (!fragment.mUserLearnedDrawer) {
        // The user manually opened the drawer; store this flag to prevent auto-showing
        // the navigation drawer automatically in the future.
            fragment.mUserLearnedDrawer = true;
            PreferenceUtil.setBoolean("key_user_learned drawer", fragment.mUserLearnedDrawer);
        }
            fragment.getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
        }

        public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
            fragment.getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
        }

        /**
         * Alpha is 1 minus the offset, so an offset of 0.25 gives 0.75. At 0.6 and above nothing
         * changes, so a fully open drawer leaves alpha near 0.4. Super is not called, so the
         * toggle's own slide handling is skipped.
         */
        public void onDrawerSlide(View drawerView, float slideOffset) {

            if (slideOffset < 0.6) {
            this.toolbar.setAlpha(1 - slideOffset);
        }
        }
        }

    static class SyncDrawerStateRunnable implements Runnable {
        final NavigationDrawerFragment fragment;

        SyncDrawerStateRunnable(NavigationDrawerFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * syncState sets the toggle's indicator to match whether the drawer is open at that
         * moment.
         */
        public void run() {
            this.fragment.mActionBarDrawerToggle.syncState();
        }
    }
}
