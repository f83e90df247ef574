/*
 * Keeps a row's team name view, found by id on first request and returned from the cache after
 * that.
 */
package com.brilalor.android.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenry.android.app.R;

class InviteTeamViewHolder {

	private final View view;
	
	private TextView teamNameTextView = null;
	
	
	public InviteTeamViewHolder(View view) {
		this.view = view;
	}

	public TextView getTeamNameTextView() {
		if (teamNameTextView == null) {
			teamNameTextView = (TextView) view.findViewById(R.id.text_view_team_name);
		}
		return teamNameTextView;
	}
	
}
