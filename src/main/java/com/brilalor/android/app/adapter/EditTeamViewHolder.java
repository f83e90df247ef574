/*
 * Holds the child views of one team member row for EditTeamAdapter. Each getter finds its view
 * below the row root on its first call and returns the cached reference after that. A recycled row
 * therefore pays for each lookup only once.
 */
package com.brilalor.android.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zenry.android.app.R;

class EditTeamViewHolder {
	
	private final View view;
	
	/**
	 * A NetworkImageView, so the adapter can give it a URL, the shared ImageLoader, and the
	 * default and error drawables.
	 */
	private NetworkImageView userImageView = null;
	
	private TextView userNameTextView = null;
	
	private TextView userRoleTextView = null;

	/**
	 * These three count views receive the doing, done and red totals as text.
	 */
	private TextView doingCountTextView = null;
	
	private TextView doneCountTextView = null;
	
	private TextView redCountTextView = null;

	public EditTeamViewHolder(View view) {
		this.view = view;
	}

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

}
