package com.brilalor.android.app.newmeeting;

import android.view.View;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;

/**
 * Forwards a row click to the adapter listener, passing the holder, entry and position captured at
 * bind time.
 */
class MeetingWorkstreamViewHolder$1 implements android.view.View.OnClickListener {

    final MeetingWorkstreamViewHolder holder;
    final RecyclerAdapter.ItemClickListener listener;
    final WBBaseEntry entry;
    final int position;

    MeetingWorkstreamViewHolder$1(
      final MeetingWorkstreamViewHolder meetingWorkstreamViewHolder,
      RecyclerAdapter.ItemClickListener itemClickListener,
      WBBaseEntry baseEntry,
      int n) {
        this.holder = meetingWorkstreamViewHolder;
        this.listener = itemClickListener;
        this.entry = baseEntry;
        this.position = n;
    }

    @Override
    public void onClick(View v) {
        // The position is the one fixed when the listener was built, not the holder's current one.
        this.listener.onClick(
          this.holder,
          this.entry,
          this.position,
          v);
    }
}
