/*
 * Drives swipe gestures on RecyclerView rows for RecyclerItemSwipeHelper. Each row's
 * GenericViewHolder decides which directions it allows: left for delete, right for edit. While a
 * row is being swiped, a coloured background with a delete or edit icon is painted under it. A
 * finished swipe is forwarded to the helper's SwipeListener. Header rows never report swipes and
 * get no background.
 */
package com.brilalor.android.app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.brilalor.android.app.objectives.GenericViewHolder;
import com.zenry.android.app.R;

class RecyclerItemSwipeCallback extends ItemTouchHelper.SimpleCallback {

    final RecyclerItemSwipeHelper swipeHelper;

    RecyclerItemSwipeCallback(RecyclerItemSwipeHelper swipeHelper) {
        // Drag is off and both swipe directions are given as the SimpleCallback defaults, but
        // getMovementFlags below replaces them for every holder.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.swipeHelper = swipeHelper;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Reordering is not supported, so a drag never moves a row.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        // HEADER has ordinal 0, so any holder whose view type is 0 is ignored here, as is every
        // swipe when no listener was supplied.
        if (swipeHelper.mSwipeListener != null && viewHolder.getItemViewType() != WBBaseEntry.RowType.HEADER.ordinal()) {
            // Any direction other than LEFT, in practice RIGHT given the flags, goes to
            // onRightSwipe.
            if (i == ItemTouchHelper.LEFT) {
                swipeHelper.mSwipeListener.onLeftSwipe(viewHolder, i);
            } else {
                swipeHelper.mSwipeListener.onRightSwipe(viewHolder, i);
            }
        }

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Every holder in the attached list must be a GenericViewHolder, otherwise this cast
        // throws.
        GenericViewHolder holder = (GenericViewHolder) viewHolder;
        int flags = 0;
        // A holder that allows neither delete nor edit gets flags 0, so it cannot be swiped at
        // all.
        if (holder.isCanDelete() && holder.isCanEdit()) {
            flags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (holder.isCanDelete()) {
            flags = ItemTouchHelper.LEFT;
        } else if (holder.isCanEdit()) {
            flags = ItemTouchHelper.RIGHT;
        }

        return makeMovementFlags(0, flags);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && viewHolder.getItemViewType() != WBBaseEntry.RowType.HEADER.ordinal()) {

            View itemView = viewHolder.itemView;

            // The icon size is a third of the row height. For a 90 px row, width is 30, so the
            // icon is a 30 by 30 square inset 30 px from the top, the bottom and the nearer side
            // edge.
            float height = (float) itemView.getBottom() - (float) itemView.getTop();
            float width = height / 3;
            // Draw the delete background
            if (dX < 0) {
                Paint paint = new Paint();
                paint.setColor(ContextCompat.getColor(swipeHelper.mContext, R.color.swipe_bg_left));
                // dX is negative here, so the red area runs from right + dX to right and grows as
                // the row slides left.
                RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                c.drawRect(background, paint);

                Bitmap deleteIcon = BitmapFactory.decodeResource(swipeHelper.mContext.getResources(), android
                        .R.drawable.ic_menu_delete);
                // With the 90 px example, this spans right - 60 to right - 30 horizontally and top
                // + 30 to bottom - 30 vertically. A null source rect scales the whole bitmap into
                // that square.
                RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                c.drawBitmap(deleteIcon, null, icon_dest, paint);

                // The default drawing, which translates the row by dX, runs after the background
                // and icon, so the row is drawn over them.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            } else if (dX > 0) {
                Paint paint = new Paint();
                paint.setColor(ContextCompat.getColor(swipeHelper.mContext, R.color.swipe_bg_right));
                // Mirror of the left case. The background runs from left to left + dX, and the
                // edit icon sits from left + width to left + 2 * width.
                RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), (float) itemView.getLeft() + dX, (float) itemView.getBottom());
                c.drawRect(background, paint);


                Bitmap deleteIcon = BitmapFactory.decodeResource(swipeHelper.mContext.getResources(), android
                        .R.drawable.ic_menu_edit);
                RectF icon_dest = new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width, (float) itemView.getLeft() + 2 * width, (float) itemView.getBottom() - width);
                c.drawBitmap(deleteIcon, null, icon_dest, paint);

                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }
    }

}
