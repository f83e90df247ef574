/*
 * Binds MyActionItem objects to list rows through BaseAdapter. A row is inflated only when none is
 * recycled; its child views are cached in a ViewHolder kept in the row's tag. Each bind rewrites
 * the due date label and color, priority icon, description, work stream name, red marker, comment
 * and attachment counts, state icon and a sub-action marker from the item at that position.
 * updateActionItems hands the new list to the main looper, where the swap and the observer
 * notification happen together on the UI thread.
 */
package com.brilalor.android.app.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalor.android.app.model.MyActionItem;
import com.brilalor.android.app.model.PriorityType;
import com.brilalor.android.app.model.RagType;
import com.brilalor.android.app.model.StateType;
import com.brilalor.android.app.model.WBMonth;
import com.zenry.android.app.R;

import java.util.Calendar;
import java.util.List;

public class MyWorkAdapter extends BaseAdapter {

    private static final String TAG = MyWorkAdapter.class.getSimpleName();
    private Activity activity;
    /**
     * Swapped whole by updateActionItems; getCount, getItem and getView all index into it, so a
     * null list would fail on first use.
     */
    private List<MyActionItem> actionItems;
    private LayoutInflater inflater;

    public MyWorkAdapter(Activity activity, List<MyActionItem> actionItems) {
        super();
        this.activity = activity;
        // The list is kept by reference, so changes the caller makes to it show up at the next
        // redraw without any notification.
        this.actionItems = actionItems;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * The list reference changes on the main thread, just before notifyDataSetChanged, which also
     * runs on the main thread, so a background thread may call this.
     */
    public void updateActionItems(final List<MyActionItem> updatedItems) {
        // Posting keeps the assignment and notifyDataSetChanged on the UI thread, where the list
        // view reads the adapter; successive calls run in the order they were posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                actionItems = updatedItems;
                notifyDataSetChanged();
            }
        });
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
        // Row ids are just positions, so across updates they follow the slot, not the item.
        return position;
    }


    @Override
    public View getView(int position, View rowView, ViewGroup parent) {

        MyActionItem actionItem = actionItems.get(position);
        ViewHolder holder = null;

        // Because views are recycled, each attribute below is set or hidden explicitly; otherwise
        // a reused row would keep the prior item's values.
        if (rowView == null) {

            // Inflated with a null parent, so the row is not attached here; the list view adds the
            // returned view itself.
            rowView = inflater.inflate(R.layout.list_item_action_item_container, null);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Zero stands for no due date and hides the label.
        if (actionItem.getDueDate() == 0) {
            holder.getDueDateTextView().setVisibility(View.GONE);
        } else {
            holder.getDueDateTextView().setVisibility(View.VISIBLE);
            // Converts seconds to milliseconds; the long literal 1000L prevents int overflow, e.g.
            // 1,600,000,000 s gives 1,600,000,000,000 ms.
            long milliseconds = actionItem.getDueDate() * 1000L;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliseconds);
            // Calendar months run 0 to 11 in the default time zone, and that zero-based value goes
            // straight to WBMonth.valueOf.
            int month = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            String dueDate = WBMonth.valueOf(month).getMonth() + " " + dayOfMonth;
            holder.getDueDateTextView().setText(dueDate);
            // Current time in seconds minus one day (86,400 s). The date shows the expired color
            // only once it is over a day late: at now = 2,000,086,400 the limit is 2,000,000,000,
            // so 1,999,999,999 counts as expired and 2,000,000,000 does not.
            long nowInDays = (System.currentTimeMillis() / 1000) - (24 * 60 * 60);
            if (actionItem.getDueDate() < nowInDays) {
                holder.getDueDateTextView().setTextColor(activity.getResources().getColor(R.color.ai_due_date_expired));
            } else {
                holder.getDueDateTextView().setTextColor(activity.getResources().getColor(R.color.ai_due_date_normal));
            }
        }

        // Restored to visible before the check, since the recycled row may have hidden it.
        holder.getPriorityImageView().setVisibility(View.VISIBLE);
        if (actionItem.getPriority() == PriorityType.HIGH_PRIORITY.getValue()) {
            holder.getPriorityImageView().setImageResource(R.drawable.list_highpriority);
        } else if (actionItem.getPriority() == PriorityType.PRIORITY.getValue()) {
            holder.getPriorityImageView().setImageResource(R.drawable.list_priority);
        } else {
            holder.getPriorityImageView().setVisibility(View.GONE);
        }

        holder.getDescriptionTextView().setText(actionItem.getDescription());

        // The work stream must be non-null and its name non-empty; getName() is called directly,
        // so a work stream whose name is null would throw here.
        if (actionItem.getWorkStream() != null && !actionItem.getWorkStream().getName().equals(""))    {
            holder.getWorkStreamNameTextView().setVisibility(View.VISIBLE);
            holder.getWorkStreamNameTextView().setText(actionItem.getWorkStream().getName());
        } else {
            holder.getWorkStreamNameTextView().setVisibility(View.GONE);
        }

        // Only the red RAG value shows the marker; every other value hides it.
        if (actionItem.getRag() == RagType.RED.getValue())  {
            holder.getRedImageView().setVisibility(View.VISIBLE);
        } else {
            holder.getRedImageView().setVisibility(View.GONE);
        }

        if (actionItem.getTotalComments() > 0)  {
            holder.getCommentCountTextView().setVisibility(View.VISIBLE);
            // The count is concatenated into a String on purpose; setText(int) would read it as a
            // resource id.
            holder.getCommentCountTextView().setText(""+actionItem.getTotalComments());
            holder.getCommentImageView().setVisibility(View.VISIBLE);
        } else {
            holder.getCommentCountTextView().setVisibility(View.GONE);
            holder.getCommentImageView().setVisibility(View.GONE);
        }

        if (actionItem.getTotalAttachments() > 0)    {
            holder.getAttachmentCountTextView().setVisibility(View.VISIBLE);
            // Same rule as for comments: a zero or negative attachment count hides both the count
            // and its icon.
            holder.getAttachmentCountTextView().setText(""+actionItem.getTotalAttachments());
            holder.getAttachmentImageView().setVisibility(View.VISIBLE);
        } else {
            holder.getAttachmentCountTextView().setVisibility(View.GONE);
            holder.getAttachmentImageView().setVisibility(View.GONE);
        }

        // The state icon is chosen from four known states.
        if (actionItem.getState() == StateType.DOING.getValue())    {
            holder.getStateImageView().setImageResource(R.drawable.doing_blue);
        } else if (actionItem.getState() == StateType.PAUSE.getValue())   {
            holder.getStateImageView().setImageResource(R.drawable.pause_blue);
        } else if (actionItem.getState() == StateType.NEXT.getValue())   {
            holder.getStateImageView().setImageResource(R.drawable.next_grey);
        } else if (actionItem.getState() == StateType.DONE.getValue())   {
            holder.getStateImageView().setImageResource(R.drawable.done_blue);
        }

        String parentId = actionItem.getParent();
        // The sub-action marker appears when the parent id is non-empty and is not the literal
        // text "null", which is treated as no parent.
        if (!TextUtils.isEmpty(parentId) && !parentId.equals("null"))   {
            holder.getSubActionImageView().setVisibility(View.VISIBLE);
        } else {
            holder.getSubActionImageView().setVisibility(View.GONE);
        }

        return rowView;
    }

    /**
     * Getters look up their child on first use and cache it, so each inflated row pays for
     * findViewById once.
     */
    static class ViewHolder {
        private final View view;
        private TextView dueDateTextView = null;
        private ImageView priorityImageView = null;
        private TextView descriptionTextView = null;
        private TextView workStreamNameTextView = null;
        private ImageView redImageView = null;
        private TextView commentCountTextView = null;
        private TextView attachmentCountTextView = null;
        private ImageView attachmentImageView = null;
        private ImageView commentImageView = null;
        private ImageView stateImageView = null;
        private ImageView subActionImageView = null;
        private RelativeLayout statusLayout = null;

        public ViewHolder(View view) {
            this.view = view;
        }

        public TextView getDueDateTextView() {
            if (dueDateTextView == null) {
                dueDateTextView = (TextView) view.findViewById(R.id.list_item_ai_activity_due_date);
            }
            return dueDateTextView;
        }

        public ImageView getPriorityImageView() {
            if (priorityImageView == null) {
                priorityImageView = (ImageView) view.findViewById(R.id.list_item_ai_priority_image);
            }
            return priorityImageView;
        }

        public TextView getDescriptionTextView() {
            if (descriptionTextView == null) {
                descriptionTextView = (TextView) view.findViewById(R.id.list_item_ai_description);
            }
            return descriptionTextView;
        }

        public TextView getWorkStreamNameTextView() {
            if (workStreamNameTextView == null) {
                workStreamNameTextView = (TextView) view.findViewById(R.id.list_item_ai_work_stream);
            }
            return workStreamNameTextView;
        }

        public ImageView getRedImageView() {
            if (redImageView == null) {
                redImageView = (ImageView) view.findViewById(R.id.list_item_ai_red_image);
            }
            return redImageView;
        }

        public TextView getCommentCountTextView()   {
            if (commentCountTextView == null)   {
                commentCountTextView = (TextView)view.findViewById(R.id.list_item_ai_comment_count);
            }
            return commentCountTextView;
        }

        public ImageView getCommentImageView()   {
            if (commentImageView == null)   {
                commentImageView = (ImageView)view.findViewById(R.id.list_item_ai_comment_image);
            }
            return commentImageView;
        }

        public TextView getAttachmentCountTextView()  {
            if (attachmentCountTextView == null)    {
                attachmentCountTextView = (TextView)view.findViewById(R.id.list_item_ai_attachment_count);
            }
            return attachmentCountTextView;
        }

        public ImageView getAttachmentImageView()   {
            if (attachmentImageView == null)    {
                attachmentImageView = (ImageView)view.findViewById(R.id.list_item_ai_attachment_image);
            }
            return attachmentImageView;
        }

        public ImageView getStateImageView()    {
            if (stateImageView == null) {
                stateImageView = (ImageView)view.findViewById(R.id.list_item_ai_state_image);
            }
            return stateImageView;
        }

        public ImageView getSubActionImageView()    {
            if (subActionImageView == null) {
                subActionImageView = (ImageView)view.findViewById(R.id.list_item_sub_ai_image);
            }
            return subActionImageView;
        }

        public RelativeLayout getStatusLayout() {
            if (statusLayout == null) {
                statusLayout = (RelativeLayout) view.findViewById(R.id.status_layout);
            }
            return statusLayout;
        }

    }
}
