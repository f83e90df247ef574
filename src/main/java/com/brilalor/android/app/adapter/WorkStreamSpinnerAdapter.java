/*
 * Supplies TeamWorkStream names to a spinner. getView fills the closed spinner from spinner_item,
 * and getDropDownView fills each row of the open list from spinner_dropdown_item. Both paths bind
 * through a WorkStreamSpinnerViewHolder kept in the row tag and show only the name. The list is
 * the caller's, held by reference and not copied.
 */
package com.brilalor.android.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.model.TeamWorkStream;
import com.zenry.android.app.R;

import java.util.List;

public class WorkStreamSpinnerAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private static final String TAG = "WorkStreamSpinnerAdapter";
	private List<TeamWorkStream> items;
	private LayoutInflater inflater;
	private int selected = 0;

	public WorkStreamSpinnerAdapter(List<TeamWorkStream> items) {
		super();
		this.items = items;
		// Uses the application-wide context from BrilaLorApplication, so this adapter needs no
		// activity.
		this.inflater = LayoutInflater.from(BrilaLorApplication.getContext());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WorkStreamSpinnerViewHolder workStreamViewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.spinner_item, null);
			workStreamViewHolder = new WorkStreamSpinnerViewHolder(convertView);
			convertView.setTag(workStreamViewHolder);
		} else {
			workStreamViewHolder = (WorkStreamSpinnerViewHolder) convertView.getTag();
		}

		TeamWorkStream workStream = items.get(position);

		workStreamViewHolder.getFunctionNameTextView().setText(workStream.getName());

		return convertView;
	}

	/**
	 * A spinner calls this for the rows of its open list and getView for the closed field, which
	 * lets each use its own layout.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		WorkStreamSpinnerViewHolder workStreamViewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.spinner_dropdown_item, null);
			workStreamViewHolder = new WorkStreamSpinnerViewHolder(convertView);
			convertView.setTag(workStreamViewHolder);
		} else {
			workStreamViewHolder = (WorkStreamSpinnerViewHolder) convertView.getTag();
		}

		TeamWorkStream workStream = items.get(position);

		workStreamViewHolder.getFunctionNameTextView().setText(workStream.getName());

		return convertView;
	}

}
