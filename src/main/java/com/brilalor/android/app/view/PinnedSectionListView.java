package com.brilalor.android.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brilalor.android.app.adapter.PinnedSectionListAdapter;

/**
 * ListView whose adapter, a PinnedSectionListAdapter, marks some rows as section headers. While
 * the rows of a section scroll under the top edge, its header is drawn pinned at the top; the next
 * header pushes it up as it arrives. The pinned copy is only drawn: touches reach the rows below.
 */
public class PinnedSectionListView extends ListView {

    private View mPinnedView;
    private int mPinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mPinnedView = null;
        mPinnedPosition = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
            return;
        }
        PinnedSectionListAdapter pinnedAdapter = (PinnedSectionListAdapter) adapter;
        int firstVisible = getFirstVisiblePosition();

        // The section of the first visible row: the nearest header at or above it.
        int sectionPosition = -1;
        for (int position = firstVisible; position >= 0; position--) {
            if (isPinned(pinnedAdapter, position)) {
                sectionPosition = position;
                break;
            }
        }
        if (sectionPosition == -1) {
            return;
        }
        // A header that is itself the top row and fully in place needs no copy.
        if (sectionPosition == firstVisible && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }

        if (mPinnedView == null || mPinnedPosition != sectionPosition) {
            mPinnedView = pinnedAdapter.getView(sectionPosition, null, this);
            mPinnedPosition = sectionPosition;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinnedView.layout(0, 0, width, mPinnedView.getMeasuredHeight());

        // The next visible header pushes the pinned one up.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(pinnedAdapter, firstVisible + i)) {
                int nextTop = getChildAt(i).getTop();
                if (nextTop < getPaddingTop() + mPinnedView.getHeight()) {
                    offset = nextTop - getPaddingTop() - mPinnedView.getHeight();
                }
                break;
            }
        }

        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mPinnedView.draw(canvas);
        canvas.restore();
    }

    private static boolean isPinned(PinnedSectionListAdapter adapter, int position) {
        return position < adapter.getCount()
                && adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }
}
