package com.brilalor.android.app.common;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.torvozo.corelibrary.core.commons.PreferenceUtil;
import com.zenry.android.app.R;

class NavigationDrawerFragment$1 extends ActionBarDrawerToggle {
    final NavigationDrawerFragment fragment;
    final Toolbar toolbar;

    NavigationDrawerFragment$1(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, Toolbar actionToolbar) {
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

    public void onDrawerSlide(View drawerView, float slideOffset) {

        if (slideOffset < 0.6) {
        this.toolbar.setAlpha(1 - slideOffset);
    }
    }
    }
