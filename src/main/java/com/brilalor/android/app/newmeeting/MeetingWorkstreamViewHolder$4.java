package com.brilalor.android.app.newmeeting;

import android.view.View;

import com.brilalor.android.app.teamwork.PopupBoardAction;

class MeetingWorkstreamViewHolder$4 implements android.view.View.OnClickListener {

    MeetingWorkstreamViewHolder$4(
            final MeetingWorkstreamViewHolder meetingWorkstreamViewHolder) {
        this.holder = meetingWorkstreamViewHolder;
    }

    @Override
    public void onClick(View v) {
        // The popup comes from the icon's tag, set by populateOverFlowMenu. If no popup is stored,
        // the tap does nothing.
        PopupBoardAction popupBoardAction = (PopupBoardAction) v.getTag();
        if(popupBoardAction != null) {
            popupBoardAction.show(v);
        }
    }

    final MeetingWorkstreamViewHolder holder;
}
