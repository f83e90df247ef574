package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Message;

import com.brilalor.android.app.BrilaLorHandler;
import com.zenry.android.app.R;

/**
 * Handles ForgotPasswordTask results. No progress dialog is handed to BrilaLorHandler, so each
 * case dismisses the activity's dialog itself.
 */
class ForgotPasswordActivity$3 extends BrilaLorHandler {
    final ForgotPasswordActivity activity;

    ForgotPasswordActivity$3(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public ProgressDialog getProgressDialog() {
        return null;
    }

    @Override
    public Activity getCurrentActivity() {
        return activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 621: // password reset request failed
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                // 0 is View.VISIBLE. The message stays until the email field is emptied.
                activity.messageTextView.setVisibility(0);
                activity.messageTextView.setText(R.string.text_message_forgot_password_error);
                return;
            case 620: // password reset request succeeded
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                // On success the animator moves to its next child instead of showing a message.
                activity.viewAnimator.showNext();
                return;
            default:
                super.handleMessage(msg);
                return;
        }
    }
}
