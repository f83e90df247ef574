package com.brilalor.android.app.activity;

import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

/**
 * Runs on the UI thread when a lookup fails with a network error, and asks the user to check the
 * connection.
 */
class ForgotPasswordActivity$6$1 implements Runnable {
    final ForgotPasswordActivity$6 callback;

    ForgotPasswordActivity$6$1(ForgotPasswordActivity$6 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        WBDialog mErrorDialog = new WBDialog(this.callback.activity);
        mErrorDialog.setTitle(R.string.app_name).setMessage(R.string.text_message_check_internet).setOnOkClickListener(new ForgotPasswordActivity$6$1$1(this));
        mErrorDialog.show();
    }
}
