/*
 * Fetches work stream and member data and stores it on the application object. When connected,
 * onHandleWork runs a WorkStreamAndMemberTask, passing this service as its
 * WorkStreamMemberDataAware callback and the handler for its result. The setter keeps the data in
 * workStreamMemberData. Message 520 hands that field to the application and marks it fetched,
 * while 521 only logs. No receiver is read from the intent.
 */
package com.brilalor.android.app.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.WorkStreamMemberDataAware;
import com.brilalor.android.app.model.WorkStreamMemberData;
import com.brilalor.android.app.task.WorkStreamAndMemberTask;
import com.brilalor.android.app.util.AppLog;
import com.brilalor.android.app.util.WBUtils;

/**
 * Async Intent service to get the work stream member data
 */
public class WSTeamDataService extends JobIntentService implements WorkStreamMemberDataAware {

    static final String TAG = "WSTeamDataService";

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 520:
                    BrilaLorApplication application = (BrilaLorApplication) getApplication();
                    // The stored value is reset to null first and then replaced. If the setter
                    // never ran, the application ends up holding null but is still flagged as
                    // fetched.
                    application.setWorkStreamMemberData(null);
                    application.setWorkStreamMemberData(workStreamMemberData);
                    application.setWorkStreamMemberDataFetched(true);
                    AppLog.d(TAG," Workstream members data list fetched");
                    break;
                case 521:
                    AppLog.d(TAG, "Workstream members data list fetch failed");
                    break;
            }
        }
    };

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, WSTeamDataService.class, 3, intent);
    }

    WorkStreamMemberData workStreamMemberData;
    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        // With no connection nothing is fetched, and the application's data and fetched flag stay
        // as they were.
        if (WBUtils.isInternetConnected()) {
            WorkStreamAndMemberTask getWorkStreamMemberTask = new WorkStreamAndMemberTask(this, handler);
            WBUtils.executeAndWait(getWorkStreamMemberTask);
        }
    }


    @Override
    public void setWorkStreamMemberData(WorkStreamMemberData workStreamMemberData) {
        this.workStreamMemberData = workStreamMemberData;
    }
}//end of class
