/*
 * Posted to the UI thread by WBSuperActivity.logoutUser. It hides the progress bar and shows the
 * unauthorised-session dialog, whose OK button runs LogoutDialogListener.
 */
package com.brilalor.android.app.common;

import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

class LogoutRunnable implements Runnable {

    final WBSuperActivity activity;

    LogoutRunnable(WBSuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideProgressBar();
        new WBDialog(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.text_message_unauthorised_error)
                .setOnOkClickListener(new LogoutDialogListener(this))
                .show();
    }
}
