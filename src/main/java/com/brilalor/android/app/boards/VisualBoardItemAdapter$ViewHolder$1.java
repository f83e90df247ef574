package com.brilalor.android.app.boards;

import android.view.View;

class VisualBoardItemAdapter$ViewHolder$1 implements View.OnLongClickListener {
    final VisualBoardItemAdapter$ViewHolder holder;
    final VisualBoardItemAdapter adapter;

    VisualBoardItemAdapter$ViewHolder$1(VisualBoardItemAdapter$ViewHolder holder,
                                        VisualBoardItemAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public boolean onLongClick(View view) {
        holder.mGrabView.performLongClick();

        return true;
    }

}
