package com.brilalor.android.app.meeting;

import android.view.View;

/**
 * Shows the empty message only when the adapter is missing or holds no items, so a list shown
 * earlier stays visible after a failed refresh.
 */
class MeetingFragment$5 implements Runnable {
    final  MeetingFragment meetingFragment;

    MeetingFragment$5(MeetingFragment fragment) {
        meetingFragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        if (meetingFragment.mRecyclerAdapter == null || meetingFragment.mRecyclerAdapter.getItemCount() == 0) {
            meetingFragment.mEmptyListMessage.setVisibility(View.VISIBLE);
            meetingFragment.mMeetingRecyclerView.setVisibility(View.GONE);
            meetingFragment.mPromoLayoutWithoutSubscription.setVisibility(View.GONE);
            meetingFragment.mPromoLayoutWithSubscription.setVisibility(View.GONE);
        }
    }
}
