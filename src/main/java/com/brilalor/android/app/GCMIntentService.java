/*
 * Turns each incoming Firebase data message into a system notification. onMessageReceived hands
 * the payload map to generateNotification. That method reads the "message" and "actId" entries,
 * puts them as extras on an intent for ActionDetailsNotificationActivity, and posts the
 * notification under a fresh random id from generateRandomID. On Android 8.0 and later it first
 * registers the default channel, because the builder targets that channel id.
 */
package com.brilalor.android.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brilalor.android.app.activity.ActionDetailsNotificationActivity;
import com.zenry.android.app.R;

import java.util.Map;
import java.util.Random;

public class GCMIntentService extends FirebaseMessagingService {

    private static final String TAG = "GCMIntentService";
    private static int NOTIFY_ID = 126523;

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        String from = message.getFrom();
        Map<String, String> data = message.getData();
        String msg = data.get("message");
        generateNotification(data);
    }

    /**
     * Returns a value from 10000000 to 99999999: nextInt(90000000) yields 0 to 89999999, so 0
     * gives 10000000 and 89999999 gives 99999999.
     */
    private int generateRandomID() {
        Random random = new Random();
        return 10000000 + random.nextInt(90000000);
    }

    public void generateNotification(Map<String, String> data) {
        String message = data.get("message");
        String actId = data.get("actId");

        String channelId = getString(R.string.default_notification_channel_id);
        String channelTitle = getString(R.string.default_notification_channel_title);

        // One id serves as both the PendingIntent request code and the notification id, so
        // successive messages usually post separate notifications, each with its own extras,
        // rather than replacing one another.
        final int notificationId = generateRandomID();

        Intent notificationDetailsIntent = new Intent(this, ActionDetailsNotificationActivity.class);
        notificationDetailsIntent.putExtra("message", message);
        notificationDetailsIntent.putExtra("actId", actId);
        notificationDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent intent = PendingIntent.getActivity(this, notificationId, notificationDetailsIntent, 0);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

        // The title is fixed and only the body text comes from the payload, so a missing "message"
        // entry leaves the text null.
        notificationBuilder.setContentTitle("Comment")
                .setSmallIcon(getNotificationIcon())
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(this, R.color.background_team))
                .setContentIntent(intent)
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

        // Notification channels exist only from API 26, and a notification posted to a channel id
        // that was never created is not shown there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelTitle, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(true);
            channel.setDescription("Action Item comments");
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }

        Notification notification = notificationBuilder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Chooses the small icon by platform level: wb_noti from Lollipop on, the launcher icon below
     * it.
     */
    private static int getNotificationIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.wb_noti;
        } else {
            return R.drawable.ic_launcher;
        }
    }
}
