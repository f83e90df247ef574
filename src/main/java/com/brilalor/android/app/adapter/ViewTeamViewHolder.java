/*
 * Caches the child views of one team member row for ViewTeamAdapter. Each getter runs findViewById
 * on the wrapped row on first use and returns the stored view afterwards. The casts rely on the
 * layout using matching view types, including a NetworkImageView for the user picture.
 */
package com.brilalor.android.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zenry.android.app.R;

class ViewTeamViewHolder {
	private final View view;

	private NetworkImageView userImageView = null;
	private TextView userNameTextView = null;
	private TextView userRoleTextView = null;

	private TextView doingCountTextView = null;
	private TextView doneCountTextView = null;
	private TextView redCountTextView = null;

	private ViewGroup aiCountViewGroup = null;

	public ViewTeamViewHolder(View view) {
		super();
		this.view = view;
	}

	/**
	 * Typed as NetworkImageView because the adapter sets a default image resource on it and passes
	 * it to the request queue to load the picture.
	 */
	public NetworkImageView getUserImageView() {
		if (userImageView == null) {
			userImageView = (NetworkImageView) view.findViewById(R.id.image_view_user_pic);
		}
		return userImageView;
	}

	public TextView getUserNameTextView() {
		if (userNameTextView == null) {
			userNameTextView = (TextView) view.findViewById(R.id.text_view_user_name);
		}
		return userNameTextView;
	}

	public TextView getUserRoleTextView() {
		if (userRoleTextView == null) {
			userRoleTextView = (TextView) view.findViewById(R.id.text_view_user_role);
		}
		return userRoleTextView;
	}

	public TextView getDoingCountTextView() {
		if (doingCountTextView == null) {
			doingCountTextView = (TextView) view.findViewById(R.id.text_view_doing_count);
		}
		return doingCountTextView;
	}

	public TextView getDoneCountTextView() {
		if (doneCountTextView == null) {
			doneCountTextView = (TextView) view.findViewById(R.id.text_view_done_count);
		}
		return doneCountTextView;
	}

	public TextView getRedCountTextView() {
		if (redCountTextView == null) {
			redCountTextView = (TextView) view.findViewById(R.id.text_view_red_count);
		}
		return redCountTextView;
	}

	/**
	 * Wraps the three count texts; the adapter hides this group for pending members, which hides
	 * all three counts with it.
	 */
	public ViewGroup getAiCountViewGroup() {
		if (aiCountViewGroup == null) {
			aiCountViewGroup = (ViewGroup) view.findViewById(R.id.layout_ai_count_items);
		}
		return aiCountViewGroup;
	}
}
