/*
 * Caches the views of one notification row: two HTML-capable WBTextView lines, a time label, a
 * network-loaded profile image and an action icon. Each getter looks its view up by id on first
 * call and keeps it, so repeated binds of a recycled row skip the view-tree search.
 */
package com.brilalor.android.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

class NotificationsViewHolder {
    private final View view;
    /**
     * Each field stays null until its getter first runs. The casts assume the layout has these
     * view types at these ids; otherwise the first access throws ClassCastException.
     */
    private WBTextView notificationTextView = null;
    private WBTextView notificationSubTextView = null;
    private TextView timeSinceTextView = null;
    private NetworkImageView profileImageView = null;
    private ImageView actionImageView = null;

    public NotificationsViewHolder(View view) {
        this.view = view;
    }

    public WBTextView getNotificationTextView() {
        if (notificationTextView == null) {
            notificationTextView = (WBTextView) view.findViewById(R.id.text_view_notification);
        }

        return notificationTextView;
    }

    public WBTextView getNotificationSubTextView() {
        if (notificationSubTextView == null) {
            notificationSubTextView = (WBTextView) view.findViewById(R.id.text_view_notification_sub);
        }

        return notificationSubTextView;
    }

    /**
     * A NetworkImageView, so the adapter can set a placeholder, an error image and a URL with the
     * shared ImageLoader.
     */
    public NetworkImageView getProfileImageView() {
        if (profileImageView == null) {
            profileImageView = (NetworkImageView) view.findViewById(R.id.image_view_profile);
        }

        return profileImageView;
    }

    public TextView getTimeSinceTextView() {
        if (timeSinceTextView == null) {
            timeSinceTextView = (TextView) view.findViewById(R.id.text_view_time_since);
        }

        return timeSinceTextView;
    }

    public ImageView getActionImageView() {
        if (actionImageView == null) {
            actionImageView = (ImageView) view.findViewById(R.id.image_view_action);
        }

        return actionImageView;
    }
}
