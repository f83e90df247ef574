/*
 * Holds the subviews of one board card for reuse by ItemAdapter and turns card clicks into
 * listener calls. Its drag settings come from the adapter, and a click forwards the clicked item's
 * object id, parsed as an int, to the adapter's listener.
 */
package com.brilalor.android.app.teamwork;

import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.widgets.WBTextView;
import com.woxthebox.draglistview.DragItemAdapter;
import com.zenry.android.app.R;

class ItemViewHolder extends DragItemAdapter.ViewHolder {
    final WBTextView mDescriptionText;
    final WBTextView mDueDateText;
    final WBTextView mAssigneeText;
    final ImageView mPriorityImage;
    final ImageView mStateImage;
    final ImageView mSubAIImage;
    final View mRagView;
    final CardView mCardView;
    final ItemAdapter adapter;

    ItemViewHolder(ItemAdapter itemAdapter, final View itemView) {
        // The grab handle id and long-press flag come from the adapter, so the adapter's fields
        // must be set before any holder is created.
        super(itemView, itemAdapter.mGrabHandleId, itemAdapter.mDragOnLongPress);
        adapter = itemAdapter;
        mCardView = (CardView)itemView.findViewById(R.id.card);
        mDescriptionText = (WBTextView) itemView.findViewById(R.id.list_item_ai_description);
        mDueDateText = (WBTextView) itemView.findViewById(R.id.due_date);
        mAssigneeText = (WBTextView) itemView.findViewById(R.id.list_item_ai_assignee);
        mPriorityImage = (ImageView) itemView.findViewById(R.id.priority_image);
        mStateImage = (ImageView) itemView.findViewById(R.id.state_image);
        mSubAIImage = (ImageView) itemView.findViewById(R.id.sub_ai_image);
        mRagView = itemView.findViewById(R.id.rag_view);
    }

    @Override
    public void onItemClicked(View view) {
        // The tag is the id/entry pair that onBindViewHolder stored on the item view.
        final Pair<Long,WBBaseEntry> item = (Pair<Long,WBBaseEntry>) view.getTag();
        ActionItemModel actionItemModel = (ActionItemModel) item.second;
        // getObjectId must hold an integer string, or parseInt throws NumberFormatException.
        adapter.mItemClickListener.onActionItemClick(Integer.parseInt(actionItemModel.getObjectId()));
    }

    @Override
    public boolean onItemLongClicked(View view) {
        // Every long click is reported as handled, and no other action is taken.
        return true;
    }

}
