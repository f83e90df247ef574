package com.brilalor.android.app.newmeeting;

import android.view.View;

import com.brilalor.android.app.meeting.MeetingTopicAndTakeModel;

/**
 * Wired to the add-take-away label. It does the same as the take-away list tap and calls
 * addTakeAwayClick with the entry's object id.
 */
class MeetingWorkstreamViewHolder$3 implements android.view.View.OnClickListener {

    MeetingWorkstreamViewHolder$3(
            final MeetingWorkstreamViewHolder meetingWorkstreamViewHolder,
            final MeetingTopicAndTakeModel meetingTopicAndTakeModel) {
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
