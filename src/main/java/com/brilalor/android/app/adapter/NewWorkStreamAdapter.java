/*
 * Shows a list of work streams. Each row has an action-item count, a name and an optional goal,
 * and the rows come from a list the caller supplies and the adapter edits in place. insert and
 * remove change that list while holding a private lock, then call notifyDataSetChanged so the list
 * view redraws. getView reuses recycled rows through the NewWorkStreamViewHolder stored in each
 * row's tag.
 */
package com.brilalor.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brilalor.android.app.model.WorkStream;
import com.brilalor.android.app.util.WBUtils;
import com.zenry.android.app.R;

import java.util.List;

public class NewWorkStreamAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * This is the caller's own list reference, so insert and remove change the caller's list, and
	 * changes the caller makes show up here.
	 */
	private List<WorkStream> workStreams;
	private final Object mLock = new Object();

	public NewWorkStreamAdapter(List<WorkStream> workStreams, Context context) {
		this.workStreams = workStreams;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return workStreams.size();
	}

	@Override
	public Object getItem(int position) {
		return workStreams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * index follows List.add rules: 0 up to size inclusive. Any other value throws
	 * IndexOutOfBoundsException before notifyDataSetChanged runs.
	 */
	public void insert(WorkStream workStream, int index) {
		synchronized (mLock) {
			workStreams.add(index, workStream);
		}

		notifyDataSetChanged();
	}

	/**
	 * Removes the first element equal to workStream. If there is none, the list stays the same but
	 * the notify still runs.
	 */
	public void remove(WorkStream workStream) {
		synchronized (mLock) {
			workStreams.remove(workStream);
		}

		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		NewWorkStreamViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_new_work_stream, viewGroup, false);
			holder = new NewWorkStreamViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (NewWorkStreamViewHolder) view.getTag();
		}

		WorkStream workStream = workStreams.get(position);
		// Concatenating with "" turns the int count into a String. This makes setText take text
		// rather than treat the number as a resource id.
		holder.getAiCountTextView().setText("" + workStream.getTotalActionItemCount());
		holder.getWorkStreamNameTextView().setText(workStream.getName());

		// The goal view is set VISIBLE explicitly because a recycled row may have been GONE for an
		// earlier item with no goal.
		if (workStream.getGoal() != null && !workStream.getGoal().equals("")) {
			holder.getWorkStreamGoalTextView().setVisibility(View.VISIBLE);
			// The goal is HTML. It is converted to plain text and trimmed so markup and
			// surrounding whitespace do not show.
			String goal = WBUtils.fromHtml(workStream.getGoal()).toString().trim();
			holder.getWorkStreamGoalTextView().setText(goal);
		} else {
			holder.getWorkStreamGoalTextView().setVisibility(View.GONE);
		}

		return view;
	}

}
