/*
 * Binds a list of ActionItemWSListInfo records to rows of an AdapterView. getView reuses a
 * recycled row when one is passed in, reading its cached ActionItemListViewHolder from the view
 * tag, then sets each row element's text, visibility, color or icon from the item at that
 * position. updateActionItems swaps the backing list on the main thread, and setPersonal changes
 * whether assignee names appear; setPersonal does not call notifyDataSetChanged, so it only
 * affects rows drawn afterwards.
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
import com.brilalor.android.app.model.ActionItemWSListInfo;
import com.brilalor.android.app.model.PriorityType;
import com.brilalor.android.app.model.RagType;
import com.brilalor.android.app.model.StateType;
import com.zenry.android.app.R;

import java.util.List;

public class ActionItemListAdapter extends BaseAdapter {

	private Activity activity = null;
	private LayoutInflater inflater = null;
	private List<ActionItemWSListInfo> actionItems = null;
	private Handler handler = null;
	private int selfId = 0;
	/**
	 * Compared against "red_flags" in getView to decide whether the red marker may show; it must
	 * be non-null because equals is called on it.
	 */
	private String workStreamType = "";
	private boolean isPersonal = false;

	public ActionItemListAdapter(Activity activity, Handler handler, List<ActionItemWSListInfo> actionItems,
                                 String workStreamType) {

		this.activity = activity;
		this.actionItems = actionItems;
		this.handler = handler;
		// The cast requires the activity's application to be a BrilaLorApplication; any other
		// type throws ClassCastException here.
		this.selfId = ((BrilaLorApplication)activity.getApplication()).getProfile().getId();
		this.workStreamType =workStreamType;
		inflater = LayoutInflater.from(this.activity);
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
		// Ids are plain positions, so an id names a row slot rather than a particular action item
		// once the list changes.
		return position;
	}
	// notify data set changed from main thread
	public void updateActionItems(List<ActionItemWSListInfo> actionItems) {

		// The list swap and the refresh are both posted to the main looper, so callers on any
		// thread can use this.
		final List<ActionItemWSListInfo> newActionItems = actionItems;
		Handler mainLooperThreadHandler = new Handler(Looper.getMainLooper());
		mainLooperThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				// The assignment runs inside the posted runnable, so the swap and
				// notifyDataSetChanged happen in one main-thread step with no redraw in between.
				ActionItemListAdapter.this.actionItems = newActionItems;
				notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        ActionItemListViewHolder holder = null;
		// A null convertView means there is no row to recycle, so one is inflated and given a new
		// holder as its tag; later recycles then skip the view lookups.
		if (convertView == null) {

            convertView = inflater.inflate(R.layout.list_item_action_item_ws_container, null);
            holder = new ActionItemListViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {

            holder =(ActionItemListViewHolder)convertView.getTag();
		}

        ActionItemWSListInfo actionItem = actionItems.get(position);

		// Rows are recycled, so each branch below sets both visibility and content; leaving either
		// out would show values from the item the view displayed before.
		if (actionItem.getActivityDueDate() == null) {

			holder.getDueDateTextView().setVisibility(View.GONE);
		}
		else {

			holder.getDueDateTextView().setVisibility(View.VISIBLE);
            holder.getDueDateTextView().setText(actionItem.getActivityDueDate());
			long dueDate = actionItem.getActualDueDate();

			// Both values are in seconds, since getActualDueDate is compared with the current time
			// divided by 1000. With now = 1,000,000 s, yesterday is 913,600, so a due date of
			// 900,000 gets the expired color and 950,000 the normal one; a date must be more than
			// a day past to be marked expired.
			long currentDate = System.currentTimeMillis()/1000;
			long yesterday = currentDate - 86400; //24 * 60 * 60
			if (dueDate < yesterday) {

                holder.getDueDateTextView().setTextColor(
                        activity.getResources().getColor(R.color.ai_due_date_expired));
			}
			else {

                holder.getDueDateTextView().setTextColor(
                        activity.getResources().getColor(R.color.ai_due_date_normal));
			}
		}

        holder.getPriorityImageView().setVisibility(View.VISIBLE);
		// Only the two priority levels get an icon and any other value hides the image, which is
		// why the image is first made visible again for recycled rows.
		if (actionItem.getPriority() == PriorityType.HIGH_PRIORITY.getValue()) {

            holder.getPriorityImageView().setImageResource(R.drawable.list_highpriority);

		}
		else if (actionItem.getPriority() == PriorityType.PRIORITY.getValue()) {

            holder.getPriorityImageView().setImageResource(R.drawable.list_priority);

		}
        else {

            holder.getPriorityImageView().setVisibility(View.GONE);
        }

        holder.getDescriptionTextView().setText(actionItem.getDescription());
		if (actionItem.getName().equals("") || isPersonal) {

            holder.getAssigneeTextView().setVisibility(View.GONE);
        }
        else  {

            holder.getAssigneeTextView().setVisibility(View.VISIBLE);
            holder.getAssigneeTextView().setText(actionItem.getName());
        }
		
		// The red marker shows only when the item's rag equals RED and the list is not the
		// "red_flags" work stream.
		if (workStreamType.equals("red_flags") || actionItem.getRag() != RagType.RED.getValue()) {

            holder.getRedImageView().setVisibility(View.GONE);
        }
        else {

            holder.getRedImageView().setVisibility(View.VISIBLE);
        }

        if (actionItem.getTotalComments() > 0) {

            holder.getCommentCountTextView().setVisibility(View.VISIBLE);
            // Concatenating with "" passes a String; TextView.setText(int) would instead look the
            // count up as a string resource id.
            holder.getCommentCountTextView().setText("" + actionItem.getTotalComments());
            holder.getCommentImageView().setVisibility(View.VISIBLE);
        }
        else {

            holder.getCommentCountTextView().setVisibility(View.GONE);
            holder.getCommentImageView().setVisibility(View.GONE);
        }

        if (actionItem.getTotalAttachments() > 0) {

            holder.getAttachmentCountTextView().setVisibility(View.VISIBLE);
            holder.getAttachmentCountTextView().setText("" + actionItem.getTotalAttachments());
            holder.getAttachmentImageView().setVisibility(View.VISIBLE);

		}
        else {

            holder.getAttachmentCountTextView().setVisibility(View.GONE);
            holder.getAttachmentImageView().setVisibility(View.GONE);
        }

		// Only these four states set a drawable; any other value leaves the image as inflated or
		// as last set for the item the recycled view showed.
		if (actionItem.getState() == StateType.DOING.getValue()) {


            holder.getStateImageView().setImageResource(R.drawable.doing_blue);

		}
		else if (actionItem.getState() == StateType.PAUSE.getValue()) {

            holder.getStateImageView().setImageResource(R.drawable.pause_blue);
		}
		else if (actionItem.getState() == StateType.NEXT.getValue()) {

            holder.getStateImageView().setImageResource(R.drawable.next_grey);
		}
		else if (actionItem.getState() == StateType.DONE.getValue()) {

            holder.getStateImageView().setImageResource(R.drawable.done_blue);
		}

		return convertView;
	}

	public void setPersonal(boolean isPersonal) {

		this.isPersonal = isPersonal;
	}

}
