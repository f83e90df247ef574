package com.brilalor.android.app.newmeeting;

import android.view.View;

import com.brilalor.android.app.meeting.MeetingTopicAndTakeModel;
import com.brilalor.android.app.teamwork.PopupBoardAction;
import com.brilalor.android.app.teamwork.PopupBoardAction.OnActionItemClickListener;
import com.brilalor.android.app.teamwork.PopupBoardActionItem;

/**
 * Sends an overflow menu choice to the host meeting screen, chosen by the title of the item that
 * was clicked.
 */
class MeetingWorkstreamViewHolder$5 implements PopupBoardAction.OnActionItemClickListener {

    MeetingWorkstreamViewHolder$5(
            final MeetingWorkstreamViewHolder meetingWorkstreamViewHolder,
            final PopupBoardAction popupBoardAction) {
        this.holder = meetingWorkstreamViewHolder;
        this.action = popupBoardAction;
    }

    @Override
    public void onItemClick(int position, View view, boolean isParentClick) {
        // The clicked view's tag must hold the PopupBoardActionItem. Its base entry tells which
        // topic or take-away the action applies to.
        PopupBoardActionItem actionItem = (PopupBoardActionItem) view.getTag();
        MeetingTopicAndTakeModel entry = actionItem.getBaseEntry();
        // Matching uses the exact title text. Renaming a menu label means changing the strings
        // here as well.
        String title = this.action.getChildTitleAtPos(position);
        if (title.equals("Convert to AI")) {
            if(this.holder.getActivityContext() instanceof NewMeetingDetailsActivity) {
                ((NewMeetingDetailsActivity)this.holder.getActivityContext()).convertToAI(entry.getObjectId());
            }
            else if(this.holder.getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                ((New1On1MeetingDetailsActivity)this.holder.getActivityContext()).convertToAI(entry.getObjectId());
            }
        } else if (title.equals("Delete")) {
            // Delete calls deleteTopicOrTakeaway on the host; any host other than the two meeting
            // screens ignores it.
            if(this.holder.getActivityContext() instanceof NewMeetingDetailsActivity) {
                ((NewMeetingDetailsActivity)this.holder.getActivityContext()).deleteTopicOrTakeaway(entry.getObjectId());
            }
            else if(this.holder.getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                ((New1On1MeetingDetailsActivity)this.holder.getActivityContext()).deleteTopicOrTakeaway(entry.getObjectId());
            }
        }
    }

    MeetingWorkstreamViewHolder holder;
    PopupBoardAction action;
}
