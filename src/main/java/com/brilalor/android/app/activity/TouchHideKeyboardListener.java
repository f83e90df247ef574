/*
 * Hides the keyboard when the edit-team container receives a touch whose view is not an EditText.
 */
package com.brilalor.android.app.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brilalor.android.app.util.WBUtils;

class TouchHideKeyboardListener implements View.OnTouchListener {
    private final EditTeamActivity activity;

    TouchHideKeyboardListener(EditTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!(view instanceof EditText)) {
            WBUtils.hideSoftKeyboard(activity);
        }
        // Returning false leaves the touch unconsumed, so normal handling continues.
        return false;
    }
}
