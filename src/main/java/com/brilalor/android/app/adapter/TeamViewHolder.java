/*
 * Holds one team row and finds its name text view on first request, then caches it for later binds
 * of the recycled row.
 */
package com.brilalor.android.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenry.android.app.R;

class TeamViewHolder {
	private final View view;
	private TextView teamNameTextView = null;
	public TeamViewHolder(View view) {
		this.view = view;
	}
	
	
	public TextView getTeamNameTextView() {
		if (teamNameTextView == null) {
			teamNameTextView = (TextView) view.findViewById(R.id.text_view_team_name);
		}

		return teamNameTextView;
	}
}
