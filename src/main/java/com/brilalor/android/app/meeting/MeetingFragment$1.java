package com.brilalor.android.app.meeting;

import android.view.ViewTreeObserver;

/**
 * Ties swipe-to-refresh to the list's scroll position: it is enabled only at the top and
 * disabled anywhere else.
 */
class MeetingFragment$1 implements ViewTreeObserver.OnScrollChangedListener {
    final  MeetingFragment meetingFragment;

    MeetingFragment$1(MeetingFragment fragment) {
        meetingFragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onScrollChanged() {
        if (!meetingFragment.mMeetingRecyclerView.canScrollVertically(-1)) {
            meetingFragment.mSwipeRefreshLayout.setEnabled(true);
        } else {
            meetingFragment.mSwipeRefreshLayout.setEnabled(false);
        }
    }
}
