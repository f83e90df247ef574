package com.torvozo.corelibrary.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SuperActivity$13 extends BroadcastReceiver {
    final com.torvozo.corelibrary.view.SuperActivity activity;

    SuperActivity$13(com.torvozo.corelibrary.view.SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any local kill_me broadcast finishes this activity. No extras are checked.
        activity.finish();
    }
}
