/*
 * Supplies TeamFunction entries to a spinner and shows each function's name. getView builds the
 * closed spinner's face from spinner_item, and getDropDownView builds the open list's entries from
 * spinner_dropdown_item. Both methods fill text_view_function through FunctionSpinnerViewHolder,
 * so both layouts must contain that id.
 */
package com.brilalor.android.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.model.TeamFunction;
import com.zenry.android.app.R;

import java.util.List;

public class FunctionSpinnerAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private final static String TAG = "FunctionSpinnerAdapter";
	
	private List<TeamFunction> items;
	
	private LayoutInflater inflater;

	/**
	 * Starts at 0; setSelected overwrites it with the given position without any range check.
	 */
	private int selected = 0;
	
	/**
	 * Inflates with the context from BrilaLorApplication.getContext() rather than an Activity. The
	 * list is kept by reference and must be non-null.
	 */
	public FunctionSpinnerAdapter(List<TeamFunction> list) {
		this.items = list;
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
		// The position doubles as the id, so ids shift if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FunctionSpinnerViewHolder viewHolder = null;
		
		if (convertView == null) {
            // initialize the view
            convertView = inflater.inflate(R.layout.spinner_item, null);
            viewHolder = new FunctionSpinnerViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // recycle the already inflated view 
            viewHolder = (FunctionSpinnerViewHolder) convertView.getTag();
        }
		
		// The widget asks only for positions from 0 to getCount() - 1.
		TeamFunction item = items.get(position);
		
		viewHolder.getFunctionNameTextView().setText(item.getName());
		
		return convertView;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		FunctionSpinnerViewHolder viewHolder = null;
		
		if (convertView == null) {
            // initialize the view
            convertView = inflater.inflate(R.layout.spinner_dropdown_item, null);
            viewHolder = new FunctionSpinnerViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // recycle the already inflated view 
            viewHolder = (FunctionSpinnerViewHolder) convertView.getTag();
        }
		
		TeamFunction item = items.get(position);
		
		viewHolder.getFunctionNameTextView().setText(item.getName());
		
		return convertView;
	}
	
	public void setSelected(int position) {
		this.selected = position;
	}

}
