package com.brilalor.android.app.activity;

import android.content.DialogInterface;

/**
 * Closes the invalid-email warning. No request has been sent.
 */
class ForgotPasswordActivity$4 implements DialogInterface.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordActivity$4(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
