package com.brilalor.android.app.meeting;

import android.content.Intent;

import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.popup.PopupTeamAction;

/**
 * Handles overflow popup clicks. Positions follow the order the items were added in
 * initOverFlowMenu.
 */
class MeetingFragment$2 implements PopupTeamAction.OnActionItemClickListener {
    final  MeetingFragment meetingFragment;

    MeetingFragment$2(MeetingFragment fragment) {
        meetingFragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0: {
                Intent intent = new Intent(meetingFragment.getActivity(), NewMeetingActivity.class);
                intent.putExtra("mode", "create_mode");
                intent.putExtra("from_index", ((WBSuperActivity)meetingFragment.getActivity()).getIndex());
                // 11 matches REQUEST_CODE_CREATE, so a successful create forces a refetch in
                // onActivityResult. The host must be a WBSuperActivity for the index cast.
                meetingFragment.startActivityForResult(intent, 11);
                break;
            }
            case 1: {
                Intent intent = new Intent(meetingFragment.getActivity(), New1On1MeetingActivity.class);
                intent.putExtra("mode", "create_mode");
                intent.putExtra("from_index", ((WBSuperActivity)meetingFragment.getActivity()).getIndex());
                meetingFragment.startActivityForResult(intent, 11);
                break;
            }
            default:
                break;
        }
    }
}
