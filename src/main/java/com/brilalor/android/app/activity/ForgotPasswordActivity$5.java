package com.brilalor.android.app.activity;

import android.content.DialogInterface;

/**
 * Closes the empty-email warning. No request has been sent.
 */
class ForgotPasswordActivity$5 implements DialogInterface.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordActivity$5(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
