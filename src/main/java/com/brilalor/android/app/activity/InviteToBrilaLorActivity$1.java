package com.brilalor.android.app.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brilalor.android.app.util.WBUtils;

class InviteToBrilaLorActivity$1 implements View.OnTouchListener {
    final  InviteToBrilaLorActivity activity;
    
    InviteToBrilaLorActivity$1(InviteToBrilaLorActivity inviteToBrilaLorActivity) {
        this.activity = inviteToBrilaLorActivity;
    }
    
    /**
     * Hides the keyboard when the touch lands outside an EditText. It returns false so the view
     * still handles the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            WBUtils.hideSoftKeyboard(this.activity);
        }
        return false;
    }
}
