package com.brilalor.android.app.meeting;

import android.view.View;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;

/**
 * Applies a fetched model on the UI thread. A non-empty list shows the list and hides the promos
 * and empty message. An empty list shows one of two promos, and a null model falls back to the
 * empty message.
 */
class MeetingFragment$4 implements Runnable {
    final  MeetingFragment meetingFragment;
    final  MeetingModel meetingModel;

    MeetingFragment$4(MeetingFragment fragment, MeetingModel model) {
        meetingFragment = fragment;
        meetingModel = model;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        if (meetingModel != null) {
            ArrayList<WBBaseEntry> meetingList = meetingModel.getMeetingList();
            if (null != meetingList && meetingList.size() > 0) {
                meetingFragment.mPromoLayoutWithoutSubscription.setVisibility(View.GONE);
                meetingFragment.mPromoLayoutWithSubscription.setVisibility(View.GONE);
                meetingFragment.mEmptyListMessage.setVisibility(View.GONE);
                meetingFragment.mMeetingRecyclerView.setVisibility(View.VISIBLE);
                // The adapter is created once and reused; later fetches replace its items.
                if (meetingFragment.mRecyclerAdapter == null) {
                    meetingFragment.mRecyclerAdapter = new RecyclerAdapter(meetingFragment.getActivity(), meetingFragment);
                    meetingFragment.mMeetingRecyclerView.setAdapter(meetingFragment.mRecyclerAdapter);
                }
                meetingFragment.mRecyclerAdapter.setItems(meetingList);
                meetingFragment.mRecyclerAdapter.notifyDataSetChanged();
            } else {
                meetingFragment.mEmptyListMessage.setVisibility(View.GONE);
                meetingFragment.mMeetingRecyclerView.setVisibility(View.GONE);
                // The no-subscription promo appears only when neither the current user nor their
                // manager is subscribed.
                if (!meetingModel.isCurrentUserSubscription() && !meetingModel.isMyManagerSubscriped()) {
                    meetingFragment.mPromoLayoutWithoutSubscription.setVisibility(View.VISIBLE);
                    meetingFragment.mPromoLayoutWithSubscription.setVisibility(View.GONE);
                } else {
                    meetingFragment.mPromoLayoutWithoutSubscription.setVisibility(View.GONE);
                    meetingFragment.mPromoLayoutWithSubscription.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // This already runs on the UI thread, so the runOnUiThread call inside
            // updateNoMeetings runs its runnable immediately.
            meetingFragment.updateNoMeetings();
        }
    }
}
