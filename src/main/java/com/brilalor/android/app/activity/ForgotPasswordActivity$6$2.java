package com.brilalor.android.app.activity;

import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

/**
 * Runs on the UI thread when a US or EU lookup fails for a reason other than the network.
 */
class ForgotPasswordActivity$6$2 implements Runnable {
    final ForgotPasswordActivity$6 callback;

    ForgotPasswordActivity$6$2(ForgotPasswordActivity$6 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        WBDialog mErrorDialog = new WBDialog(this.callback.activity);
        mErrorDialog.setTitle(R.string.app_name).setMessage(R.string.look_up_error).setOnOkClickListener(new ForgotPasswordActivity$6$2$1(this));
        mErrorDialog.show();
    }
}
