package com.brilalor.android.app.adapter;

import android.widget.ListAdapter;

/**
 * Adapter for view.PinnedSectionListView: rows of a pinned view type are section headers, and the
 * header of the section at the top of the list stays drawn at the top while its rows scroll.
 */
public interface PinnedSectionListAdapter extends ListAdapter {

	boolean isItemViewTypePinned(int viewType);
}
