/*
 * Caches the child views of a work stream row for WorkStreamAdapter. Each getter searches the row
 * with findViewById on first use and returns the stored view afterwards. The casts rely on the
 * layout using matching view types.
 */
package com.brilalor.android.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenry.android.app.R;

class WorkStreamViewHolder {
	private final View view;

	private TextView nameTextView = null;
	private TextView totalActionItemCountTextView = null;
	private ImageView dragImageView = null;
	private TextView goalTextView = null;
	private TextView teamNameTextView = null;

	private TextView redCountTextView = null;
	private ImageView redImageView = null;

	public WorkStreamViewHolder(View view) {
		super();
		this.view = view;
	}

	public TextView getNameTextView() {
		if (nameTextView == null) {
			nameTextView = (TextView) view.findViewById(R.id.list_item_work_stream_name);
		}
		return nameTextView;
	}

	public TextView getTotalActionItemCountTextView() {
		if (totalActionItemCountTextView == null) {
			totalActionItemCountTextView = (TextView) view.findViewById(R.id.list_item_work_stream_ai_count);
		}
		return totalActionItemCountTextView;
	}

	public TextView getGoalTextView() {
		if (goalTextView == null) {
			goalTextView = (TextView) view.findViewById(R.id.list_item_work_stream_goal);
		}
		return goalTextView;
	}

	public TextView getTeamNameTextView() {
		if (teamNameTextView == null) {
			teamNameTextView = (TextView) view.findViewById(R.id.list_item_work_stream_team_name);
		}
		return teamNameTextView;
	}

	/**
	 * The adapter shows or hides this text together with the red icon below, so the two ids must
	 * be on the same row layout.
	 */
	public TextView getRedCountTextView() {
		if (redCountTextView == null) {
			redCountTextView = (TextView) view.findViewById(R.id.list_item_work_stream_ai_red_count);
		}
		return redCountTextView;
	}

	public ImageView getRedImageView() {
		if (redImageView == null) {
			redImageView = (ImageView) view.findViewById(R.id.list_item_work_stream_ai_red_image);
		}
		return redImageView;
	}
}
