package com.brilalor.android.app.meeting;

import android.content.Intent;
import android.view.View;

import com.brilalor.android.app.common.WBSuperActivity;

class MeetingEPAViewHolder$6 implements View.OnClickListener {
    final MeetingEPAViewHolder viewHolder;

    MeetingEPAViewHolder$6(MeetingEPAViewHolder holder) {
        this.viewHolder = holder;
    }

    /**
     * Opens the update screen with the host's index, so the host must be a WBSuperActivity. The
     * result comes back under request code 16.
     */
    public void onClick(View view) {
        if(this.viewHolder.mActivityContext != null) {
            Intent intent = new Intent(this.viewHolder.mActivityContext, UpdateEPAActivity.class);
            intent.putExtra("from_index", ((WBSuperActivity)this.viewHolder.mActivityContext).getIndex());
            this.viewHolder.mActivityContext.startActivityForResult(intent, 16);
        }

    }
}
