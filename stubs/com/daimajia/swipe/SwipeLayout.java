// Stand-in for com.daimajia.swipe.SwipeLayout from daimajia's AndroidSwipeLayout library, which no registry serves; a FrameLayout whose surface (last child) is dragged sideways to pull out the bottom view registered for that edge.
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

/**
 * Only the members the app calls: setShowMode(ShowMode) and addDrag(DragEdge, View). The last
 * child is the surface; every other child is a bottom view, shown only when registered with
 * addDrag. Dragging the surface from the left edge (DragEdge.Left) moves it right and pulls the
 * left bottom view in after it; DragEdge.Right mirrors that. On release the surface settles open
 * (the bottom view fully shown) when dragged past half the bottom view's width or flung that way,
 * and closed otherwise.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Left,
        Right
    }

    public enum ShowMode {
        /** The bottom view moves in with the surface, beside it. */
        PullOut
    }

    private final Map<DragEdge, View> mDragEdges = new EnumMap<DragEdge, View>(DragEdge.class);
    private ShowMode mShowMode = ShowMode.PullOut;
    private final ViewDragHelper mDragHelper;
    /** Horizontal offset of the surface from its closed position, kept across layouts. */
    private int mSurfaceOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, mDragCallback);
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    /**
     * Registers the bottom view revealed by dragging from the given edge, replacing any earlier
     * one for that edge.
     */
    public void addDrag(DragEdge dragEdge, View child) {
        mDragEdges.put(dragEdge, child);
        requestLayout();
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int getEdgeWidth(DragEdge edge) {
        View bottom = mDragEdges.get(edge);
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        mSurfaceOffset = Math.max(-getEdgeWidth(DragEdge.Right), Math.min(getEdgeWidth(DragEdge.Left), mSurfaceOffset));
        surface.offsetLeftAndRight(mSurfaceOffset);
        layoutBottomViews();
    }

    /**
     * Places each bottom view beside the surface, on the side of its edge, so that it is out of
     * sight while the surface is closed. Bottom views not registered for an edge stay hidden.
     */
    private void layoutBottomViews() {
        View surface = getSurfaceView();
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (!mDragEdges.containsValue(child)) {
                child.setVisibility(INVISIBLE);
            }
        }
        for (Map.Entry<DragEdge, View> entry : mDragEdges.entrySet()) {
            View bottom = entry.getValue();
            if (bottom == null || bottom == surface) {
                continue;
            }
            bottom.setVisibility(VISIBLE);
            int width = bottom.getMeasuredWidth();
            int childLeft;
            if (mShowMode == ShowMode.PullOut && entry.getKey() == DragEdge.Left) {
                childLeft = surface.getLeft() - width;
            } else {
                childLeft = surface.getRight();
            }
            bottom.layout(childLeft, surface.getTop(), childLeft + width, surface.getTop() + bottom.getMeasuredHeight());
        }
    }

    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getSurfaceView() && !mDragEdges.isEmpty();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getEdgeWidth(DragEdge.Left) + getEdgeWidth(DragEdge.Right);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int min = getPaddingLeft() - getEdgeWidth(DragEdge.Right);
            int max = getPaddingLeft() + getEdgeWidth(DragEdge.Left);
            return Math.max(min, Math.min(max, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mSurfaceOffset = left - getPaddingLeft();
            layoutBottomViews();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int offset = releasedChild.getLeft() - getPaddingLeft();
            int target = 0;
            if (offset > 0) {
                int width = getEdgeWidth(DragEdge.Left);
                if (xvel > 0 || (xvel == 0 && offset > width / 2)) {
                    target = width;
                }
            } else if (offset < 0) {
                int width = getEdgeWidth(DragEdge.Right);
                if (xvel < 0 || (xvel == 0 && -offset > width / 2)) {
                    target = -width;
                }
            }
            if (mDragHelper.settleCapturedViewAt(getPaddingLeft() + target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
