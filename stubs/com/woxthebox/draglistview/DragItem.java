// Stand-in for DragItem of the forked draglistview library (com.woxthebox.draglistview) the app was written against; no registry serves that fork. Only the members the app calls, plus what BoardView and DragListView need to show the dragged copy.
package com.woxthebox.draglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The copy of a row that follows the finger during a drag. Subclasses fill and size the view
 * inflated from their layout; without a layout the copy is a picture of the pressed row.
 */
public class DragItem {

    private final View mDragView;
    private float mOffsetX;
    private float mOffsetY;

    DragItem(Context context) {
        mDragView = new View(context);
    }

    public DragItem(Context context, int layoutId) {
        mDragView = View.inflate(context, layoutId, null);
    }

    /**
     * Fills dragView from the pressed row; by default with a picture of the row.
     */
    public void onBindDragView(View clickedView, View dragView) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, clickedView.getWidth()),
                Math.max(1, clickedView.getHeight()), Bitmap.Config.ARGB_8888);
        clickedView.draw(new Canvas(bitmap));
        dragView.setBackground(new BitmapDrawable(clickedView.getResources(), bitmap));
    }

    /**
     * Sizes dragView; by default to the pressed row's size.
     */
    public void onMeasureDragView(View clickedView, View dragView) {
        int width = clickedView.getMeasuredWidth();
        int height = clickedView.getMeasuredHeight();
        dragView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        dragView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    public void onStartDragAnimation(View dragView) {
    }

    public void onEndDragAnimation(View dragView) {
    }

    /**
     * Shows the copy in host at the touch point (host coordinates). With snapToTouch the copy is
     * centred under the finger, otherwise it keeps the finger's offset inside the pressed row.
     */
    void startDrag(FrameLayout host, View clickedView, float touchX, float touchY, boolean snapToTouch) {
        onBindDragView(clickedView, mDragView);
        onMeasureDragView(clickedView, mDragView);
        if (snapToTouch) {
            mOffsetX = mDragView.getMeasuredWidth() / 2f;
            mOffsetY = mDragView.getMeasuredHeight() / 2f;
        } else {
            int[] hostLocation = new int[2];
            int[] itemLocation = new int[2];
            host.getLocationInWindow(hostLocation);
            clickedView.getLocationInWindow(itemLocation);
            mOffsetX = touchX - (itemLocation[0] - hostLocation[0]);
            mOffsetY = touchY - (itemLocation[1] - hostLocation[1]);
        }
        host.addView(mDragView);
        move(touchX, touchY);
        onStartDragAnimation(mDragView);
    }

    void move(float touchX, float touchY) {
        mDragView.setX(touchX - mOffsetX);
        mDragView.setY(touchY - mOffsetY);
    }

    void endDrag(FrameLayout host) {
        onEndDragAnimation(mDragView);
        host.removeView(mDragView);
    }
}
