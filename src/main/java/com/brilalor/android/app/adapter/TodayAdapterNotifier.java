package com.brilalor.android.app.adapter;

/**
 * Runnable posted to the main looper that tells the Today adapter its data changed.
 */
class TodayAdapterNotifier implements Runnable {
	final TodayAdapter adapter;

	TodayAdapterNotifier(TodayAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();
	}
}
