package com.brilalor.android.app.adapter;

import com.brilalor.android.app.model.TeamMember;

import java.util.List;

/**
 * Runnable posted to the main looper that hands the team adapter its new list and tells it the data changed.
 */
class ViewTeamAdapterNotifier implements Runnable {
	final ViewTeamAdapter adapter;
	final List<TeamMember> teamMembers;

	ViewTeamAdapterNotifier(ViewTeamAdapter adapter, List<TeamMember> teamMembers) {
		this.adapter = adapter;
		this.teamMembers = teamMembers;
	}

	@Override
	public void run() {
		adapter.teamMembers = teamMembers;
		adapter.notifyDataSetChanged();
	}
}
