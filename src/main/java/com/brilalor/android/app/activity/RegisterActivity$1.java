package com.brilalor.android.app.activity;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

class RegisterActivity$1 implements KeyboardVisibilityEventListener {

    final RegisterActivity registerActivity;

    RegisterActivity$1(RegisterActivity registeractivity) {
        super();
        registerActivity = registeractivity;
    }

    public void onVisibilityChanged(boolean flag) {
        if (flag) {
            registerActivity.mBottomBG.setVisibility(8);
        } else {
            registerActivity.mBottomBG.setVisibility(0);
        }
    }
}
