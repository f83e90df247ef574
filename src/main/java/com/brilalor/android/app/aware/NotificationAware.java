package com.brilalor.android.app.aware;

import com.brilalor.android.app.model.Notification;

import java.util.List;

/**
 * Receives the user's notifications fetched by NotificationTask.
 */
public interface NotificationAware {
    void setNotifications(List<Notification> notifications);
}
