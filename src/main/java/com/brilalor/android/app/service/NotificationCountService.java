/*
 * Asks for the number of unseen notifications and hands it back to the caller's ResultReceiver.
 * onHandleWork first keeps the receiver from the intent's "receiver" extra. It then runs an
 * UnseenNotificationCountTask, passing this service as its callback and the handler for its
 * result. setNotificationCount stores the count, and message 550 packs it into a Bundle under
 * "notification_count" and sends it to that receiver.
 */
package com.brilalor.android.app.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.brilalor.android.app.aware.NotificationCountAware;
import com.brilalor.android.app.task.UnseenNotificationCountTask;
import com.brilalor.android.app.util.AppLog;
import com.brilalor.android.app.util.WBUtils;

/**
 * Async Intent service to get the notification count
 */
public class NotificationCountService extends JobIntentService implements NotificationCountAware {

    static final String TAG = "NotificationCountService";


    ResultReceiver rec;

    /**
     * Defaults to 0, which is what message 550 reports if setNotificationCount has not run first.
     */
    int notificationCount;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 550:
                    Bundle bundle = new Bundle();
                    bundle.putInt("notification_count",notificationCount);
                    rec.send(550,bundle);
                    break;
                case 551:
                    AppLog.d(TAG, "Notification count fetch failed");
                    break;
            }
        }
    };

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, NotificationCountService.class,5, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Stored before the task starts so the receiver is already set when message 550 is
        // handled.
        rec = intent.getParcelableExtra("receiver");
        if (WBUtils.isInternetConnected()) {
            UnseenNotificationCountTask getUnseenNotificationCountTask = new UnseenNotificationCountTask(this, handler);
            WBUtils.executeAndWait(getUnseenNotificationCountTask);
        }

    }

    @Override
    public void setNotificationCount(int notUnseenCount) {
        AppLog.d(TAG, "Notification count received: "+notUnseenCount);
        notificationCount = notUnseenCount;
    }

}//end of class
