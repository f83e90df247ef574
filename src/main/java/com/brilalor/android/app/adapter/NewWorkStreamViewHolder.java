/*
 * Holds one work-stream row and finds each of its three text views by id on first request. Each
 * one is cached, so later binds of the recycled row skip the lookup.
 */
package com.brilalor.android.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenry.android.app.R;

class NewWorkStreamViewHolder {
	private final View view;
	private TextView aiCountTextView = null;
	private TextView workStreamNameTextView = null;
	private TextView workStreamGoalTextView = null;

	public NewWorkStreamViewHolder(View view) {
		this.view = view;
	}

	/**
	 * A null field means the view has not been looked up yet. The other two getters follow the
	 * same lazy pattern.
	 */
	public TextView getAiCountTextView() {
		if (aiCountTextView == null) {
			aiCountTextView = (TextView) view.findViewById(R.id.text_view_ai_count);
		}

		return aiCountTextView;
	}

	public TextView getWorkStreamNameTextView() {
		if (workStreamNameTextView == null) {
			workStreamNameTextView = (TextView) view.findViewById(R.id.text_view_work_stream_name);
		}

		return workStreamNameTextView;
	}

	public TextView getWorkStreamGoalTextView() {
		if (workStreamGoalTextView == null) {
			workStreamGoalTextView = (TextView) view.findViewById(R.id.text_view_work_stream_goal);
		}

		return workStreamGoalTextView;
	}
}
