package com.brilalor.android.app.adapter;

import com.brilalor.android.app.model.MyActionItem;

import java.util.List;

/**
 * Runnable posted to the main looper that hands the Today adapter its new list and tells it the data changed.
 */
class TodayAdapterNotifier implements Runnable {
	final TodayAdapter adapter;
	final List<MyActionItem> actionItems;

	TodayAdapterNotifier(TodayAdapter adapter, List<MyActionItem> actionItems) {
		this.adapter = adapter;
		this.actionItems = actionItems;
	}

	@Override
	public void run() {
		adapter.actionItems = actionItems;
		adapter.notifyDataSetChanged();
	}
}
