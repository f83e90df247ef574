package com.brilalor.android.app.meeting;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that consumes only ACTION_MOVE (value 2), so the page does not scroll.
 */
class MeetingEPAViewHolder$1 implements View.OnTouchListener {
    final MeetingEPAViewHolder viewHolder;

    MeetingEPAViewHolder$1(MeetingEPAViewHolder holder) {
        this.viewHolder = holder;
    }

    public boolean onTouch(View view, MotionEvent event) {
        return event.getAction() == 2;
    }
}
