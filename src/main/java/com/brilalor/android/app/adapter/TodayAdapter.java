/*
 * Feeds MyActionItem objects to a list view, one row per item. Each row is inflated from
 * list_item_action_item_today_container and filled through a TodayViewHolder kept in the row's
 * tag. getCount, getItem and getView read the actionItems field directly on each call.
 * updateActionItems replaces that field only later, inside a TodayAdapterNotifier that runs on the
 * main looper and then calls notifyDataSetChanged. Team names are fetched from the application
 * object by work stream id while a row is bound.
 */
package com.brilalor.android.app.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.model.MyActionItem;
import com.brilalor.android.app.model.PriorityType;
import com.brilalor.android.app.model.RagType;
import com.brilalor.android.app.model.StateType;
import com.zenry.android.app.R;

import java.util.List;

public class TodayAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = "TodayAdapter";
	private Activity activity;
	/**
	 * Package-private so TodayAdapterNotifier can replace it. The caller's list is held by
	 * reference, not copied, and is read again at each getCount or getView call.
	 */
	List<MyActionItem> actionItems;
	private LayoutInflater inflater;
	/**
	 * Cast from activity.getApplication() in the constructor, which throws ClassCastException
	 * unless the activity runs under BrilaLorApplication.
	 */
	private BrilaLorApplication application;

	/**
	 * Keeps a reference to the caller's list without copying it. The list swap and the change
	 * notification are posted to the main looper, so they always run on the main thread, whichever
	 * thread calls this.
	 */
	public void updateActionItems(List<MyActionItem> actionItems) {
		// Runnables posted to one looper run in the order they were posted, so when calls overlap,
		// the list from the latest call is the one left in place.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new TodayAdapterNotifier(this, actionItems));
	}

	public TodayAdapter(Activity activity, List<MyActionItem> actionItems) {
		super();
		this.activity = activity;
		this.actionItems = actionItems;
		this.application = (BrilaLorApplication) activity.getApplication();
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return actionItems.size();
	}

	@Override
	public Object getItem(int position) {
		return actionItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so the same item gets a different id after the list is swapped
		// or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TodayViewHolder actionItemViewHolder;
		MyActionItem actionItem = actionItems.get(position);

		// Only a freshly inflated row gets a new holder; a recycled convertView brings its holder
		// in its tag. For that reason each setter below handles both the shown and the hidden
		// case, clearing what the previous item left on the row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_action_item_today_container, null);
			actionItemViewHolder = new TodayViewHolder(convertView);
			convertView.setTag(actionItemViewHolder);
		} else {
			actionItemViewHolder = (TodayViewHolder) convertView.getTag();
		}

		// The icon is made visible first because a recycled row may have it hidden; any priority
		// other than the two known values hides it again.
		actionItemViewHolder.getPriorityImageView().setVisibility(View.VISIBLE);
		if (actionItem.getPriority() == PriorityType.HIGH_PRIORITY.getValue()) {
			actionItemViewHolder.getPriorityImageView().setImageResource(R.drawable.list_highpriority);
		} else if (actionItem.getPriority() == PriorityType.PRIORITY.getValue()) {
			actionItemViewHolder.getPriorityImageView().setImageResource(R.drawable.list_priority);
		} else {
			actionItemViewHolder.getPriorityImageView().setVisibility(View.GONE);
		}

		actionItemViewHolder.getDescriptionTextView().setText(actionItem.getDescription());

		// The name shows only when a work stream is set and its name is not the empty string.
		if (actionItem.getWorkStream() != null && !actionItem.getWorkStream().getName().equals("")) {
			actionItemViewHolder.getWorkStreamNameTextView().setVisibility(View.VISIBLE);
			actionItemViewHolder.getWorkStreamNameTextView().setText(actionItem.getWorkStream().getName());
		} else {
			actionItemViewHolder.getWorkStreamNameTextView().setVisibility(View.GONE);
		}

		// Same test as above. The separator and the team name appear together, and only when the
		// application returns a non-null team name for the work stream id, so the separator never
		// shows without a team name.
		if (actionItem.getWorkStream() != null && !actionItem.getWorkStream().getName().equals("")) {

			String teamName = application.getTeamNameByWorkStreamId(actionItem.getWorkStream().getId());

			if (teamName != null) {
				actionItemViewHolder.getSeparatorTextView().setVisibility(View.VISIBLE);
				actionItemViewHolder.getTeamNameTextView().setVisibility(View.VISIBLE);
				actionItemViewHolder.getTeamNameTextView().setText(teamName);
			} else {
				actionItemViewHolder.getSeparatorTextView().setVisibility(View.GONE);
				actionItemViewHolder.getTeamNameTextView().setVisibility(View.GONE);
			}

		} else {
			actionItemViewHolder.getSeparatorTextView().setVisibility(View.GONE);
			actionItemViewHolder.getTeamNameTextView().setVisibility(View.GONE);
		}

		if (actionItem.getRag() == RagType.RED.getValue()) {
			actionItemViewHolder.getRedImageView().setVisibility(View.VISIBLE);
		} else {
			actionItemViewHolder.getRedImageView().setVisibility(View.GONE);
		}

		// A count of zero or less hides both the number and its icon; with 3 comments the text is
		// "3". Concatenating with "" makes the int a string, since setText(int) would treat it as
		// a resource id.
		if (actionItem.getTotalComments() > 0) {
			actionItemViewHolder.getCommentCountTextView().setVisibility(View.VISIBLE);
			actionItemViewHolder.getCommentCountTextView().setText("" + actionItem.getTotalComments());
			actionItemViewHolder.getCommentImageView().setVisibility(View.VISIBLE);
		} else {
			actionItemViewHolder.getCommentCountTextView().setVisibility(View.GONE);
			actionItemViewHolder.getCommentImageView().setVisibility(View.GONE);
		}

		if (actionItem.getTotalAttachments() > 0) {
			actionItemViewHolder.getAttachmentCountTextView().setVisibility(View.VISIBLE);
			actionItemViewHolder.getAttachmentCountTextView().setText("" + actionItem.getTotalAttachments());
			actionItemViewHolder.getAttachmentImageView().setVisibility(View.VISIBLE);
		} else {
			actionItemViewHolder.getAttachmentCountTextView().setVisibility(View.GONE);
			actionItemViewHolder.getAttachmentImageView().setVisibility(View.GONE);
		}

		if (actionItem.getState() == StateType.DOING.getValue()) {
			actionItemViewHolder.getStateImageView().setImageResource(R.drawable.doing_blue);
		} else if (actionItem.getState() == StateType.PAUSE.getValue()) {
			actionItemViewHolder.getStateImageView().setImageResource(R.drawable.pause_blue);
		} else if (actionItem.getState() == StateType.NEXT.getValue()) {
			actionItemViewHolder.getStateImageView().setImageResource(R.drawable.next_grey);
		} else if (actionItem.getState() == StateType.DONE.getValue()) {
			actionItemViewHolder.getStateImageView().setImageResource(R.drawable.done_blue);
		}

		return convertView;
	}
}
