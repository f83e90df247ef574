/*
 * Attaches an ItemTouchHelper to a RecyclerView and routes finished swipes to a SwipeListener.
 * RecyclerItemSwipeCallback reads mContext and mSwipeListener back through this helper to choose
 * the directions each row allows and to draw the swipe backgrounds.
 */
package com.brilalor.android.app.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class RecyclerItemSwipeHelper {

    Context mContext;
    SwipeListener mSwipeListener;

    /**
     * Built during field initialisation, before the constructor assigns mContext and
     * mSwipeListener. The callback reads them through this helper only when gestures occur, by
     * which time they are set.
     */
    ItemTouchHelper.SimpleCallback swipeCallback = new RecyclerItemSwipeCallback(this);

    public RecyclerItemSwipeHelper(Context context,
                                   RecyclerView recyclerView,
                                   SwipeListener swipeListener) {
        mContext = context;
        mSwipeListener = swipeListener;
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(swipeCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public interface SwipeListener {

        void onLeftSwipe(RecyclerView.ViewHolder viewHolder, int i);
        void onRightSwipe(RecyclerView.ViewHolder viewHolder, int i);

    }

}
