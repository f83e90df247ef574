package com.brilalor.android.app.activity;

import android.content.DialogInterface;

/**
 * Closes the lookup error dialog, so the user can submit the email again.
 */
class ForgotPasswordActivity$6$2$1 implements DialogInterface.OnClickListener {
    final ForgotPasswordActivity$6$2 dialogRunnable;

    ForgotPasswordActivity$6$2$1(ForgotPasswordActivity$6$2 dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
