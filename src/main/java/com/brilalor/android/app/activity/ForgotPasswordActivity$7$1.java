package com.brilalor.android.app.activity;

import android.content.DialogInterface;

/**
 * Closes the user-not-found dialog. The wait dialog was already dismissed before it appeared.
 */
class ForgotPasswordActivity$7$1 implements DialogInterface.OnClickListener {
    final ForgotPasswordActivity$7 regionRunnable;

    ForgotPasswordActivity$7$1(ForgotPasswordActivity$7 regionRunnable) {
        this.regionRunnable = regionRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
