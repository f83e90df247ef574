package com.brilalor.android.app.aware;

/**
 * Receives the unseen notification count fetched by UnseenNotificationCountTask.
 */
public interface NotificationCountAware {
    void setNotificationCount(int notificationCount);
}
