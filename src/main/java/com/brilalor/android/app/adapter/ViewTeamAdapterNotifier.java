package com.brilalor.android.app.adapter;

/**
 * Runnable posted to the main looper that tells the team adapter its data changed.
 */
class ViewTeamAdapterNotifier implements Runnable {
	final ViewTeamAdapter adapter;

	ViewTeamAdapterNotifier(ViewTeamAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();
	}
}
