// Stand-in for BoardView of the forked draglistview library (com.woxthebox.draglistview) the app was written against; no registry serves that fork (the served 1.6.x lacks addPlusView, getCurrentColumn(), addColumnList(adapter, header, id, b)...). Only the members the app calls.
package com.woxthebox.draglistview;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A horizontal scroll of columns, each a header view above a vertical list of its adapter's items,
 * optionally followed by a plus view that asks for a new column. A long press on an item's grab
 * view picks it up; dropping it moves it to the column and row under the finger.
 */
public class BoardView extends FrameLayout {

    public interface BoardListener {

        void onItemDragStarted(int column, int row);

        void onItemChangedPosition(int oldColumn, int oldRow, int newColumn, int newRow);

        void onItemChangedColumn(int oldColumn, int newColumn);

        void onItemDragEnded(int fromColumn, int fromRow, int toColumn, int toRow);
    }

    public interface AddColumnClickListener {

        void onAddColumnClick();
    }

    /**
     * Where a column sits in the visible area after a snap.
     */
    public enum ColumnSnapPosition {
        CENTER
    }

    private final HorizontalScrollView mScroller;
    private final LinearLayout mColumnLayout;
    private final ArrayList<RecyclerView> mLists = new ArrayList<>();
    private final ArrayList<View> mHeaders = new ArrayList<>();
    private final int mColumnWidth;
    private View mPlusView;
    private BoardListener mBoardListener;
    private DragItem mDragItem;
    private boolean mDragEnabled = true;
    private boolean mSnapToColumnsWhenScrolling;
    private boolean mSnapToColumnWhenDragging;
    private boolean mSnapDragItemToTouch;
    private boolean mSnapToColumnInLandscape;
    private ColumnSnapPosition mSnapPosition = ColumnSnapPosition.CENTER;

    private boolean mDragging;
    private boolean mChildrenCancelled;
    private int mDragColumn;
    private int mDragRow;
    private float mTouchX;
    private float mTouchY;

    private final Runnable mAutoScroller = new Runnable() {
        @Override
        public void run() {
            if (!mDragging) {
                return;
            }
            mScroller.scrollBy(DragListView.edgeScroll(mTouchX, getWidth()), 0);
            RecyclerView list = mLists.get(columnAt(mTouchX));
            list.scrollBy(0, DragListView.edgeScroll(DragListView.yIn(BoardView.this, list, mTouchY), list.getHeight()));
            postDelayed(this, 16);
        }
    };

    private final Runnable mSnapper = new Runnable() {
        @Override
        public void run() {
            scrollToColumn(getCurrentColumn(), true);
        }
    };

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A column takes most of the screen width in portrait, so the next one peeks in.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mColumnWidth = (int) (metrics.widthPixels * (isLandscape() ? 0.4f : 0.85f));

        mScroller = new HorizontalScrollView(context);
        mScroller.setHorizontalScrollBarEnabled(false);
        mColumnLayout = new LinearLayout(context);
        mColumnLayout.setOrientation(LinearLayout.HORIZONTAL);
        mColumnLayout.setMotionEventSplittingEnabled(false);
        mScroller.addView(mColumnLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSnapToColumnsWhenScrolling(boolean snapToColumn) {
        mSnapToColumnsWhenScrolling = snapToColumn;
    }

    public void setSnapToColumnWhenDragging(boolean snapToColumn) {
        mSnapToColumnWhenDragging = snapToColumn;
    }

    public void setSnapDragItemToTouch(boolean snapToTouch) {
        mSnapDragItemToTouch = snapToTouch;
    }

    public void setSnapToColumnInLandscape(boolean snapToColumnInLandscape) {
        mSnapToColumnInLandscape = snapToColumnInLandscape;
    }

    public void setColumnSnapPosition(ColumnSnapPosition snapPosition) {
        mSnapPosition = snapPosition;
    }

    public void setCustomDragItem(DragItem dragItem) {
        mDragItem = dragItem;
    }

    public void setBoardListener(BoardListener listener) {
        mBoardListener = listener;
    }

    public void setDragEnabled(boolean dragEnabled) {
        mDragEnabled = dragEnabled;
    }

    /**
     * Width in pixels of every column, known from construction on.
     */
    public int getColumnWidth() {
        return mColumnWidth;
    }

    public int getColumnCount() {
        return mLists.size();
    }

    public RecyclerView getRecyclerView(int column) {
        return mLists.get(column);
    }

    public View getHeaderView(int column) {
        return mHeaders.get(column);
    }

    /**
     * The column under the middle of the visible area; 0 when there are no columns.
     */
    public int getCurrentColumn() {
        if (mLists.isEmpty()) {
            return 0;
        }
        int middle = mScroller.getScrollX() + mScroller.getWidth() / 2;
        return Math.min(middle / mColumnWidth, mLists.size() - 1);
    }

    /**
     * Adds a column after the existing ones (before the plus view). The header gets columnId as
     * its tag.
     */
    public void addColumnList(DragItemAdapter adapter, View header, String columnId, boolean hasFixedItemSize) {
        final RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setHasFixedSize(hasFixedItemSize);
        list.setMotionEventSplittingEnabled(false);
        adapter.mDragStartCallback = new DragItemAdapter.DragStartCallback() {
            @Override
            public boolean startDrag(DragItemAdapter.ViewHolder holder) {
                return startItemDrag(list, holder);
            }
        };
        list.setAdapter(adapter);

        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        if (header != null) {
            header.setTag(columnId);
            column.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        column.addView(list, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mColumnLayout.addView(column, mLists.size(), new LinearLayout.LayoutParams(mColumnWidth, LayoutParams.MATCH_PARENT));
        mLists.add(list);
        mHeaders.add(header);
    }

    public void removeColumn(int column) {
        mColumnLayout.removeViewAt(column);
        mLists.remove(column);
        mHeaders.remove(column);
    }

    /**
     * Puts a "+" view after the last column; a tap on it calls listener.onAddColumnClick().
     */
    public void addPlusView(final AddColumnClickListener listener) {
        removePlusView();
        TextView plusView = new TextView(getContext());
        plusView.setText("+");
        plusView.setContentDescription("Add column");
        plusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        plusView.setGravity(Gravity.CENTER);
        plusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddColumnClick();
            }
        });
        mColumnLayout.addView(plusView, new LinearLayout.LayoutParams(mColumnWidth / 3, LayoutParams.WRAP_CONTENT));
        mPlusView = plusView;
    }

    public void removePlusView() {
        if (mPlusView != null) {
            mColumnLayout.removeView(mPlusView);
            mPlusView = null;
        }
    }

    /**
     * Scrolls so the column (clamped to the existing ones) sits at the snap position. Runs after
     * the next layout pass, so a column added just before can be scrolled to.
     */
    public void scrollToColumn(int column, final boolean animate) {
        if (mLists.isEmpty()) {
            return;
        }
        final int index = Math.max(0, Math.min(column, mLists.size() - 1));
        mScroller.post(new Runnable() {
            @Override
            public void run() {
                int x = index * mColumnWidth;
                if (mSnapPosition == ColumnSnapPosition.CENTER) {
                    x -= (mScroller.getWidth() - mColumnWidth) / 2;
                }
                if (animate) {
                    mScroller.smoothScrollTo(x, 0);
                } else {
                    mScroller.scrollTo(x, 0);
                }
            }
        });
    }

    /**
     * Moves one item between (or within) columns, e.g. to put a dropped item back.
     */
    public void moveItem(int fromColumn, int fromRow, int toColumn, int toRow, boolean scrollToItem) {
        DragItemAdapter fromAdapter = (DragItemAdapter) mLists.get(fromColumn).getAdapter();
        DragItemAdapter toAdapter = (DragItemAdapter) mLists.get(toColumn).getAdapter();
        Object item = fromAdapter.removeItem(fromRow);
        toAdapter.addItem(toRow, item);
        if (scrollToItem) {
            scrollToColumn(toColumn, true);
            mLists.get(toColumn).scrollToPosition(toRow);
        }
    }

    final boolean startItemDrag(RecyclerView list, DragItemAdapter.ViewHolder holder) {
        int row = holder.getAdapterPosition();
        int column = mLists.indexOf(list);
        if (!mDragEnabled || mDragging || row == RecyclerView.NO_POSITION || column < 0) {
            return false;
        }
        if (mDragItem == null) {
            mDragItem = new DragItem(getContext());
        }
        mDragging = true;
        mChildrenCancelled = false;
        mDragColumn = column;
        mDragRow = row;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        DragItemAdapter adapter = (DragItemAdapter) list.getAdapter();
        adapter.mDragItemId = adapter.getItemId(row);
        mDragItem.startDrag(this, holder.itemView, mTouchX, mTouchY, mSnapDragItemToTouch);
        holder.itemView.setVisibility(View.INVISIBLE);
        if (mBoardListener != null) {
            mBoardListener.onItemDragStarted(column, row);
        }
        post(mAutoScroller);
        return true;
    }

    private void endItemDrag() {
        mDragging = false;
        removeCallbacks(mAutoScroller);
        mDragItem.endDrag(this);
        int fromColumn = mDragColumn;
        int fromRow = mDragRow;
        DragItemAdapter fromAdapter = (DragItemAdapter) mLists.get(fromColumn).getAdapter();
        fromAdapter.mDragItemId = RecyclerView.NO_ID;
        fromAdapter.notifyItemChanged(fromRow);

        int toColumn = columnAt(mTouchX);
        RecyclerView toList = mLists.get(toColumn);
        int toRow = DragListView.insertPosition(toList, DragListView.yIn(this, toList, mTouchY));
        // In its own column the item still sits at fromRow, so a drop below it lands one higher.
        if (toColumn == fromColumn && toRow > fromRow) {
            toRow--;
        }
        if (toColumn != fromColumn || toRow != fromRow) {
            moveItem(fromColumn, fromRow, toColumn, toRow, false);
            if (mBoardListener != null) {
                if (toColumn != fromColumn) {
                    mBoardListener.onItemChangedColumn(fromColumn, toColumn);
                }
                mBoardListener.onItemChangedPosition(fromColumn, fromRow, toColumn, toRow);
            }
        }
        if (mSnapToColumnWhenDragging && (mSnapToColumnInLandscape || !isLandscape())) {
            scrollToColumn(toColumn, true);
        }
        if (mBoardListener != null) {
            mBoardListener.onItemDragEnded(fromColumn, fromRow, toColumn, toRow);
        }
    }

    /**
     * The column under x (board coordinates); the last column when x is past them all.
     */
    private int columnAt(float x) {
        float contentX = x - mScroller.getLeft() + mScroller.getScrollX() - mColumnLayout.getLeft();
        for (int i = 0; i < mLists.size(); i++) {
            if (contentX < mColumnLayout.getChildAt(i).getRight()) {
                return i;
            }
        }
        return mLists.size() - 1;
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        if (!mDragging) {
            boolean handled = super.dispatchTouchEvent(event);
            int action = event.getActionMasked();
            if (!mDragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    && mSnapToColumnsWhenScrolling && (mSnapToColumnInLandscape || !isLandscape())) {
                // Once the finger lifts, the board settles on the column nearest the middle.
                removeCallbacks(mSnapper);
                post(mSnapper);
            }
            return handled;
        }
        if (!mChildrenCancelled) {
            // The gesture now belongs to the drag: the scroll view, the lists and the pressed
            // item get a cancel.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            mChildrenCancelled = true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDragItem.move(mTouchX, mTouchY);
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
}
