package com.brilalor.android.app.meeting;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.common.WBSuperActivity;

/**
 * Request callback for meeting fetches. Both completion and failure hide the progress bar shown in
 * operationStarted.
 */
class MeetingFragment$3 extends UICallback_Stub {
    final  MeetingFragment meetingFragment;

    MeetingFragment$3(MeetingFragment fragment) {
        meetingFragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void operationStarted() {
        // Non-cancellable, so the user cannot dismiss it while the request runs.
        meetingFragment.showProgressBarNonCancellable("");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void operationCompleted(Object obj) {
        CompositeKey compositeKey = (CompositeKey) obj;
        // Only the "fetch_meetings" key refreshes the list, but the progress bar is hidden for any
        // key.
        if ("fetch_meetings".equals(compositeKey.getFilter())) {
            meetingFragment.updateListView();
        }
        meetingFragment.hideProgressBar();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void operationUnauthorized() {
        // Skipped when detached. Otherwise an unauthorized response logs the user out.
        if (meetingFragment.getActivity() != null) {
            ((WBSuperActivity)meetingFragment.getActivity()).logoutUser();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void operationFailed(OperationError operationError, Object obj) {
        boolean networkError = AppUtil.isThisNetworkError(operationError);
        // Shows the empty message first, only if nothing is listed, then one dialog. A network
        // error takes priority over the request-specific error.
        meetingFragment.updateNoMeetings();
        if (meetingFragment.getActivity() == null) {
            // Detached from its activity, so no dialog is shown.
        } else if (networkError) {
            meetingFragment.getActivity().runOnUiThread(new MeetingFragment$3$1(this));
        } else if (obj instanceof CompositeKey) {
            CompositeKey compositeKey = (CompositeKey) obj;
            if ("fetch_meetings".equals(compositeKey.getFilter())) {
                meetingFragment.getActivity().runOnUiThread(new MeetingFragment$3$2(this));
            }
        }
        meetingFragment.hideProgressBar();
    }
}
