package com.brilalor.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilalor.android.app.service.MyWorkAIService;

/**
 * Fired by the repeating alarm BrilaLorApplication schedules; queues MyWorkAIService to refresh the
 * cached my-work action items.
 */
public class AlarmMyWorkServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MyWorkAIService.enqueueWork(context, new Intent(context, MyWorkAIService.class));
    }

}
