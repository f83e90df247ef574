/*
 * Shows WorkStream objects as rows of list_item_work_stream. Each row has the name, the action
 * item count, an optional goal and team name, a red count with its icon, and a background colour
 * picked by work stream type. insert and remove edit the list while holding mLock, then call
 * notifyDataSetChanged after releasing it. The list is the caller's own, not a copy, so those
 * edits change the caller's list too.
 */
package com.brilalor.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brilalor.android.app.model.WorkStream;
import com.zenry.android.app.R;

import java.util.List;

public class WorkStreamAdapter extends BaseAdapter {

	private Context context;
	private List<WorkStream> items;
	/**
	 * Held only around the add and remove calls in insert and remove; getCount, getItem and
	 * getView read the list without it.
	 */
	private final Object mLock = new Object();
	private LayoutInflater inflater;

	public WorkStreamAdapter(Context context, List<WorkStream> items) {
		super();
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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

	/**
	 * index must be from 0 to the list size, or List.add throws IndexOutOfBoundsException; with 3
	 * items, index 3 appends at the end.
	 */
	public void insert(WorkStream item, int index) {
		synchronized (mLock) {
			items.add(index, item);
		}
		notifyDataSetChanged();
	}

	/**
	 * Removes the first element equal to item by equals. If none matches, the list is unchanged,
	 * but observers are still notified.
	 */
	public void remove(WorkStream item) {
		synchronized (mLock) {
			items.remove(item);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WorkStreamViewHolder workStreamViewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_work_stream, null);
			workStreamViewHolder = new WorkStreamViewHolder(convertView);
			convertView.setTag(workStreamViewHolder);
		} else {
			workStreamViewHolder = (WorkStreamViewHolder) convertView.getTag();
		}

		WorkStream workStream = items.get(position);

		workStreamViewHolder.getNameTextView().setText(workStream.getName());
		// Concatenating with "" turns the count into text, so setText does not treat it as a
		// resource id.
		workStreamViewHolder.getTotalActionItemCountTextView().setText("" + workStream.getTotalActionItemCount());

		// A goal or team name that is null, empty or only whitespace hides its view; a goal of two
		// spaces is hidden.
		if (workStream.getGoal() != null && !workStream.getGoal().trim().equals("")) {
			workStreamViewHolder.getGoalTextView().setVisibility(View.VISIBLE);
			workStreamViewHolder.getGoalTextView().setText(workStream.getGoal());
		} else {
			workStreamViewHolder.getGoalTextView().setVisibility(View.GONE);
		}

		if (workStream.getTeamName() != null && !workStream.getTeamName().trim().equals("")) {
			workStreamViewHolder.getTeamNameTextView().setVisibility(View.VISIBLE);
			workStreamViewHolder.getTeamNameTextView().setText(workStream.getTeamName());
		} else {
			workStreamViewHolder.getTeamNameTextView().setVisibility(View.GONE);
		}

		// Only a red count of exactly 0 hides the number and the icon; any other value, negative
		// included, is shown.
		if (workStream.getTotalRedRegCount() == 0) {
			workStreamViewHolder.getRedCountTextView().setVisibility(View.GONE);
			workStreamViewHolder.getRedImageView().setVisibility(View.GONE);
		} else {
			workStreamViewHolder.getRedCountTextView().setText("" + workStream.getTotalRedRegCount());
			workStreamViewHolder.getRedCountTextView().setVisibility(View.VISIBLE);
			workStreamViewHolder.getRedImageView().setVisibility(View.VISIBLE);
		}

		// A null type would throw NullPointerException in this switch. Types other than these five
		// leave the background as it is.
		switch (workStream.getWorkStreamType()) {
		case RED_ACTIVITY:
			convertView.setBackgroundColor(context.getResources().getColor(R.color.ws_red));
			break;
		case WEEK_ACTIVITY:
			convertView.setBackgroundColor(context.getResources().getColor(R.color.ws_this_week));
			break;
		case ACTIVITY:
			convertView.setBackgroundColor(context.getResources().getColor(R.color.ws_activities));
			break;
		case DELEGATED_ACTIVITY:
			convertView.setBackgroundColor(context.getResources().getColor(R.color.ws_delegated));
			break;
		case PERSONAL_ACTIVITY:
			convertView.setBackgroundColor(context.getResources().getColor(R.color.ws_personal_stream));
			break;
		default:
			break;
		}

		return convertView;
	}
}
