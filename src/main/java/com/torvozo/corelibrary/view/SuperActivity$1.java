package com.torvozo.corelibrary.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * To disable any touch events during progressbar
 */
class SuperActivity$1 extends SuperActivity$ProgressTouchListener {
    final com.torvozo.corelibrary.view.SuperActivity activity;

    SuperActivity$1(com.torvozo.corelibrary.view.SuperActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch, so views beneath the visible progress overlay receive none.
        return true;
    }
}
