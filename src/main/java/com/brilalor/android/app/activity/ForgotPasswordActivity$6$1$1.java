package com.brilalor.android.app.activity;

import android.content.DialogInterface;

/**
 * Closes the connection error. The wait dialog is dismissed separately by
 * ForgotPasswordActivity$6$3.
 */
class ForgotPasswordActivity$6$1$1 implements DialogInterface.OnClickListener {
    final ForgotPasswordActivity$6$1 dialogRunnable;

    ForgotPasswordActivity$6$1$1(ForgotPasswordActivity$6$1 dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
