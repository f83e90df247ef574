/*
 * Registers the device for push messages as background work. onHandleWork fetches the Firebase
 * token and starts a DeviceRegistrationTask that reports back through handler. It then subscribes
 * to each name in TOPICS, records the outcome under SENT_TOKEN_TO_SERVER in the default shared
 * preferences, and broadcasts REGISTRATION_COMPLETE locally. The handler rewrites the same flag
 * when the task replies, so whichever write lands last decides the stored value.
 */
package com.brilalor.android.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.brilalor.android.app.task.DeviceRegistrationTask;
import com.brilalor.android.app.util.AppLog;

public class RegistrationIntentService extends JobIntentService {

    private static final String TAG = "RegIntentService";

    private static final String[] TOPICS = {"global"};


    /**
     * Convenience method to enqueue work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        // Always uses job id 1, since JobIntentService expects one fixed id per service class.
        enqueueWork(context, RegistrationIntentService.class, 1, work);
    }

    /**
     * Reply code 590 sets the sent flag to true and 591 sets it to false; any other code goes to
     * the default handling.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RegistrationIntentService.this);
            switch (msg.what) {
                case 590:
                    sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
                    AppLog.d(TAG, "Update device token successful");
                    break;
                case 591:
                    sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
                    AppLog.d(TAG, "Update device token failed");
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String token;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RegistrationIntentService.this);

        try {
            token = FirebaseInstanceId.getInstance().getToken();
            sendRegistrationToServer(token);
            subscribeTopics(token);

            // Written only if the token fetch, task start and topic subscription all return
            // without throwing; any exception among them stores false instead.
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
        } catch (Exception e) {
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
        }

        // Sent on every run, whether it succeeded or failed, so listeners must read the preference
        // flag to learn the outcome.
        Intent registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token) {
        new DeviceRegistrationTask(this, handler, token).execute();
    }

    /**
     * Subscribe to any topics of interest, as defined by the TOPICS constant.
     */
    private void subscribeTopics(String token) {
        // Each topic name is prefixed with "/topics/" before subscribing.
        for (String topic : TOPICS) {
            FirebaseMessaging pubSub = FirebaseMessaging.getInstance();
            pubSub.subscribeToTopic("/topics/" + topic);
        }
    }
}
