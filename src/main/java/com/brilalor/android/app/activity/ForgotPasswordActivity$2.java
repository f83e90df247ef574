package com.brilalor.android.app.activity;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Hides both bottom backgrounds while the keyboard is open (8 is View.GONE). Shows them again when
 * it closes (0 is View.VISIBLE).
 */
class ForgotPasswordActivity$2 implements KeyboardVisibilityEventListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordActivity$2(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        if (isOpen) {
            activity.mBottomBG.setVisibility(8);
            activity.mBottomNextBG.setVisibility(8);
            return;
        }
        activity.mBottomBG.setVisibility(0);
        activity.mBottomNextBG.setVisibility(0);
    }
}
