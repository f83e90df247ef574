package com.brilalor.android.app.activity;

/**
 * Dismisses the wait dialog after any failed lookup, whichever error dialog was shown.
 */
class ForgotPasswordActivity$6$3 implements Runnable {
    final ForgotPasswordActivity$6 callback;

    ForgotPasswordActivity$6$3(ForgotPasswordActivity$6 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback.activity.progressDialog != null && this.callback.activity.progressDialog.isShowing()) {
            this.callback.activity.progressDialog.dismiss();
        }
    }
}
