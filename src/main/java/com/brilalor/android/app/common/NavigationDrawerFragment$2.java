package com.brilalor.android.app.common;

class NavigationDrawerFragment$2 implements Runnable {
    final NavigationDrawerFragment fragment;

    NavigationDrawerFragment$2(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.mActionBarDrawerToggle.syncState();
    }
}
