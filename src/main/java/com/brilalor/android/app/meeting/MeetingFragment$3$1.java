package com.brilalor.android.app.meeting;

import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

/**
 * Shows the no-connection dialog. The failure callback posts this to the UI thread because dialogs
 * must be shown there.
 */
class MeetingFragment$3$1 implements Runnable {
    final MeetingFragment$3 callback;

    MeetingFragment$3$1(MeetingFragment$3 o) {
        callback = o;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        WBDialog dialog = new WBDialog(callback.meetingFragment.getActivity());
        dialog.setTitle(R.string.app_name).setMessage(R.string.text_message_check_internet).
                setOnOkClickListener(new MeetingFragment$3$1$1(this));
        dialog.show();
    }


}
