package com.brilalor.android.app.meeting;

import android.content.DialogInterface;

/**
 * OK handler for the no-connection dialog. It only dismisses the dialog and starts no retry.
 */
class MeetingFragment$3$1$1 implements DialogInterface.OnClickListener {
    final  MeetingFragment$3$1 parentRunnable;

    MeetingFragment$3$1$1(MeetingFragment$3$1 o) {
        parentRunnable = o;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
