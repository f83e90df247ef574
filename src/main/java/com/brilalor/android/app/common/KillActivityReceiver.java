/*
 * Finishes its activity when a broadcast it is registered for arrives; WBSuperActivity registers
 * it under the string form of its menu index.
 */
package com.brilalor.android.app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class KillActivityReceiver extends BroadcastReceiver {

    final WBSuperActivity activity;

    KillActivityReceiver(WBSuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }

}
