// Stand-in for DragItemAdapter of the forked draglistview library (com.woxthebox.draglistview) the app was written against; no registry serves that fork (the served 1.6.x has another API). Only the members the app calls, plus what BoardView and DragListView need to run a drag.
package com.woxthebox.draglistview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Adapter over a list of items that BoardView and DragListView can drag. Subclasses give the
 * stable ids (getItemId) and the views; the list itself lives here.
 */
public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Set by the BoardView or DragListView showing this adapter; a holder asks it to start a drag.
     */
    interface DragStartCallback {
        boolean startDrag(ViewHolder holder);
    }

    protected List<T> mItemList;
    DragStartCallback mDragStartCallback;
    /**
     * Id of the item being dragged, whose row stays hidden while its copy follows the finger.
     */
    long mDragItemId = RecyclerView.NO_ID;

    public void setItemList(List<T> itemList) {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    public List<T> getItemList() {
        return mItemList;
    }

    /**
     * Moves one item inside the list, e.g. [a, b, c] from 0 to 2 gives [b, c, a].
     */
    public void changeItemPosition(int fromPos, int toPos) {
        T item = mItemList.remove(fromPos);
        mItemList.add(toPos, item);
        notifyItemMoved(fromPos, toPos);
    }

    T removeItem(int pos) {
        T item = mItemList.remove(pos);
        notifyItemRemoved(pos);
        return item;
    }

    void addItem(int pos, T item) {
        mItemList.add(pos, item);
        notifyItemInserted(pos);
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    /**
     * Subclasses call this first: it lets the holder start drags and hides the row being dragged.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.mDragStartCallback = mDragStartCallback;
        boolean dragged = mDragItemId != RecyclerView.NO_ID && getItemId(position) == mDragItemId;
        holder.itemView.setVisibility(dragged ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * A row. A long press on the grab view (the view with handleResId, or the whole row when the
     * row has no such view) starts a drag when dragOnLongPress is set; a click on it, or on the
     * row, goes to onItemClicked with the row view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View mGrabView;
        DragStartCallback mDragStartCallback;
        private final boolean mDragOnLongPress;

        public ViewHolder(final View itemView, int handleResId, boolean dragOnLongPress) {
            super(itemView);
            mDragOnLongPress = dragOnLongPress;
            mGrabView = itemView.findViewById(handleResId);
            if (mGrabView == null) {
                mGrabView = itemView;
            }
            mGrabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(itemView);
                }
            });
            mGrabView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mDragOnLongPress && mDragStartCallback != null
                            && mDragStartCallback.startDrag(ViewHolder.this)) {
                        return true;
                    }
                    return onItemLongClicked(itemView);
                }
            });
            if (mGrabView != itemView) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClicked(v);
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return onItemLongClicked(v);
                    }
                });
            }
        }

        public void onItemClicked(View view) {
        }

        public boolean onItemLongClicked(View view) {
            return false;
        }
    }
}
