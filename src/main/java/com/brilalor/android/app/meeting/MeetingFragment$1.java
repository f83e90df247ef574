package com.brilalor.android.app.meeting;

import android.view.ViewTreeObserver;

/**
 * Ties swipe-to-refresh to the list's scroll position: it is enabled only at scrollY 0 and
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
        if (meetingFragment.mMeetingRecyclerView.getScrollY() == 0) {
            meetingFragment.mSwipeRefreshLayout.setEnabled(true);
        } else {
            meetingFragment.mSwipeRefreshLayout.setEnabled(false);
        }
    }
}
