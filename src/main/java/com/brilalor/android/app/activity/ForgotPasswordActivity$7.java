package com.brilalor.android.app.activity;

import com.brilalor.android.app.task.ForgotPasswordTask;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

/**
 * Chooses the next step after a lookup for one region: retry in EU, send the reset, or report that
 * no user exists.
 */
class ForgotPasswordActivity$7 implements Runnable {
    final ForgotPasswordActivity activity;
    final String region;

    ForgotPasswordActivity$7(ForgotPasswordActivity forgotPasswordActivity, String region) {
        this.activity = forgotPasswordActivity;
        this.region = region;
    }

    @Override
    public void run() {
        // Does nothing if no lookup has been made yet.
        if (this.activity.mLookUpController != null) {
            if (this.region.equals("US")) {
                // A user missing in US triggers the EU lookup, and the wait dialog stays open
                // across the second request.
                if (this.activity.mLookUpController.isUserUSNotFound()) {
                    this.activity.sendLookUpRequest("EU");
                    return;
                } else {
                    // Found in US. The reset uses the current field text, and the handler closes
                    // the wait dialog when it answers.
                    new ForgotPasswordTask(this.activity, this.activity.handler, this.activity.emailEditText.getText().toString()).execute();
                    return;
                }
            } else if (!this.region.equals("EU")) {
                return;
            } else {
                if (this.activity.mLookUpController.isUserEUNotFound()) {
                    // Not found in either region ends the flow, so the wait dialog closes before
                    // the message appears.
                    if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                        this.activity.progressDialog.dismiss();
                    }
                    new WBDialog(this.activity).setTitle(R.string.app_name).setMessage(R.string.user_not_found).setOnOkClickListener(new ForgotPasswordActivity$7$1(this)).show();
                    return;
                }
                new ForgotPasswordTask(this.activity, this.activity.handler, this.activity.emailEditText.getText().toString()).execute();
                return;
            }
        }
    }
}
