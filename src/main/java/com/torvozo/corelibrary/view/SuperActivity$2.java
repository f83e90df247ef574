package com.torvozo.corelibrary.view;

import android.view.Gravity;
import android.widget.Toast;

class SuperActivity$2 implements Runnable {
    final com.torvozo.corelibrary.view.SuperActivity activity;

    SuperActivity$2(com.torvozo.corelibrary.view.SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The Toast is created once and reused, so a new message replaces the visible one.
        if (activity.mToast == null) {
            activity.mToast = Toast.makeText(activity, "", activity.mToastDuration);
        }
        // Gravity and duration are set on every run because the duration can change between calls.
        activity.mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        activity.mToast.setDuration(activity.mToastDuration);

        activity.mToast.setText(activity.mToastMessage);
        activity.mToast.show();
    }
}
