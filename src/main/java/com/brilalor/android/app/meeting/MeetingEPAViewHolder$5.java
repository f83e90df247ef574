package com.brilalor.android.app.meeting;

import android.content.Intent;
import android.view.View;

import com.brilalor.android.app.common.WBSuperActivity;

class MeetingEPAViewHolder$5 implements View.OnClickListener {
    final MeetingEPAViewHolder viewHolder;
    final Meeting meeting;

    MeetingEPAViewHolder$5(MeetingEPAViewHolder holder, Meeting meetingEntry) {
        this.viewHolder = holder;
        this.meeting = meetingEntry;
    }

    /**
     * Opens the compare screen with the meeting's read mode and the host's index, so the host must
     * be a WBSuperActivity. The result comes back under request code 15.
     */
    public void onClick(View view) {
        if(this.viewHolder.mActivityContext != null) {
            Intent intent = new Intent(this.viewHolder.mActivityContext, Compare1On1Activity.class);
            intent.putExtra("mode", this.meeting.isReadMode());
            intent.putExtra("from_index", ((WBSuperActivity)this.viewHolder.mActivityContext).getIndex());
            this.viewHolder.mActivityContext.startActivityForResult(intent, 15);
        }

    }
}
