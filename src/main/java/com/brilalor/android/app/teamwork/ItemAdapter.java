/*
 * Binds a list of id/entry pairs to draggable cards on a board, treating every entry as an
 * ActionItemModel. The pair's first value supplies the stable row id, and its second supplies the
 * fields shown on the card. ItemViewHolder reads the grab handle id, the long-press flag and the
 * click listener from this adapter's package-private fields. Each bind stores the whole pair as
 * the card's tag, so a click can recover the item and pass its object id to the listener.
 */
package com.brilalor.android.app.teamwork;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.model.PriorityType;
import com.brilalor.android.app.model.RagType;
import com.brilalor.android.app.model.StateType;
import com.woxthebox.draglistview.DragItemAdapter;
import com.zenry.android.app.R;

import java.util.List;

public class ItemAdapter extends DragItemAdapter<Pair<Long, WBBaseEntry>, ItemViewHolder> {

    public interface ActionItemClickListener {
        void onActionItemClick(int actionId);
    }

    private final Context mContext;
    /**
     * Package-private so that ItemViewHolder can pass them to the drag library when it is built.
     */
    int mGrabHandleId;
    boolean mDragOnLongPress;
    ActionItemClickListener mItemClickListener;
    private final String mBoardType;

    public ItemAdapter(Context context, List<Pair<Long, WBBaseEntry>> list, int grabHandleId, boolean dragOnLongPress,String boardType, ActionItemClickListener itemClickListener) {
        mContext = context;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        mBoardType = boardType;
        mItemClickListener = itemClickListener;
        setItemList(list);
        // Stable ids rely on getItemId, so the Long in each pair must be unique within the list.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return mItemList.get(position).first;
    }

    public ActionItemModel getItemAtPosition(int position) {
        // Throws ClassCastException if the entry at that position is not an ActionItemModel.
        return (ActionItemModel) mItemList.get(position).second;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_action_item, parent, false);
        return new ItemViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Lets the drag library do its own binding before the card's fields are filled in.
        super.onBindViewHolder(holder, position);
        ActionItemModel aiModel = (ActionItemModel) mItemList.get(position).second;

        // Both branches set a colour because holders are reused, and a colour left from an earlier
        // item would otherwise remain.
        if(aiModel.isHighLightAI()) {
            holder.mCardView.setBackgroundColor(Color.parseColor("#fff8e3"));
        } else {
            holder.mCardView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        holder.mDescriptionText.setText(aiModel.getDescription());
        holder.mDueDateText.setText(aiModel.getDueDateTextFormatted());

        // Due dates are epoch seconds; a date more than one day in the past counts as expired
        long curTimeInSeconds = System.currentTimeMillis()/1000;
        curTimeInSeconds = curTimeInSeconds - 86400;

        // The checks short-circuit, so parseLong only runs when a due date exists and its
        // formatted text is not "No Date". For example, at 1,000,000 seconds the threshold is
        // 913,600, so a due date of 900,000 gets the expired colour.
        if(!TextUtils.isEmpty(aiModel.getDueDate()) && !(aiModel.getDueDateTextFormatted().equalsIgnoreCase("No Date"))
                && Long.parseLong(aiModel.getDueDate()) < curTimeInSeconds) {
            holder.mDueDateText.setTextColor(ContextCompat.getColor(mContext, R.color.ai_due_date_expired));
        } else {
            holder.mDueDateText.setTextColor(ContextCompat.getColor(mContext, R.color.ai_due_date_board_normal));
        }

        // Items marked as my work show their tag name here, and all other items show the owner's
        // full name.
        if (aiModel.isMyWork()) {
            holder.mAssigneeText.setText(aiModel.getTagName());
        } else {
            holder.mAssigneeText.setText(aiModel.getOwnerFullName());
        }

        // Visibility is reset first because a recycled card may have hidden this view.
        holder.mRagView.setVisibility(View.VISIBLE);
        if(aiModel.getRag()==RagType.RED.getValue()) {
            holder.mRagView.setBackgroundColor(Color.parseColor("#FF0000"));
        } else if(aiModel.getRag()==RagType.AMBER.getValue()) {
            holder.mRagView.setBackgroundColor(Color.parseColor("#fc970a"));
        } else {
            holder.mRagView.setVisibility(View.GONE);
        }

        String parentAIId = aiModel.getParent();
        // Treats both an empty parent id and the literal text "null" as having no parent.
        if (TextUtils.isEmpty(parentAIId) || parentAIId.equals("null")) {
            holder.mSubAIImage.setVisibility(View.GONE);
        } else {
            holder.mSubAIImage.setVisibility(View.VISIBLE);
        }

        // When the board type is "1", the state icon is hidden and the state is never parsed.
        if (mBoardType.equals("1")) {
            holder.mStateImage.setVisibility(View.GONE);
        } else {
            holder.mStateImage.setVisibility(View.VISIBLE);
            // Each matched state sets both the icon and a string-resource tag naming that state.
            int state = Integer.parseInt(aiModel.getState());
            if (state == StateType.DOING.getValue()) {
                holder.mStateImage.setImageResource(R.drawable.doing_blue);
                holder.mStateImage.setTag(R.string.doing);
            } else if (state == StateType.PAUSE.getValue()) {
                holder.mStateImage.setImageResource(R.drawable.backlog_grey);
                holder.mStateImage.setTag(R.string.pause);
            } else if (state == StateType.NEXT.getValue()) {
                holder.mStateImage.setImageResource(R.drawable.next_grey);
                holder.mStateImage.setTag(R.string.next);
            } else if (state == StateType.DONE.getValue()) {
                holder.mStateImage.setImageResource(R.drawable.done_green);
                holder.mStateImage.setTag(R.string.done);
            }
        }

        // Only high and medium priority show an icon, and any other priority hides it.
        holder.mPriorityImage.setVisibility(View.VISIBLE);
        if (aiModel.getPriority() == PriorityType.HIGH_PRIORITY.getValue()) {
            holder.mPriorityImage.setImageResource(R.drawable.high);
            holder.mPriorityImage.setTag(R.string.high_priority);
        } else if (aiModel.getPriority() == PriorityType.PRIORITY.getValue()) {
            holder.mPriorityImage.setImageResource(R.drawable.medium);
            holder.mPriorityImage.setTag(R.string.medium_priority);
        } else {
            holder.mPriorityImage.setVisibility(View.GONE);
        }
        // ItemViewHolder.onItemClicked reads this tag back to find the clicked item.
        holder.itemView.setTag(mItemList.get(position));
    }
}
