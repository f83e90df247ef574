package com.brilalor.android.app.common;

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
        mContainerView = getActivity().findViewById(fragmentId);
        mActionBarDrawerToggle = new NavigationDrawerFragment$1(this, getActivity(), drawerLayout, toolbar, toolbar);

        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer,
        // per the navigation drawer design guidelines.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(mContainerView);
        }

        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new NavigationDrawerFragment$2(this));

    }

	
}
