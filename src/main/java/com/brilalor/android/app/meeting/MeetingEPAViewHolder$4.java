package com.brilalor.android.app.meeting;

import android.content.Intent;
import android.view.View;

class MeetingEPAViewHolder$4 implements View.OnClickListener {
    final MeetingEPAViewHolder viewHolder;

    MeetingEPAViewHolder$4(MeetingEPAViewHolder holder) {
        this.viewHolder = holder;
    }

    /**
     * Opens the update screen without extras; the result comes back under request code 16.
     */
    public void onClick(View view) {
        Intent intent = new Intent(this.viewHolder.mActivityContext, UpdateEPAActivity.class);
        this.viewHolder.mActivityContext.startActivityForResult(intent, 16);
    }
}
