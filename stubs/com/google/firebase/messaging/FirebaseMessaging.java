// Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging 20.0.1, which is served, but whose topic subscriptions go through the instance id to Google's push server, which can't be had here): subscribing completes at once; FirebaseMessagingService and RemoteMessage stay the served ones.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Only the members the app's RegistrationIntentService calls: getInstance() and
 * subscribeToTopic(topic). No push server is reached, so nothing is ever sent to the topic.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** Accepts the topic ("name" or the older "/topics/name") and reports success at once. */
    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }
}
