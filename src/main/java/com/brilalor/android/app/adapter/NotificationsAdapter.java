/*
 * Binds notifications to list rows. Each row gets a network profile image with a letter-based
 * fallback, an action icon chosen by name, an HTML sentence built from the notification's type and
 * action type, an optional HTML sub-text line and a relative time. The data list is supplied
 * through setNotificationList and may be null, in which case the list shows no rows. Images load
 * through the application's shared Volley ImageLoader.
 */
package com.brilalor.android.app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.model.Notification;
import com.brilalor.android.app.util.WBUtils;
import com.zenry.android.app.R;

import java.util.Date;
import java.util.List;

public class NotificationsAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Stays null until setNotificationList is called; getCount treats null as an empty list.
     */
    private List<Notification> notificationList;

    public NotificationsAdapter(Activity activity) {
        this.activity = activity;
        // The activity's Application must be a BrilaLorApplication, otherwise the cast throws
        // ClassCastException here.
        imageLoader = ((BrilaLorApplication) activity.getApplication()).getImageLoader();
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        if (notificationList != null) {
            return notificationList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return notificationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        NotificationsViewHolder holder = null;
        if (view == null) {
            // Inflated without a parent; the ListView attaches the returned row itself.
            view = inflater.inflate(R.layout.list_item_notifications_container, null);
            holder = new NotificationsViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (NotificationsViewHolder) view.getTag();
        }

        Notification notificationObject = notificationList.get(position);
        // With a blank or missing user name, the generic default drawable serves as both
        // placeholder and error image. The picture URL is still requested, so a real picture
        // replaces the placeholder once it loads.
        if (notificationObject.getUserName() == null || notificationObject.getUserName().trim().length() <= 0) {
            holder.getProfileImageView().setDefaultImageResId(R.drawable.user_default);
            holder.getProfileImageView().setErrorImageResId(R.drawable.user_default);
            holder.getProfileImageView().setImageUrl(notificationObject.getUserPic(), imageLoader);
        } else {
            // The placeholder is a per-letter drawable found by name. For the user name "Ann" this
            // builds "@drawable/letter_a_rnd". getIdentifier returns 0 when no drawable of that
            // name exists.
            String userNameFirstLetter = "@drawable/letter_" + notificationObject.getUserName().toLowerCase().substring(0, 1) + "_rnd";
            int resId = activity.getResources().getIdentifier(userNameFirstLetter, null, activity.getPackageName());

            holder.getProfileImageView().setDefaultImageResId(resId);
            holder.getProfileImageView().setErrorImageResId(resId);
            holder.getProfileImageView().setImageUrl(notificationObject.getUserPic(), imageLoader);
        }

        // The icon name maps to a drawable in the same way. The else branch clears the background
        // with 0 so a recycled row does not keep the previous notification's icon.
        if (notificationObject.getIconName() != null && notificationObject.getIconName().trim().length() > 0) {
            String drawable = "@drawable/" + notificationObject.getIconName();
            int imageResource = activity.getResources().getIdentifier(drawable, null, activity.getPackageName());
            holder.getActionImageView().setBackgroundResource(imageResource);
        } else {
            holder.getActionImageView().setBackgroundResource(0);
        }

        String text = null;
        // The sub-text line is hidden up front, and only branches that have sub-text show it
        // again. Without this, a recycled row could keep showing old sub-text.
        holder.getNotificationSubTextView().setVisibility(View.GONE);
        String type = notificationObject.getType();
        String actionType = notificationObject.getActionType();
        String metricId=notificationObject.getMetricId();
        notificationObject.getGoalId();


        // The sentence is HTML, with the user name in bold and key parts wrapped in a colored font
        // tag. It is chosen by type, then by actionType. Most fallback branches share one pattern:
        // bold user name, text, highlighted activity title, end text, plus the separate sub-text
        // line when it is non-empty.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("goal")) {

                if (!TextUtils.isEmpty(actionType)) {
                    // For metric_update there is no user name. End text is added only when
                    // metricId is non-empty and is not the literal string "null"; otherwise the
                    // sentence stops after the highlighted sub-text.
                    if (actionType.equals("metric_update")) {
                        if ((!TextUtils.isEmpty(metricId))&&(!"null".equals(metricId))) {
                            text = notificationObject.getText() + " <font color=\"#52BAD5\">" + notificationObject.getSubText() + "</font> " + notificationObject.getEndText();
                        } else {
                            text = notificationObject.getText() + " <font color=\"#52BAD5\">" + notificationObject.getSubText() + "</font>";
                        }
                    }else if (actionType.equals("single_metric_updated")) {
                        text = notificationObject.getUserName() + " " + notificationObject.getText() + " <font color=\"#52BAD5\">" + notificationObject.getSubText() + "</font> " + notificationObject.getEndText();
                    }  else if(actionType.equals("multiple_metric_updated")) {
                        text =  "<b>" + notificationObject.getUserName() + "</b> " + notificationObject.getText() + " <font color=\"#52BAD5\">" + notificationObject.getSubText() + "</font> " + notificationObject.getEndText();
                    }
                    else{
                        text =  "<b>" + notificationObject.getUserName() + "</b> " + notificationObject.getText() + " <font color=\"#52BAD5\">" + notificationObject.getActivityTitle() + "</font> " + notificationObject.getEndText();
                        if (!TextUtils.isEmpty(notificationObject.getSubText())) {
                            holder.getNotificationSubTextView().setVisibility(View.VISIBLE);
                            holder.getNotificationSubTextView().setTextFromHtml(notificationObject.getSubText());
                        }
                    }

                }else{
                    text =  "<b>" + notificationObject.getUserName() + "</b> " + notificationObject.getText() + " <font color=\"#52BAD5\">" + notificationObject.getActivityTitle() + "</font> " + notificationObject.getEndText();
                    if (!TextUtils.isEmpty(notificationObject.getSubText())) {
                        holder.getNotificationSubTextView().setVisibility(View.VISIBLE);
                        holder.getNotificationSubTextView().setTextFromHtml(notificationObject.getSubText());
                    }
                }



            } else if (type.equals("activity")) {
                if (!TextUtils.isEmpty(actionType)) {
                    if (actionType.equals("board_column_notify")) {
                        // For board_column_notify the word "added" is fixed. Text and end text are
                        // highlighted, the sub-text sits between them, and the literal word
                        // "board" closes the sentence.
                        text =  "<b>" + notificationObject.getUserName() + "</b> added  <font color=\"#52BAD5\">" + notificationObject.getText() + "</font> " + notificationObject.getSubText() + " <font color=\"#52BAD5\">" + notificationObject.getEndText() + "</font> board";
                    } else if (actionType.equals("reminder")) {

                        // A reminder has no user name: just the text and the highlighted activity
                        // title, plus the sub-text line when present.
                        text =  notificationObject.getText() + " <font color=\"#52BAD5\">" + notificationObject.getActivityTitle() + "</font>";
                        if (!TextUtils.isEmpty(notificationObject.getSubText())) {
                            holder.getNotificationSubTextView().setVisibility(View.VISIBLE);
                            holder.getNotificationSubTextView().setTextFromHtml(notificationObject.getSubText());
                        }
                    } else {
                        text =  "<b>" + notificationObject.getUserName() + "</b> " + notificationObject.getText() + " <font color=\"#52BAD5\">" + notificationObject.getActivityTitle() + "</font> " + notificationObject.getEndText();
                        if (!TextUtils.isEmpty(notificationObject.getSubText())) {
                            holder.getNotificationSubTextView().setVisibility(View.VISIBLE);
                            holder.getNotificationSubTextView().setTextFromHtml(notificationObject.getSubText());
                        }
                    }

                }else{
                    text =  "<b>" + notificationObject.getUserName() + "</b> " + notificationObject.getText() + " <font color=\"#52BAD5\">" + notificationObject.getActivityTitle() + "</font> " + notificationObject.getEndText();
                    if (!TextUtils.isEmpty(notificationObject.getSubText())) {
                        holder.getNotificationSubTextView().setVisibility(View.VISIBLE);
                        holder.getNotificationSubTextView().setTextFromHtml(notificationObject.getSubText());
                    }
                }


            } else if (type.equals("meeting")) {

                // Calling equals on the constant also covers a null actionType, which falls
                // through to the general sentence. A meeting reminder shows only its text.
                if ("reminder_meeting".equals(actionType)) {
                    text = notificationObject.getText();
                } else {
                    text =  "<b>" + notificationObject.getUserName() + "</b> " + notificationObject.getText() + " <font color=\"#52BAD5\">" + notificationObject.getActivityTitle() + "</font> " + notificationObject.getEndText();
                    if (!TextUtils.isEmpty(notificationObject.getSubText())) {
                        holder.getNotificationSubTextView().setVisibility(View.VISIBLE);
                        holder.getNotificationSubTextView().setTextFromHtml(notificationObject.getSubText());
                    }
                }


            }else if(type.equals("team_invite")){

                // A team invite has no user name: text, a plain activity title, highlighted
                // sub-text and end text.
                text = notificationObject.getText() + " " + notificationObject.getActivityTitle()
                        + " <font color=\"#52BAD5\">" + notificationObject.getSubText() + "</font> " + notificationObject.getEndText();
            } else {
                text =  "<b>" + notificationObject.getUserName() + "</b> " + notificationObject.getText() + " <font color=\"#52BAD5\">" + notificationObject.getActivityTitle() + "</font> " + notificationObject.getEndText();
                if (!TextUtils.isEmpty(notificationObject.getSubText())) {
                    holder.getNotificationSubTextView().setVisibility(View.VISIBLE);
                    holder.getNotificationSubTextView().setTextFromHtml(notificationObject.getSubText());
                }
            }
        } else {
            text =  "<b>" + notificationObject.getUserName() + "</b> " + notificationObject.getText() + " <font color=\"#52BAD5\">" + notificationObject.getActivityTitle() + "</font> " + notificationObject.getEndText();
            if (!TextUtils.isEmpty(notificationObject.getSubText())) {
                holder.getNotificationSubTextView().setVisibility(View.VISIBLE);
                holder.getNotificationSubTextView().setTextFromHtml(notificationObject.getSubText());
            }
        }
        // Every branch sets text before this point, so the assembled markup always reaches the
        // main line.
        holder.getNotificationTextView().setTextFromHtml(text);


        // getTime is in seconds and Date needs milliseconds; the long literal keeps the product in
        // long arithmetic. For example, 1,500 seconds becomes 1,500,000 ms.
        String sinceText = WBUtils.getWBFriendlyTime(new Date(notificationObject.getTime() * 1000L), false);
        holder.getTimeSinceTextView().setText(sinceText);

        return view;
    }

    /**
     * Only replaces the list reference. The list view redraws with the new data only after
     * notifyDataSetChanged or a fresh attach.
     */
    public void setNotificationList(List<Notification> notificationList) {
        this.notificationList = notificationList;
    }

}
