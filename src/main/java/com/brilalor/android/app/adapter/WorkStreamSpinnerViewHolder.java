/*
 * Caches the single name text view of a spinner row: it is looked up by text_view_function on
 * first request and reused after that.
 */
package com.brilalor.android.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenry.android.app.R;

class WorkStreamSpinnerViewHolder {
	private final View view;

	private TextView functionNameTextView = null;

	public WorkStreamSpinnerViewHolder(View view) {
		super();
		this.view = view;
	}

	public TextView getFunctionNameTextView() {
		if (functionNameTextView == null) {
			functionNameTextView = (TextView) view.findViewById(R.id.text_view_function);
		}
		return functionNameTextView;
	}
}
