package com.brilalor.android.app.common;

import android.view.View;

class AILoopedUserViewHolder$1 implements View.OnClickListener {
    final AILoopedUserViewHolder holder;
    final RecyclerAdapter.ItemClickListener listener;
    final WBBaseEntry entry;
    final int position;

    AILoopedUserViewHolder$1(AILoopedUserViewHolder holder, RecyclerAdapter.ItemClickListener listener,
                             WBBaseEntry entry, int position) {
        this.holder = holder;
        this.listener = listener;
        this.entry = entry;
        this.position = position;
    }

    public void onClick(View view) {
        listener.onClick(holder, entry, position, view);
    }
}
