package com.torvozo.corelibrary.view;

import android.view.MotionEvent;
import android.view.View;

class SuperActivity$ProgressTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // By default touches pass through. The activity's instance overrides this to consume them.
        return false;
    }
}
