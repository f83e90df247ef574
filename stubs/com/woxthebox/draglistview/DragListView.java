// Stand-in for DragListView of the forked draglistview library (com.woxthebox.draglistview) the app was written against; no registry serves that fork. Only the members the app calls: a vertical list whose rows are reordered by long-press drag.
package com.woxthebox.draglistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A RecyclerView in a frame. A long press on a row's grab view picks the row up; the drop moves it
 * in the adapter (changeItemPosition) and then tells the listener.
 */
public class DragListView extends FrameLayout {

    /**
     * Drag events; override the ones needed.
     */
    public static class DragListListenerAdapter {

        public void onItemDragStarted(int position) {
        }

        public void onItemDragEnded(int fromPosition, int toPosition) {
        }
    }

    private final RecyclerView mRecyclerView;
    private DragListListenerAdapter mDragListListener;
    private DragItem mDragItem;
    private boolean mCanDragHorizontally = true;
    private boolean mDragging;
    private boolean mChildrenCancelled;
    private int mDragPosition;
    private float mTouchX;
    private float mTouchY;
    private float mDragStartX;

    private final Runnable mAutoScroller = new Runnable() {
        @Override
        public void run() {
            if (!mDragging) {
                return;
            }
            mRecyclerView.scrollBy(0, edgeScroll(yIn(DragListView.this, mRecyclerView, mTouchY), mRecyclerView.getHeight()));
            postDelayed(this, 16);
        }
    };

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setMotionEventSplittingEnabled(false);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setDragListListener(DragListListenerAdapter listener) {
        mDragListListener = listener;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(DragItemAdapter adapter, boolean hasFixedItemSize) {
        mRecyclerView.setHasFixedSize(hasFixedItemSize);
        adapter.mDragStartCallback = new DragItemAdapter.DragStartCallback() {
            @Override
            public boolean startDrag(DragItemAdapter.ViewHolder holder) {
                return startItemDrag(holder);
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * false keeps the dragged copy in its column, so it only follows the finger up and down.
     */
    public void setCanDragHorizontally(boolean canDragHorizontally) {
        mCanDragHorizontally = canDragHorizontally;
    }

    public void setCustomDragItem(DragItem dragItem) {
        mDragItem = dragItem;
    }

    final boolean startItemDrag(DragItemAdapter.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (mDragging || position == RecyclerView.NO_POSITION) {
            return false;
        }
        if (mDragItem == null) {
            mDragItem = new DragItem(getContext());
        }
        mDragging = true;
        mChildrenCancelled = false;
        mDragPosition = position;
        mDragStartX = mTouchX;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        DragItemAdapter adapter = (DragItemAdapter) mRecyclerView.getAdapter();
        adapter.mDragItemId = adapter.getItemId(position);
        mDragItem.startDrag(this, holder.itemView, mTouchX, mTouchY, false);
        holder.itemView.setVisibility(View.INVISIBLE);
        if (mDragListListener != null) {
            mDragListListener.onItemDragStarted(position);
        }
        post(mAutoScroller);
        return true;
    }

    private void endItemDrag() {
        mDragging = false;
        removeCallbacks(mAutoScroller);
        mDragItem.endDrag(this);
        DragItemAdapter adapter = (DragItemAdapter) mRecyclerView.getAdapter();
        int fromPosition = mDragPosition;
        adapter.mDragItemId = RecyclerView.NO_ID;
        adapter.notifyItemChanged(fromPosition);
        int toPosition = insertPosition(mRecyclerView, yIn(this, mRecyclerView, mTouchY));
        // The row still sits at fromPosition, so a drop below it lands one place higher.
        if (toPosition > fromPosition) {
            toPosition--;
        }
        if (toPosition != fromPosition) {
            adapter.changeItemPosition(fromPosition, toPosition);
        }
        if (mDragListListener != null) {
            mDragListListener.onItemDragEnded(fromPosition, toPosition);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        if (!mDragging) {
            return super.dispatchTouchEvent(event);
        }
        if (!mChildrenCancelled) {
            // The gesture now belongs to the drag: the list and the pressed row get a cancel.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            mChildrenCancelled = true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDragItem.move(mCanDragHorizontally ? mTouchX : mDragStartX, mTouchY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endItemDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * y (host coordinates) in target's coordinates.
     */
    static float yIn(View host, View target, float y) {
        int[] hostLocation = new int[2];
        int[] targetLocation = new int[2];
        host.getLocationInWindow(hostLocation);
        target.getLocationInWindow(targetLocation);
        return y - (targetLocation[1] - hostLocation[1]);
    }

    /**
     * Index in the adapter before which a row dropped at y (list coordinates) goes: before the
     * first shown row whose middle is below y, else after the last shown row.
     */
    static int insertPosition(RecyclerView list, float y) {
        int lastPosition = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            int position = list.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (y < child.getTop() + child.getHeight() / 2f) {
                return position;
            }
            lastPosition = Math.max(lastPosition, position);
        }
        return Math.min(lastPosition + 1, list.getAdapter().getItemCount());
    }

    /**
     * Scroll step while the finger is within a tenth of the size from either edge, else 0.
     */
    static int edgeScroll(float position, int size) {
        float edge = size / 10f;
        int step = Math.max(1, size / 60);
        if (position < edge) {
            return -step;
        } else if (position > size - edge) {
            return step;
        }
        return 0;
    }
}
