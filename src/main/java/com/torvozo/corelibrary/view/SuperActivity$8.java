package com.torvozo.corelibrary.view;

import android.view.MotionEvent;
import android.view.View;

class SuperActivity$8 implements View.OnTouchListener {
    final com.torvozo.corelibrary.view.SuperActivity activity;

    SuperActivity$8(com.torvozo.corelibrary.view.SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press anywhere on the backdrop collapses the list. Returning true keeps touches from
        // reaching views below.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.collapseFloatingButtons();
        }
        return true;
    }
}
