package com.brilalor.android.app.objectives;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * Divider to be applied on the list .
 *
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    //list of attributes for the divider
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    //different orientations for list item (horizontal and vertical)
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    /**
     * When no drawable is passed, the theme's android.R.attr.listDivider is used. That drawable
     * sizes both the offsets and the drawn line.
     */
    private Drawable mDivider;

    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        this(context, orientation, null);
    }

    public DividerItemDecoration(Context context, int orientation, Drawable dividerDrawable) {
        mDivider = dividerDrawable;
        if (mDivider == null) {
            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            mDivider = a.getDrawable(0);
            // The TypedArray must be recycled once the drawable has been read.
            a.recycle();
        }
        setOrientation(orientation);
    }

    /**
     * Any value other than HORIZONTAL_LIST or VERTICAL_LIST throws IllegalArgumentException. The
     * list is not redrawn here.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Any orientation other than vertical draws the horizontal case.
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    /**
     * Draw the divider between the child views based on vertical orientation . Bounds are set
     * on the drawable and it is drawn on the canvas .
     * @param c - Canvas to be drawn on
     * @param parent - Parent of the child views
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The divider starts just below the child's bottom margin and is one intrinsic height
            // tall, matching the bottom offset from getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Draw the divider between the child views based on horizontal orientation . Bounds are set
     * on the drawable and it is drawn on the canvas .
     * @param c - Canvas to be drawn on
     * @param parent - Parent of the child views
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The divider starts just right of the child's right margin and is one intrinsic width
            // wide.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Ge the offsets for the item using the orientation. At the end of each list -
     * 1. If it is header - no divider
     * 2. If it is not header - add the divider at the end
     * @param outRect - Bounds for the item
     * @param view - corresponding view of the item
     * @param parent - parent of the view
     * @param state - state of the recycler view
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            // A view being removed can report -1, and then the check below looks at item 0.
            final int itemPosition = parent.getChildAdapterPosition(view);
             //sets the offset for each item
            boolean isHeader;

            // Space is reserved under an item only when the next item is not a header. The last
            // item always gets the space.
            if (itemPosition + 1 < parent.getAdapter().getItemCount()) {
                //check if it is header or not
                isHeader =  isHeader(itemPosition+1, parent);
            } else {
                // If it is last item, add the divider
                isHeader = false;
            }

            if (!isHeader) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            }

        } else {
            //sets the offset for each item
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * Get the view type to find whether it is header or not .
     * @param itemPosition - position of the item
     * @param parent - parent containing the child items .
     * @return true /false - if it is header/ not header
     */
    private boolean isHeader(int itemPosition, RecyclerView parent) {
        int itemViewType = parent.getAdapter().getItemViewType(itemPosition);
        // View types outside the RowType range count as not a header, so such an item still gets
        // its divider space.
        if (itemViewType >=0 && itemViewType < WBBaseEntry.RowType.values().length) {
            // This relies on the adapter's view type being the RowType ordinal, as the rows set by
            // setRowType do.
            WBBaseEntry.RowType rowType = WBBaseEntry.RowType.values()[itemViewType];
            return rowType.isHeader();
        }
        return false;
    }
}
