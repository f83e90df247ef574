package com.brilalor.android.app.meeting;

import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

/**
 * Shows the fetch-error dialog for failures of the "fetch_meetings" request that are not network
 * errors. It is posted to the UI thread.
 */
class MeetingFragment$3$2 implements Runnable {
    final MeetingFragment$3 callback;

    MeetingFragment$3$2(MeetingFragment$3 o) {
        callback = o;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        WBDialog dialog = new WBDialog(callback.meetingFragment.getActivity());
        dialog.setTitle(R.string.app_name).setMessage(R.string.fetch_meetings_error).
                setOnOkClickListener(new MeetingFragment$3$2$1(this));
        dialog.show();
    }
}
