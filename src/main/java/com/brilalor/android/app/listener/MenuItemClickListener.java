package com.brilalor.android.app.listener;

/**
 * Told which side menu row was tapped. index is the row position, or MenuFragment.INDEX_SEARCH
 * for the search box.
 */
public interface MenuItemClickListener {
    void onMenuItemClick(int index);
}
