package com.brilalor.android.app.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above the items. Each header takes a whole row: its first cell holds
 * the header at the full width of the grid and the other cells of the row stay empty. Header cells
 * are not clickable and report the item id -1; item cells report the ids of the adapter given to
 * setAdapter. Header views must be added before setAdapter.
 */
public class HeaderGridView extends GridView {

    /** One full-width cell per header view, shared by every adapter set later. */
    private final List<FrameLayout> mHeaderCells = new ArrayList<FrameLayout>();
    private HeaderViewGridAdapter mHeaderAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        FrameLayout cell = new FullWidthFrameLayout(getContext());
        cell.addView(v);
        mHeaderCells.add(cell);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mHeaderCells.size() > 0) {
            mHeaderAdapter = new HeaderViewGridAdapter(adapter);
            super.setAdapter(mHeaderAdapter);
        } else {
            mHeaderAdapter = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only after measuring; header rows are as wide as it.
        if (mHeaderAdapter != null && mHeaderAdapter.setNumColumns(getNumColumns())) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds a header in the first cell of its row and measures it at the grid's full inner width.
     */
    private class FullWidthFrameLayout extends FrameLayout {

        FullWidthFrameLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int gridWidth = HeaderGridView.this.getMeasuredWidth();
            if (gridWidth == 0) {
                // The grid measures its first cell before it knows its own width.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            int width = gridWidth - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Empty cell beside a header, as tall as the header so the next row starts below it.
     */
    private static class HeaderRowFiller extends View {
        private final View mHeaderCell;

        HeaderRowFiller(Context context, View headerCell) {
            super(context);
            mHeaderCell = headerCell;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeaderCell.getMeasuredHeight());
        }
    }

    private class HeaderViewGridAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;
        private int mNumColumns = Math.max(getNumColumns(), 1);
        private int mObserverCount;
        private final DataSetObserver mObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                };

        HeaderViewGridAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            if (mAdapter != null && mObserverCount++ == 0) {
                mAdapter.registerDataSetObserver(mObserver);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (mAdapter != null && --mObserverCount == 0) {
                mAdapter.unregisterDataSetObserver(mObserver);
            }
        }

        /**
         * Returns whether the count changed.
         */
        boolean setNumColumns(int numColumns) {
            int columns = Math.max(numColumns, 1);
            if (columns != mNumColumns) {
                mNumColumns = columns;
                return true;
            }
            return false;
        }

        private int getHeaderCellCount() {
            return mHeaderCells.size() * mNumColumns;
        }

        @Override
        public int getCount() {
            return getHeaderCellCount() + (mAdapter == null ? 0 : mAdapter.getCount());
        }

        @Override
        public Object getItem(int position) {
            int headerCells = getHeaderCellCount();
            if (position < headerCells) {
                return null;
            }
            return mAdapter.getItem(position - headerCells);
        }

        @Override
        public long getItemId(int position) {
            int headerCells = getHeaderCellCount();
            if (position < headerCells) {
                return -1;
            }
            return mAdapter.getItemId(position - headerCells);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter != null && mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int headerCells = getHeaderCellCount();
            if (position < headerCells) {
                return false;
            }
            return mAdapter.isEnabled(position - headerCells);
        }

        @Override
        public int getItemViewType(int position) {
            int headerCells = getHeaderCellCount();
            if (position < headerCells) {
                return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
            }
            return mAdapter.getItemViewType(position - headerCells);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter == null ? 1 : mAdapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = getHeaderCellCount();
            if (position < headerCells) {
                FrameLayout headerCell = mHeaderCells.get(position / mNumColumns);
                if (position % mNumColumns == 0) {
                    return headerCell;
                }
                return new HeaderRowFiller(getContext(), headerCell);
            }
            return mAdapter.getView(position - headerCells, convertView, parent);
        }
    }
}
