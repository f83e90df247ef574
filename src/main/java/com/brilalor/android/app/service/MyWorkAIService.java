/*
 * Fetches the current user's work action items in the background and publishes them on the
 * application object. onHandleWork runs a MyWorkTask, passing this service as its
 * MyActionItemsAware callback and the handler for its result. The list arrives through
 * setMyActionItems into the shared myActionItems field. Message 660 then copies that field into
 * the application and marks it fetched, so the setter has to run before 660 is handled or a null
 * list is published.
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
import com.brilalor.android.app.task.MyWorkTask;
import com.brilalor.android.app.util.AppLog;
import com.brilalor.android.app.util.WBUtils;

import java.util.List;

/**
 * Async Intent service to process Myworks data
 */
public class MyWorkAIService extends JobIntentService implements MyActionItemsAware {

    static final String TAG = "MyWorkAIService";

    private ResultReceiver rec;
    /**
     * The no-argument constructor binds messages to the looper of the thread that builds the
     * service. Message 661 only logs and leaves the application's data untouched.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 660:
                    BrilaLorApplication application = (BrilaLorApplication) getApplication();
                    if (application.getMyWorkActionItems() != null) {
                        // Empties the previously stored list in place, so anything still holding
                        // that old list object also sees it empty.
                        application.getMyWorkActionItems().clear();
                    }
                    application.setMyWorkActionItems(myActionItems);
                    application.setMyWorkActionItemsFetched(true);
                    break;
                case 661:
                    AppLog.d(TAG, "My work list fetch failed");
                    break;
            }
        }
    };

    List<MyActionItem> myActionItems;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, MyWorkAIService.class, 4, intent);
    }


    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        rec = intent.getParcelableExtra("receiver");

        if (WBUtils.isInternetConnected()) {
            MyWorkTask getMyActionItems = new MyWorkTask(null, this, handler);
            WBUtils.executeAndWait(getMyActionItems);
        }
    }

    @Override
    public void setMyActionItems(List<MyActionItem> actionItems) {
        this.myActionItems = actionItems;
    }
}
