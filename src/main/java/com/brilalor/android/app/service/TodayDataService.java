/*
 * Fetches today's action items in the background and publishes them on the application object.
 * onHandleWork reads the "receiver" extra, then runs a TodayTask only when a connection is
 * reported. The task gets this service as its MyActionItemsAware callback and the handler for its
 * result. Items reach the shared myActionItems field through setMyActionItems. Message 690
 * replaces the application's today list with that field and sets the today-fetched flag, while 691
 * only logs.
 */
package com.brilalor.android.app.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.MyActionItemsAware;
import com.brilalor.android.app.model.MyActionItem;
import com.brilalor.android.app.task.TodayTask;
import com.brilalor.android.app.util.AppLog;
import com.brilalor.android.app.util.WBUtils;

import java.util.List;

/**
 * Async Intent service to get today's action items
 */
public class TodayDataService extends JobIntentService implements MyActionItemsAware {

    static final String TAG = "TodayDataService";

    private ResultReceiver rec;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 690:
                    BrilaLorApplication application = (BrilaLorApplication) getApplication();
                    if (application.getTodayActionItems() != null) {
                        // Clears the old list object in place before swapping in the new one, so
                        // existing holders of that list also see it emptied.
                        application.getTodayActionItems().clear();
                    }
                    application.setTodayActionItems(myActionItems);
                    application.setTodayFetched(true);
                    break;
                case 691:
                    AppLog.d(TAG, "Today list fetch failed");
                    break;
            }
        }
    };

    /**
     * Written by setMyActionItems and read by the handler; it stays null until the setter runs.
     */
    List<MyActionItem> myActionItems;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, TodayDataService.class, 6, intent);
    }


    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        rec = intent.getParcelableExtra("receiver");

        if (WBUtils.isInternetConnected()) {
            TodayTask getTodayActionItems = new TodayTask(null, this, handler);
            WBUtils.executeAndWait(getTodayActionItems);
        }
    }

    @Override
    public void setMyActionItems(List<MyActionItem> actionItems) {
        this.myActionItems = actionItems;
    }
}
