package com.brilalor.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.brilalor.android.app.service.NotificationCountService;

/**
 * Fired by the repeating alarm BrilaLorApplication schedules; queues NotificationCountService with
 * a ResultReceiver under "receiver". The count the service sends back (code 550, key
 * "notification_count") is stored in the app preferences under "notification_count", where the
 * side menu badge reads it.
 */
public class AlarmNotificationCountReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final Context appContext = context.getApplicationContext();
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 550) {
                    SharedPreferences preferences = appContext.getSharedPreferences(
                            "com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE);
                    preferences.edit().putInt("notification_count", resultData.getInt("notification_count")).commit();
                }
            }
        };
        Intent serviceIntent = new Intent(context, NotificationCountService.class);
        serviceIntent.putExtra("receiver", receiver);
        NotificationCountService.enqueueWork(context, serviceIntent);
    }

}
