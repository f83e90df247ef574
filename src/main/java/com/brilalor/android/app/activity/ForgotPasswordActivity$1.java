package com.brilalor.android.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hides the earlier error message once the email field is emptied. 8 is View.GONE. Other edits
 * leave the message as it is.
 */
class ForgotPasswordActivity$1 implements TextWatcher {
    final ForgotPasswordActivity activity;

    ForgotPasswordActivity$1(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            activity.messageTextView.setVisibility(8);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
