/*
 * Caches a spinner row's single name view, found below the row root on first use and reused after
 * that.
 */
package com.brilalor.android.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenry.android.app.R;

class FunctionSpinnerViewHolder {
	
	private final View view;
	
	private TextView functionNameTextView = null;
	
	public FunctionSpinnerViewHolder(View view) {
		this.view = view;
	}

	public TextView getFunctionNameTextView() {
		if (functionNameTextView == null) {
			functionNameTextView = (TextView) view.findViewById(R.id.text_view_function);
		}
		return functionNameTextView;
	}
	
}
