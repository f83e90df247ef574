/*
 * Shows the signed-in user's notifications in a swipeable list and opens the matching detail
 * screen when a row is tapped. When the view is created, any unseen count stored in shared
 * preferences is zeroed and a reset task is started. The list is then read from the application
 * cache, or fetched by a NotificationTask that is given this fragment and the handler. The
 * handler's 650 and 651 cases dismiss the progress dialog, switch the content, empty and
 * no-content layouts, and refresh the cache. Deletes, whether of one row or of all rows, go
 * through NotificationController with a "default" composite key, and a successful delete starts a
 * new fetch. The handler, the touch callbacks and the delete path all share notificationList and
 * progressDialog.
 */
package com.brilalor.android.app.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.torvozo.corelibrary.view.SuperFragment;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.actionitem.ActionItemDetailsActivity;
import com.brilalor.android.app.activity.NotificationActivity;
import com.brilalor.android.app.activity.SelectBadgeActivity;
import com.brilalor.android.app.activity.ViewTeamActivity;
import com.brilalor.android.app.adapter.NotificationsAdapter;
import com.brilalor.android.app.aware.NotificationAware;
import com.brilalor.android.app.common.CustomSwipeToRefresh;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.NotificationController;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.listener.ListViewSwipeGestureListener;
import com.brilalor.android.app.model.Notification;
import com.brilalor.android.app.model.StateType;
import com.brilalor.android.app.newmeeting.New1On1MeetingDetailsActivity;
import com.brilalor.android.app.newmeeting.NewMeetingDetailsActivity;
import com.brilalor.android.app.objectives.KeyResultActivity;
import com.brilalor.android.app.objectives.KeyResultUpdateActivity;
import com.brilalor.android.app.objectives.KeyResultUpdateAllActivity;
import com.brilalor.android.app.objectives.ObjectiveDetailsActivity;
import com.brilalor.android.app.task.NotificationTask;
import com.brilalor.android.app.task.ResetUnseenNotificationCountTask;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnRefreshListener so pull-to-refresh can start a new fetch, and NotificationAware so
 * a fetch task can pass the loaded list back through setNotifications.
 */
public class NotificationsFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener, NotificationAware {

    private static final String TAG = NotificationsFragment.class.getSimpleName();

    /**
     * Profile id of the signed-in user, read once in onViewCreated. canGiveBadge compares row
     * owners against it.
     */
    int selfId;
    CustomSwipeToRefresh mSwipeRefreshLayout;
    View mNoContentLayout, mContentLayout;
    ListView listView;
    ProgressDialog progressDialog;
    /**
     * Created in onViewCreated when the cache is used, otherwise created lazily by the handler's
     * 650 case on the first successful fetch.
     */
    NotificationsAdapter notificationsAdapter;

    /**
     * The rows currently shown. The touch callbacks use the list positions they receive as direct
     * indexes into this list, so it must stay the same list the adapter was given.
     */
    List<Notification> notificationList;
    BrilaLorApplication application;
    View mEmptyView;
    private ImageView clickToAddActionItemImageView;
    private ListViewSwipeGestureListener listViewSwipeGestureListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment builds the root view. The notification layout is then added into its
        // container, which is why onViewCreated finds the notification views under the returned
        // root.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        addToContainer(R.layout.fragment_notifications);

        return rootView;
    }


    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Kept in a field because the handler later reads and writes the cached list and the
        // fetched flag through it.
        application = (BrilaLorApplication) getActivity().getApplication();
        BrilaLorApplication.sendScreenTracker("Notification");

        // The same Application instance cast again. It is used for the analytics profile values
        // and for selfId.
        BrilaLorApplication brilaLorApplication = (BrilaLorApplication) getActivity().getApplication();

        // The "" + concatenation turns the profile values into strings, so a null email is sent as
        // the text "null" instead of failing.
        Analytics.with(BrilaLorApplication.getContext()).track("A-Notifications-View", new Properties()
                        .putValue("UserId", "" + brilaLorApplication.getProfile().getId())
                        .putValue("email", "" + brilaLorApplication.getProfile().getEmail())
        );

        mSwipeRefreshLayout = (CustomSwipeToRefresh) rootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mNoContentLayout = rootView.findViewById(R.id.no_content_layout);
        mContentLayout = rootView.findViewById(R.id.content_layout);
        mEmptyView = rootView.findViewById(R.id.emptyView);
        selfId = brilaLorApplication.getProfile().getId();

        // The add button and addActionItem start the same create-mode screen with the same request
        // code, 103.
        clickToAddActionItemImageView = (ImageView) rootView.findViewById(R.id.image_view_click_to_add_ai);
        clickToAddActionItemImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActionItemDetailsActivity.class);
                intent.putExtra("mode", "create_mode");

                intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                startActivityForResult(intent, 103);
            }
        });
        listView = (ListView) rootView.findViewById(R.id.list_view_notifications);
        // The listener is added to the view tree observer, so it runs on every scroll change in
        // that tree and re-checks the list's first visible position each time.
        listView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // pull-to-refresh is only enabled while the list is at its first item
                if (listView.getFirstVisiblePosition() == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });

        // A non-zero unseen count is zeroed locally with a synchronous commit before the server
        // reset task is started. A count that is already zero starts no request.
        SharedPreferences preferences = getActivity().getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE);
        int notificationCount = preferences.getInt("notification_count", 0);
        if (notificationCount != 0) {
            preferences.edit().putInt("notification_count", 0).commit();
            //send update request
            new ResetUnseenNotificationCountTask(getActivity(), handler).execute();
        }

        // The empty view stays visible as a loading state until a fetch result or the cache picks
        // one of the two layouts. The add menu stays hidden until there is data to show.
        mEmptyView.setVisibility(View.VISIBLE);
        ((NotificationActivity) getActivity()).showAddMenuButton(false);
        // The cache is used only while the application's fetched flag is set. The handler's 650
        // case sets that flag only when a fetch returns rows.
        if (!application.isNotificationsFetched()) {
            if (WBUtils.isInternetConnected()) {
                // The dialog is kept in a field so the handler can dismiss it when the 650 or 651
                // result arrives.
                progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.text_wait));
                new NotificationTask(getActivity(), this, handler).execute();
            } else {
                // Offline, no task runs and the 202 message is left to BrilaLorHandler's default
                // handling.
                handler.sendEmptyMessage(202);
            }
        } else {
            ((NotificationActivity) getActivity()).showAddMenuButton(true);
            // Both branches below hide the empty view. Only the row count decides between the
            // content layout and the no-content layout.
            notificationList = application.getNotificationsList();
            if (notificationList.size() > 0) {
                mContentLayout.setVisibility(View.VISIBLE);
                mNoContentLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
            } else {
                mContentLayout.setVisibility(View.GONE);
                mNoContentLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }
            // The cached list is passed straight to a new adapter. In this path the handler never
            // runs, so the adapter must be set up here.
            notificationsAdapter = new NotificationsAdapter(getActivity());
            notificationsAdapter.setNotificationList(notificationList);
            listView.setAdapter(notificationsAdapter);
        }

        // Row taps and swipe actions come through this listener, which asks touchCallbacks what
        // each row allows and reports which row was used.
        listViewSwipeGestureListener = new ListViewSwipeGestureListener(listView, touchCallbacks, getActivity());
        listView.setOnTouchListener(listViewSwipeGestureListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /* (non-Javadoc)
     * @see android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener#onRefresh()
     */
    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once and the fetch is delayed by 50 ms, so only the
        // progress dialog shows while loading. The Handler is created on the thread that calls
        // onRefresh, so the runnable runs on that same thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
                if (WBUtils.isInternetConnected()) {
                    progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.text_wait));
                    new NotificationTask(getActivity(), NotificationsFragment.this, handler).execute();
                } else {
                    handler.sendEmptyMessage(202);
                }
            }
        }, 50);
    }


    /**
     * 650 applies a fetched list and 651 reports a failed fetch. 552 and 553 are ignored, and
     * every other code, 202 included, goes to BrilaLorHandler.
     */
    Handler handler = new BrilaLorHandler() {

        // May return null once the fragment is detached. The 650 and 651 cases cast or use this
        // result without a null check.
        @Override
        public Activity getCurrentActivity() {
            return getActivity();
        }

        @Override
        public ProgressDialog getProgressDialog() {
            return progressDialog;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 650:
                    // A null list and an empty list are both treated as "no notifications", so the
                    // no-content layout is shown either way.
                    if (null != notificationList && notificationList.size() != 0) {
                        //show add ai menu button
                        ((NotificationActivity) getActivity()).showAddMenuButton(true);
                        mContentLayout.setVisibility(View.VISIBLE);
                        mNoContentLayout.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.GONE);
                        // The fetched list becomes the cache that onViewCreated reads the next
                        // time the view is created.
                        application.setNotificationsList(notificationList);
                        // The fetched flag is set only for a non-empty result. An empty list
                        // clears it, so the next onViewCreated fetches again instead of
                        // reading the cache.
                        application.setNotificationsFetched(true);
                        // The adapter is made here only when onViewCreated took the fetch path,
                        // because it creates the adapter only when it reads the cache.
                        if (null == notificationsAdapter) {
                            notificationsAdapter = new NotificationsAdapter(getActivity());
                            listView.setAdapter(notificationsAdapter);
                        }
                        // The adapter gets the new list before notifyDataSetChanged, so the list
                        // view redraws from the fetched rows.
                        notificationsAdapter.setNotificationList(notificationList);
                        notificationsAdapter.notifyDataSetChanged();

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        ((NotificationActivity) getActivity()).showAddMenuButton(false);
                        application.setNotificationsFetched(false);
                        mContentLayout.setVisibility(View.GONE);
                        mNoContentLayout.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    break;
                case 651:
                    // The dialog is closed first so the failure message does not appear underneath
                    // it.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The failure dialog's OK button only closes the dialog. The current list and
                    // layouts are left as they were.
                    new WBDialog(getCurrentActivity()).setTitle(R.string.app_name).
                            setMessage(R.string.text_message_notification_failed).setOnOkClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    break;
                // Codes 552 and 553 are consumed here so they never reach BrilaLorHandler's
                // default handling.
                case 552:
                    break;

                case 553:
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    public void showFragmentData() {

    }

    @Override
    public void onTabSelected() {

    }

    @Override
    public void setNotifications(List<Notification> notificationList) {
        this.notificationList = notificationList;
    }

    /**
     * Public entry for the activity's add menu. It does the same as the add image's click
     * listener.
     */
    public void addActionItem() {
        Intent intent = new Intent(getActivity(), ActionItemDetailsActivity.class);
        intent.putExtra("mode", "create_mode");

        intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
        startActivityForResult(intent, 103);
    }

    /**
     * Sends every loaded row for deletion. A null or empty list makes no request, because
     * sendNotificationRequest checks for both.
     */
    public void clearAllNotifications() {
        sendNotificationRequest(notificationList);
    }

    /**
     * The rows go to the controller under "notification_list" with a ("default", "default")
     * composite key. The callback checks that "default" filter to decide whether to refetch or
     * show the delete error. For example, a swipe delete on row 3 sends a list with just that one
     * notification.
     */
    final void sendNotificationRequest(List<Notification> notifications) {
        if (null != notifications && notifications.size() > 0) {
            // The controller is looked up again from the factory on every call and stored in the
            // field before its parameters are set.
            mNotificationController = (NotificationController) WBDataFactory.getController(WBDataFactory.EntryType.NOTIFICATIONS);

            CompositeKey ck = new CompositeKey("default", "default");

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("notification_list", notifications);

            mNotificationController.setParams(params);
            mNotificationController.setCompositeKey(ck);

            // The callback is built once, on the first request, and the same instance is reused
            // for every later delete.
            if (null == mUiCallback) {
                getUICallbackStub();
            }
            mNotificationController.setUICallBack(mUiCallback);
            mNotificationController.makeRequest(true);

        }
    }

    private void getUICallbackStub() {
        mUiCallback = new UICallback_Stub() {

            @Override
            public void operationStarted() {
                // The progress dialog shown here is not dismissed on success. It stays up until
                // the refetch started in operationCompleted reaches the handler's 650 or 651 case.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.text_wait));
                    }
                });
            }

            @Override
            public void operationCompleted(final Object callbackData) {
                // Returns early when the fragment is detached, so no UI work is posted to a
                // missing activity.
                if (getActivity() == null) {
                    return;
                }

                // Only a request made with the "default" filter starts a fresh fetch, so the list
                // shows the server state after a delete.
                if ("default".equals(((CompositeKey) callbackData).getFilter())) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (WBUtils.isInternetConnected()) {
                                new NotificationTask(getActivity(), NotificationsFragment.this, handler).execute();
                            } else {
                                // Offline, no refetch runs. The 202 message goes to
                                // BrilaLorHandler through the default case.
                                handler.sendEmptyMessage(202);
                            }
                        }
                    });
                }
            }

            @Override
            public void operationFailed(final OperationError error, final Object callbackData) {
                if (getActivity() == null) {
                    return;
                }

                // The error is classified before the dialog is dismissed, so the choice of message
                // below depends only on the error itself.
                boolean isNetworkError = AppUtil.isThisNetworkError(error);
                // The dialog is dismissed whatever kind of error occurred, before any message is
                // shown.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });

                // Network errors show the check-internet message whatever the callback data is.
                if (isNetworkError == true) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBDialog wbdDialog = new WBDialog(getActivity());
                            wbdDialog.setTitle(R.string.app_name).
                                    setMessage(R.string.text_message_check_internet).setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            wbdDialog.show();
                        }
                    });
                } else {
                    // Errors that are not network errors show a message only for a "default"
                    // request. Any other callback data produces no dialog.
                    if ((callbackData instanceof CompositeKey) && "default".equals(((CompositeKey) callbackData).getFilter())) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WBDialog wbdDialog = new WBDialog(getActivity());
                                wbdDialog.setTitle(R.string.app_name).
                                        setMessage(R.string.notification_delete_error).setOnOkClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                wbdDialog.show();
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Set lazily by getUICallbackStub and shared by every delete request.
     */
    private UICallback mUiCallback;
    /**
     * Replaced with a fresh factory lookup on each sendNotificationRequest call.
     */
    private NotificationController mNotificationController;

    /**
     * Tells the swipe listener which actions each row allows and handles taps and actions. The
     * position it receives indexes notificationList.
     */
    ListViewSwipeGestureListener.TouchCallbacks touchCallbacks = new ListViewSwipeGestureListener.TouchCallbacks() {

        @Override
        public StateType getCurrentStatus(int position) {
            return StateType.DOING;
        }

        @Override
        public void onStatusClicked(int position, StateType type) {

        }

        @Override
        public void OnClickListView(int position) {
            // Routes on the notification type first and then on its action type. For example,
            // "goal" with "metric_update" and metric id "12" opens KeyResultUpdateActivity for
            // "12", while the same notification with an empty or "null" metric id opens
            // KeyResultUpdateAllActivity. A null or empty type opens nothing.
            Notification notification = notificationList.get(position);
            String modulename = notification.getType();
            String actionType = notification.getActionType();
            String metricId = notification.getMetricId();
            String goalId = notification.getGoalId();
            if (!TextUtils.isEmpty(modulename)) {
                if (modulename.equals("goal")) {
                    if (!TextUtils.isEmpty(actionType)) {
                        if (actionType.equals("metric_update")) {
                            // The metric id may arrive as the literal text "null", so it is
                            // checked alongside the empty case.
                            if (!TextUtils.isEmpty(metricId) && !"null".equals(metricId)) {
                                Intent intent = new Intent(getActivity(), KeyResultUpdateActivity.class);
                                intent.putExtra("metric_id", metricId);
                                intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), KeyResultUpdateAllActivity.class);
                                intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                                startActivity(intent);
                            }
                        } else if (actionType.equals("single_metric_updated")) {
                            // The metric id is passed through without a check here, unlike in the
                            // metric_update branch.
                            Intent intent = new Intent(getActivity(), KeyResultActivity.class);
                            intent.putExtra("metric_id", metricId);
                            intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                            startActivity(intent);
                        } else {
                            // Any other goal action type opens the objective screen for the goal
                            // id.
                            Intent intent = new Intent(getActivity(), ObjectiveDetailsActivity.class);
                            intent.putExtra("objective_id", goalId);
                            intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                            startActivity(intent);
                        }
                    } else {
                        // A goal notification with no action type also opens the objective screen.
                        Intent intent = new Intent(getActivity(), ObjectiveDetailsActivity.class);
                        intent.putExtra("objective_id", goalId);
                        intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                        startActivity(intent);
                    }
                } else if (modulename.equals("activity")) {
                    // The activity id is turned into a string extra. Request code 105 separates
                    // this edit launch from the 103 create launches.
                    Intent intent = new Intent(getActivity(), ActionItemDetailsActivity.class);
                    intent.putExtra("action_item_id", notification.getActivityId() + "");
                    intent.putExtra("mode", "update_mode");
                    intent.putExtra("launch_from_my_work", false);
                    intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                    startActivityForResult(intent, 105);
                } else if (modulename.equals("meeting")) {
                    // A meeting type of "1" opens the one-on-one meeting screen. Any other value
                    // opens the general meeting screen.
                    if (notification.getMeetingType().equals("1")) {
                        Intent intent = new Intent(getActivity(), New1On1MeetingDetailsActivity.class);
                        intent.putExtra("meeting_id", notification.getMeetingId());
                        intent.putExtra("mode", "edit_mode");
                        intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), NewMeetingDetailsActivity.class);
                        intent.putExtra("meeting_id", notification.getMeetingId());
                        intent.putExtra("mode", "edit_mode");
                        intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                        startActivity(intent);
                    }
                } else if (modulename.equals("team_invite")) {
                    Intent intent = new Intent(getActivity(), ViewTeamActivity.class);
                    // The managed-team view is chosen when the signed-in user owns the
                    // notification or is a co-manager. The admin flag is passed on its own below.
                    if (BrilaLorApplication.getApp().getProfile().getId() == notification.getOwnerId() || notification.isCoManager()) {
                        intent.putExtra("launch_managed_team", true);
                    } else {
                        intent.putExtra("launch_managed_team", false);
                    }
                    intent.putExtra("launch_managed_team_admin", notification.isAdmin());
                    intent.putExtra("team_id", notification.getTeamId());
                    intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                    startActivity(intent);
                } else if (modulename.equals("metric")) {
                    // A "metric" notification opens the same key result screen as
                    // "single_metric_updated".
                    Intent intent = new Intent(getActivity(), KeyResultActivity.class);
                    intent.putExtra("metric_id", metricId);
                    intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                    startActivity(intent);
                } else if (modulename.equals("team_interval")) {

                }
            }

        }

        @Override
        public boolean canChangeStatus(int position) {
            return false;
        }

        @Override
        public void onAddToAgendaClicked(int position) {

        }

        @Override
        public boolean canAddToAgenda(int position) {
            return false;
        }

        @Override
        public void onPingClicked(int position) {

        }

        @Override
        public boolean canPing(int position) {
            return false;
        }

        @Override
        public void onGiveBadgeClicked(int position) {
            // Passes the action item, its owner as the badge recipient, and the team to the badge
            // screen.
            Notification notification = notificationList.get(position);
            Intent intent = new Intent(getActivity(), SelectBadgeActivity.class);
            intent.putExtra("action_item_id", notification.getActivityId());
            intent.putExtra("user_id", notification.getOwnerId());
            intent.putExtra("team_id", notification.getTeamId());
            intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
            startActivity(intent);
        }

        @Override
        public boolean canGiveBadge(int position) {
            Notification notification = notificationList.get(position);
            // A badge needs a linked action item owned by someone else. For example, an activity
            // id of 0, or an owner id equal to selfId, returns false.
            if (notification.getActivityId() == 0 || notification.getOwnerId() == selfId) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public void onDeleteClicked(int position) {
            // A single row is wrapped in a new one-item list, so it uses the same delete request
            // and refetch as clearing all rows.
            Notification notification = notificationList.get(position);
            List<Notification> notifications = new ArrayList<>();
            notifications.add(notification);
            sendNotificationRequest(notifications);
        }

        @Override
        public boolean canDelete(int position) {
            return true;
        }
    };
}
