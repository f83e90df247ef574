/*
 * Shows work streams grouped under section headers in a pinned-section list. At construction,
 * items are copied from the given list into the ArrayAdapter's own storage. getView colors header
 * rows and selected rows, and each item's type also serves as its view type, which tells the list
 * which rows to pin.
 */
package com.brilalor.android.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brilalor.android.app.model.WorkStreamSectionListItem;
import com.zenry.android.app.R;

import java.util.List;

public class SelectWorkStreamAdapter extends ArrayAdapter<WorkStreamSectionListItem> implements PinnedSectionListAdapter {
	private List<WorkStreamSectionListItem> sectionListItems;

	public SelectWorkStreamAdapter(Context context, List<WorkStreamSectionListItem> sectionListItems, int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);
		this.sectionListItems = sectionListItems;
		// Must run after sectionListItems is assigned, since it reads that field.
		generateSectionedList();
	}

	/**
	 * Each call appends every item again, so a second call duplicates all rows. Later changes to
	 * sectionListItems do not show until they are added.
	 */
	public void generateSectionedList() {
		for (WorkStreamSectionListItem workStreamSectionListItem : sectionListItems) {
			add(workStreamSectionListItem);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base getView inflates the row layout and returns the TextView at textViewResourceId,
		// already filled with the item's toString; the cast needs that view to be a TextView.
		TextView textView = (TextView) super.getView(position, convertView, parent);
		textView.setTextColor(Color.DKGRAY);
		textView.setTag(String.valueOf(position));

		WorkStreamSectionListItem sectionListItem = getItem(position);
		// type 1 is a section header
		if (sectionListItem.getType() == 1) {
			textView.setTextColor(parent.getResources().getColor(R.color.text_select_work_stream_header));
			textView.setBackgroundColor(parent.getResources().getColor(R.color.background_select_work_stream_header));
		} else {
			// Resetting to white first clears the highlight a recycled row may keep from a
			// selected item.
			textView.setBackgroundColor(parent.getResources().getColor(R.color.white));
			if (sectionListItem.isSelected()) {
				textView.setBackgroundColor(parent.getResources().getColor(R.color.text_select_work_stream_selected));
			}
		}

		return textView;
	}

	@Override
	public int getItemViewType(int position) {
		// Types must be 0 or 1 to fit within getViewTypeCount's 2.
		return getItem(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	// only section headers are pinned
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

}
