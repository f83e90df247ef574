package com.brilalor.android.app.newmeeting;

import android.view.View;

import com.brilalor.android.app.meeting.MeetingTopicAndTakeModel;

/**
 * Handles a tap on the take-away list by asking the host meeting screen to add a take-away for
 * this entry's object id.
 */
class MeetingWorkstreamViewHolder$2 implements android.view.View.OnClickListener {

    MeetingWorkstreamViewHolder$2(
            final MeetingWorkstreamViewHolder meetingWorkstreamViewHolder,
            MeetingTopicAndTakeModel meetingTopicAndTakeModel) {
        this.holder = meetingWorkstreamViewHolder;
        this.model = meetingTopicAndTakeModel;
    }

    @Override
    public void onClick(View v) {
        // If the host is neither meeting-details screen, the tap does nothing.
        if(this.holder.getActivityContext() instanceof NewMeetingDetailsActivity) {
            ((NewMeetingDetailsActivity)this.holder.getActivityContext()).addTakeAwayClick(this.model.getObjectId());
        }
        else if(this.holder.getActivityContext() instanceof New1On1MeetingDetailsActivity) {
            ((New1On1MeetingDetailsActivity)this.holder.getActivityContext()).addTakeAwayClick(this.model.getObjectId());
        }
    }

    MeetingWorkstreamViewHolder holder;
    MeetingTopicAndTakeModel model;
}
