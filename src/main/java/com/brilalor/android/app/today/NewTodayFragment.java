/*
 * Shows one day's meetings and action items in a swipe-to-refresh list, lets the user step between
 * days, and sends action-item edits: status, due date, reminder and delete. Every server call goes
 * through the TodayController returned by WBDataFactory. Each call sets a CompositeKey whose
 * filter names the operation, then a params map and the single shared UICallback, and then calls
 * makeRequest. The callback branches on that filter. A fetch fills the list. Status, due-date and
 * delete successes clear the item's cached file and refetch without cache. Failures show a dialog
 * chosen by filter. Shared fields hold the shown day (mCurrentTimeInMillis, mFetchDateString) and
 * the item being acted on (mSelectedActionItem, mActionItemID), and a reminder builds mSelDate
 * across a date picker and then a time picker before it is sent.
 */
package com.brilalor.android.app.today;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.FileUtil;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.torvozo.corelibrary.view.SuperFragment;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.actionitem.ActionItemDetailsActivity;
import com.brilalor.android.app.activity.TodayActivity;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.meeting.Meeting;
import com.brilalor.android.app.meeting.MeetingListActivity;
import com.brilalor.android.app.meeting.TimePickerDialogFragment;
import com.brilalor.android.app.model.MyActionItem;
import com.brilalor.android.app.model.StateType;
import com.brilalor.android.app.newmeeting.New1On1MeetingDetailsActivity;
import com.brilalor.android.app.newmeeting.NewMeetingDetailsActivity;
import com.brilalor.android.app.objectives.DividerItemDecoration;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.util.AppLog;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDatePickerDialog;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * One instance serves as the swipe-refresh listener, the click listener for header and overlay
 * views, the adapter's item listener and the time picker's listener, so each of those sources
 * calls back into this object.
 */
public class NewTodayFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RecyclerAdapter.ItemClickListener, TimePickerDialogFragment.OnTimeSelectedListener {

    private static final String TAG = "NewTodayFragment";

    private ImageView mClickToAddActionItemImageView;

    RecyclerAdapter mRecyclerAdapter;

    RecyclerView mRecyclerView;

    View mPromoPageLayout;

    TodayController mTodayController;

    /**
     * Date last chosen in the remind-me date picker; created lazily and updated in onDateSet, so
     * the picker reopens on the previous choice rather than on today.
     */
    Calendar mSelectedCalendar;

    /**
     * Reminder timestamp built in two steps: onDateSet stores "yyyy-MM-dd", then onTimeSelected
     * appends " hour:minute:00", e.g. hour "9" and minute "05" give "<date> 9:05:00".
     */
    String mSelDate;

    /**
     * Object id of the action item in the most recent status, due-date, remind or delete request;
     * the success callback reads it to clear that item's cached file before refetching.
     */
    String mActionItemID;

    private SwipeRefreshLayout mSwipeToRefreshLayout;

    /**
     * Instant of the day being shown; starts at the current time and moves by whole calendar days,
     * keeping the same time of day.
     */
    private long mCurrentTimeInMillis;

    /**
     * The shown day as "yyyy-MM-dd", recomputed whenever mCurrentTimeInMillis changes and sent as
     * the "date" param of every fetch.
     */
    private String mFetchDateString;

    private WBTextView mDateText;

    /**
     * mMoreOptionLayout is the overlay opened by left-swipe option 3; the other views are its
     * children, and the add-to-meeting, remind, delete and cancel handlers each hide it first.
     */
    private View mMoreOptionLayout, mAddToMeetingLayout, mRemindMeLayout, mDeleteLayout, mCancelLayout, mBlankLayout;

    /**
     * Created on the first request and reused for all later ones, so results of every operation
     * arrive in the same callback and are told apart only by the CompositeKey filter.
     */
    private UICallback mUiCallback_stub;

    /**
     * Action item whose swipe option was last used; due-date, add-to-meeting, delete and remind
     * requests all read their id from it.
     */
    private MyActionItem mSelectedActionItem;

    /**
     * Request code for meeting detail screens; onActivityResult does not check request codes, so
     * this one refetches on RESULT_OK like the others.
     */
    private static final int REQUEST_CODE_MEETING_CHANGE = 10;

    private int selfId;

    private BrilaLorApplication application;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.d(TAG, "onCreateView called");
        // Static flag on the application class marking that the Today page is showing.
        BrilaLorApplication.isOnTodayPage = true;
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the fragment layout into the container supplied by the SuperFragment base view;
        // the base view, not this layout, is returned.
        addToContainer(R.layout.fragment_new_today);

        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before initViews, which reads the user profile through this field.
        application = (BrilaLorApplication) getActivity().getApplication();
        BrilaLorApplication.sendScreenTracker("Today");
        // Sends a Today view analytics event tagged with the profile id and email, both turned
        // into strings by concatenation with "".
        Analytics.with(BrilaLorApplication.getContext()).track("A-Todays-View", new Properties().putValue("UserId", "" + application.getProfile().getId()).putValue("email", "" + application.getProfile().getEmail()));

        initViews(view);
        // Starts on the current day; the fetch date and the header label are both derived from
        // this one instant, with different patterns.
        mCurrentTimeInMillis = System.currentTimeMillis();
        mFetchDateString = WBUtils.getDateString(mCurrentTimeInMillis, "yyyy-MM-dd");

        String displayDate = WBUtils.getDateString(mCurrentTimeInMillis, "MMM dd, yyyy");
        mDateText.setText(displayDate);

        // The first load may be served from cache; refreshes, returns from child screens and edits
        // pass true instead.
        fetchTodayData(false);
    }

    /**
     * Finds the header, list, promo and options-overlay views and wires their listeners;
     * application must already be set.
     */
    private void initViews(View rootView) {
        selfId = application.getProfile().getId();
        mDateText = rootView.findViewById(R.id.dateText);
        ImageView next = rootView.findViewById(R.id.nextDate);
        ImageView previous = rootView.findViewById(R.id.previousDate);
        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        mClickToAddActionItemImageView = rootView.findViewById(R.id.image_view_click_to_add_ai);
        // Image shortcut for creating an action item; passes from_index 1, whereas
        // onClickAddButton passes the host activity's index, and both use request code 103.
        mClickToAddActionItemImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent actionItemIntent = new Intent(getActivity(), ActionItemDetailsActivity.class);
                actionItemIntent.putExtra("mode", "create_mode");
                actionItemIntent.putExtra("from_index", 1);
                startActivityForResult(actionItemIntent, 103);
            }
        });
        mSwipeToRefreshLayout = rootView
                .findViewById(R.id.swipeRefreshLayout_listView);
        mSwipeToRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        // Row dividers use the smaller list divider drawable; the layout manager takes the
        // application context rather than the activity.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1, ContextCompat.getDrawable(getActivity(), R.drawable.list_divider_smaller));
        mRecyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mPromoPageLayout = rootView.findViewById(R.id.promoPageLayout);

        // Overlay children are looked up inside mMoreOptionLayout rather than the whole root view.
        mMoreOptionLayout = rootView.findViewById(R.id.more_options_layout);
        mBlankLayout = mMoreOptionLayout.findViewById(R.id.blank_layout);
        mAddToMeetingLayout = mMoreOptionLayout.findViewById(R.id.add_to_meeting_layout);
        mRemindMeLayout = mMoreOptionLayout.findViewById(R.id.remind_me_layout);
        mDeleteLayout = mMoreOptionLayout.findViewById(R.id.delete_layout);
        mCancelLayout = mMoreOptionLayout.findViewById(R.id.cancel_layout);

        mAddToMeetingLayout.setOnClickListener(this);
        mRemindMeLayout.setOnClickListener(this);
        mDeleteLayout.setOnClickListener(this);
        mCancelLayout.setOnClickListener(this);
        // The blank area's id has no case in onClick(View), so tapping it runs no branch and the
        // overlay stays open.
        mBlankLayout.setOnClickListener(this);
    }

    /**
     * Any child screen that returns RESULT_OK triggers a cache-bypassing refetch, whatever the
     * request code (103, 105 or REQUEST_CODE_MEETING_CHANGE); other result codes leave the list as
     * it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.d(TAG, "onActivityResult Called ");
        if (resultCode == Activity.RESULT_OK) {
            fetchTodayData(true);
        }
    }


    /**
     * Asks the controller for the day in mFetchDateString; bypassCache false lets the controller
     * answer from cache, true forces a fresh request.
     */
    final void fetchTodayData(boolean bypassCache) {
        mTodayController = (TodayController) WBDataFactory
                .getController(WBDataFactory.EntryType.TODAY);
        CompositeKey compositeKey = new CompositeKey(
                "type_today",
                "fetch_today");
        mTodayController.setCompositeKey(compositeKey);
        HashMap<String, Object> params = new HashMap<>();
        params.put("date", mFetchDateString);
        mTodayController.setParams(params);

        // callback
        if (null == mUiCallback_stub) {
            mUiCallback_stub = getUICallbackStub();

        }
        mTodayController.setUICallBack(mUiCallback_stub);
        mTodayController.makeRequest(bypassCache);
    }

    /**
     * Builds the callback that handles start, success, unauthorized and failure for all of this
     * screen's requests, picking the branch from the CompositeKey filter.
     */
    private UICallback_Stub getUICallbackStub() {
        return new UICallback_Stub() {

            @Override
            public void operationStarted() {
                // Shows a progress indicator with an empty message that the user cannot cancel;
                // success and failure both hide it.
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object result) {
                // Hides progress first, then stops if the fragment is no longer attached, since
                // every branch below calls getActivity().
                hideProgressBar();
                if (getActivity() == null) {
                    return;
                }
                // The result is the CompositeKey set for the request, and its filter tells which
                // operation finished.
                CompositeKey compositeKey = (CompositeKey) result;
                String filter = compositeKey.getFilter();

                if ("fetch_today".equals(filter)) {
                    // updateListView posts its own work to the UI thread, so this branch needs no
                    // runOnUiThread.
                    updateListView();
                }  else if ("change_action_item_status"
                        .equals(filter)) {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops the cached copy of the changed item, keyed "tw_ai" plus its
                            // id, then reloads the day bypassing cache so the row shows the new
                            // status.
                            FileUtil.clearCachedFile("tw_ai" + mActionItemID);
                            fetchTodayData(true);
                        }
                    });

                } else if ("change_action_item_due_date"
                        .equals(filter)) {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Confirms the due-date change, clears the item's cached file and
                            // refetches, so an item moved off the shown day drops out of the list.
                            showToast("Due of Action Item changed", Toast.LENGTH_SHORT);
                            FileUtil.clearCachedFile("tw_ai" + mActionItemID);
                            fetchTodayData(true);
                        }
                    });

                } else if ("send_action_item_remind_time"
                        .equals(filter)) {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reminder changes nothing shown in the list, so this branch only
                            // shows a toast and does not refetch.
                            showToast("Reminder set successfully",
                                    Toast.LENGTH_SHORT);
                        }
                    });

                } else if ("delete_action_item"
                        .equals(filter)) {

                    // updating the UI
                    getActivity().runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // After a delete, the item's cache is cleared and the day
                                    // refetched so the deleted row disappears.
                                    FileUtil.clearCachedFile("tw_ai" + mActionItemID);
                                    fetchTodayData(true);
                                }
                            });
                }
            }

            @Override
            public void operationUnauthorized() {
                // An unauthorized response logs the user out through the host activity, which is
                // cast to WBSuperActivity.
                if (getActivity() != null) {
                    ((WBSuperActivity) getActivity()).logoutUser();
                }
            }

            @Override
            public void operationFailed(OperationError error, Object caller) {
                // Same order as in success: progress is hidden before the attachment check.
                hideProgressBar();
                if (getActivity() == null) {
                    return;
                }
                // Network errors get one check-internet dialog whatever the operation; its OK
                // button shows the promo page, which only takes effect when the list is empty.
                if (AppUtil.isThisNetworkError(error)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            WBDialog wbDialog = new WBDialog(getActivity());
                            wbDialog.setTitle(R.string.app_name)
                                    .setMessage(R.string.text_message_check_internet)
                                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            displayPromoPage();

                                        }
                                    });
                            wbDialog.show();
                        }
                    });

                } else {
                    // Other errors are routed by the filter in caller; when caller is not a
                    // CompositeKey, no dialog is shown.
                    if (caller instanceof CompositeKey) {
                        CompositeKey compositeKey = (CompositeKey) caller;
                        String filter = compositeKey.getFilter();
                        if ("fetch_today".equals(filter)) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed fetch shows an error dialog whose OK button falls
                                    // back to the promo page, the same as a network error.
                                    WBDialog wbDialog = new WBDialog(getActivity());
                                    wbDialog.setTitle(R.string.app_name)
                                            .setMessage(R.string.text_message_my_work_fetch_error)
                                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    displayPromoPage();
                                                }
                                            });
                                    wbDialog.show();
                                }
                            });

                        } else if ("change_action_item_status"
                                .equals(filter)) {

                            // showing an alertdialog
                            getActivity().runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Status, due-date, remind and delete failures each
                                            // show their own message and only dismiss; none of
                                            // them refetches, so the list keeps the adapter's
                                            // current rows.
                                            WBDialog wbDialog = new WBDialog(getActivity());
                                            wbDialog.setTitle(R.string.app_name)
                                                    .setMessage(
                                                            R.string.text_message_action_item_status_update_failed)
                                                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            wbDialog.show();
                                        }
                                    });

                        } else if ("change_action_item_due_date"
                                .equals(filter)) {

                            // showing an alertdialog
                            getActivity().runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            WBDialog wbDialog = new WBDialog(getActivity());
                                            wbDialog.setTitle(R.string.app_name)
                                                    .setMessage(
                                                            R.string.text_message_action_item_due_date_update_failed)
                                                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            wbDialog.show();
                                        }
                                    });

                        } else if ("send_action_item_remind_time"
                                .equals(filter)) {

                            // showing an alertdialog
                            getActivity().runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            WBDialog wbDialog = new WBDialog(getActivity());
                                            wbDialog.setTitle(R.string.app_name)
                                                    .setMessage(
                                                            R.string.text_message_action_item_remind_me_failed)
                                                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            wbDialog.show();
                                        }
                                    });

                        } else if ("delete_action_item"
                                .equals(filter)) {

                            // showing an alertdialog
                            getActivity().runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            WBDialog wbDialog = new WBDialog(getActivity());
                                            wbDialog.setTitle(R.string.app_name)
                                                    .setMessage(
                                                            R.string.text_message_action_item_delete_failed)
                                                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            wbDialog.show();
                                        }
                                    });
                        }
                    }
                }
            }
        };
    }

    /**
     * Switches to the promo layout only when there is no adapter or it has no rows. A failed
     * refresh over a list of five rows leaves those rows visible, while an empty day hides the
     * list and the host's add button.
     */
    final void displayPromoPage() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerAdapter == null
                        || mRecyclerAdapter.getItemCount() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mPromoPageLayout.setVisibility(View.VISIBLE);
                    // The add button lives on the host TodayActivity, so it is hidden only while
                    // an activity is attached.
                    if (getActivity() != null) {
                        ((TodayActivity) getActivity()).showAddButton(false);
                    }
                }
            }
        });

    }

    /**
     * Rebuilds the list from the controller's TodayModel on the UI thread; a null model is treated
     * like an empty day.
     */
    final void updateListView() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
            public void run() {

                    // Meetings are added before action items, so meeting rows always appear first;
                    // a null sub-list is skipped rather than failing.
                    TodayModel todayModel = mTodayController.getTodayModel();
                    if (todayModel != null) {
                        List<WBBaseEntry> actionItemList = todayModel
                                .getActionItemList();
                        List<WBBaseEntry> ondemandList = todayModel.getMeetingItemList();
                        List<WBBaseEntry> data = new ArrayList<>();
                        if (ondemandList != null) {
                            data.addAll(ondemandList);
                        }
                        if (actionItemList != null) {
                            data.addAll(actionItemList);
                        }

                        // The adapter is created only when null. Day navigation sets it to null,
                        // so each newly shown day gets a fresh adapter attached to the
                        // RecyclerView.
                        if (mRecyclerAdapter == null) {
                            mRecyclerAdapter = new RecyclerAdapter(getActivity(), NewTodayFragment.this, NewTodayFragment.this);
                            mRecyclerView.setAdapter(mRecyclerAdapter);
                        }
                        // Replaces the adapter's items and redraws every row rather than applying
                        // per-item changes.
                        mRecyclerAdapter.setItems(data);
                        mRecyclerAdapter.notifyDataSetChanged();

                        // Any row at all shows the list and the add button. With zero rows the
                        // adapter is now empty, so displayPromoPage's condition holds and the
                        // promo page appears.
                        if (data.size() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mPromoPageLayout.setVisibility(View.GONE);
                            ((TodayActivity) getActivity()).showAddButton(true);
                        } else {
                            displayPromoPage();
                        }
                    } else {
                        displayPromoPage();
                    }


            }
            });
        }

    }

    @Override
    public void showFragmentData() {
    }

    /**
     * Row taps branch on the row type. Action items open their detail screen in update mode with
     * request 105. Meetings open a detail screen in edit mode with REQUEST_CODE_MEETING_CHANGE,
     * and a return with RESULT_OK refetches.
     */
    @Override
    public void onClick(final GenericViewHolder holder, final WBBaseEntry entry, final int position, final View v) {
        if (entry.getRowType() == WBBaseEntry.RowType.TODAY_ACTION_ITEM.ordinal()) {
            MyActionItem myActionItem = (MyActionItem) entry;
            Intent actionItemIntent = new Intent(getActivity(),
                    ActionItemDetailsActivity.class);
            actionItemIntent.putExtra("action_item_id", myActionItem.getObjectId());
            actionItemIntent.putExtra("mode", "update_mode");
            actionItemIntent.putExtra("launch_from_my_today", true);
            actionItemIntent.putExtra(
                    "from_index",
                    ((WBSuperActivity) getActivity()).getIndex());
            startActivityForResult(actionItemIntent, 105);
        } else if (entry.getRowType() == WBBaseEntry.RowType.TODAY_MEETING_LIST_CONTENT.ordinal()) {
            Meeting mtg = (Meeting) entry;

            if (getActivity() != null && mtg != null) {
                // A meeting type of "1" opens the one-on-one detail screen; any other type opens
                // the general meeting detail screen with the same extras.
                if (mtg.getType().equals("1")) {
                    Intent mtgDetails = new Intent(getActivity(), New1On1MeetingDetailsActivity.class);
                    mtgDetails.putExtra("meeting_id", mtg.getObjectId());
                    mtgDetails.putExtra(
                            "from_index",
                            ((WBSuperActivity) getActivity()).getIndex());
                    mtgDetails.putExtra("mode", "edit_mode");
                    startActivityForResult(mtgDetails, REQUEST_CODE_MEETING_CHANGE);
                } else {
                    Intent mtgDetails = new Intent(getActivity(), NewMeetingDetailsActivity.class);
                    mtgDetails.putExtra("meeting_id", mtg.getObjectId());
                    mtgDetails.putExtra(
                            "from_index",
                            ((WBSuperActivity) getActivity()).getIndex());
                    mtgDetails.putExtra("mode", "edit_mode");
                    startActivityForResult(mtgDetails, REQUEST_CODE_MEETING_CHANGE);
                }
            }
        }

    }

    /**
     * Public entry for the host's add button: opens action-item creation with request 103, so a
     * saved item triggers a refetch through onActivityResult.
     */
    public void onClickAddButton() {
        Intent actionItemIntent = new Intent(getActivity(), ActionItemDetailsActivity.class);
        actionItemIntent.putExtra("mode", "create_mode");
        actionItemIntent.putExtra(
                "from_index",
                ((WBSuperActivity) getActivity()).getIndex());
        startActivityForResult(actionItemIntent, 103);
    }

    @Override
    public void onTabSelected() {

    }

    /**
     * Sends the new status of entry as the value of s, always bypassing cache. On success the
     * callback clears that item's cache and refetches; on failure it shows a dialog and does not
     * refetch.
     */
    public void onStatusClicked(WBBaseEntry entry, StateType s) {

        if (mRecyclerAdapter != null) {
            // Redraws the rows before the request is sent; the adapter is optional because it is
            // null before the first fetch and after day navigation.
            mRecyclerAdapter.notifyDataSetChanged();
        }

        mTodayController = (TodayController) WBDataFactory
                .getController(WBDataFactory.EntryType.TODAY);
        CompositeKey compositeKey = new CompositeKey(
                "type_today",
                "change_action_item_status");
        mTodayController.setCompositeKey(compositeKey);
        HashMap<String, Object> params = new HashMap<>();
        // Stored in the field, not just the params, because the success callback uses it to clear
        // that item's cached file.
        mActionItemID = entry.getObjectId();
        params.put("action_item_id", mActionItemID);
        params.put("status_type", s.getValue());
        mTodayController.setParams(params);

        // callback
        if (null == mUiCallback_stub) {
            mUiCallback_stub = getUICallbackStub();
        }
        mTodayController.setUICallBack(mUiCallback_stub);
        mTodayController.makeRequest(true);
    }

    /**
     * Option 1 moves the swiped item's due date to today, option 2 to tomorrow, and option 3 opens
     * the options overlay; any other index only redraws.
     */
    public void onLeftSwipeOptionClicked(WBBaseEntry wbBaseEntry, int optionIndex) {
        mSelectedActionItem = (MyActionItem) wbBaseEntry;
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }

        switch (optionIndex) {
            case 1:
                // Builds local midnight of today by formatting just the date, appending " 12:00:00
                // AM" and parsing with a 12-hour pattern, where 12 AM is hour 0. The millisecond
                // result divided by 1000 gives epoch seconds, e.g. 1,700,000,000,000 ms becomes
                // 1,700,000,000.
                Date today = new Date();
                DateFormat dfToday = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
                String strDateToday = dfToday.format(today);
                strDateToday = strDateToday + " 12:00:00 AM";

                DateFormat dfToday1 = new SimpleDateFormat("MMMM d, yyyy hh:mm:ss a", Locale.US);
                try {
                    Date dtToday = dfToday1.parse(strDateToday);
                    changeAIDueDate(dtToday.getTime() / 1000);
                    // Also clears the cached day file keyed "td" plus the new due date's
                    // "yyyy-MM-dd", so that day is not later served stale from cache.
                    FileUtil.clearCachedFile("td" + WBUtils.getDateString(dtToday.getTime(), "yyyy-MM-dd"));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                break;
            case 2:


                // Adds one day with Calendar, which rolls over month and year ends, then reuses
                // the same midnight-by-parse steps as option 1.
                Date tommorrow = new Date();
                Calendar c = Calendar.getInstance();
                c.setTime(tommorrow);
                c.add(Calendar.DATE, 1);
                tommorrow = new Date(c.getTimeInMillis());
                DateFormat df = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
                String strDate = df.format(tommorrow);
                strDate = strDate + " 12:00:00 AM";

                DateFormat df1 = new SimpleDateFormat("MMMM d, yyyy hh:mm:ss a", Locale.US);
                try {
                    Date dt = df1.parse(strDate);
                    changeAIDueDate(dt.getTime() / 1000);
                    FileUtil.clearCachedFile("td" + WBUtils.getDateString(dt.getTime(), "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // The overlay's add-to-meeting, remind and delete actions then act on
                // mSelectedActionItem, set at the top of this method.
                mMoreOptionLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sends epochTime, in seconds, as the due_date string for mSelectedActionItem, bypassing
     * cache; the callback's change_action_item_due_date branch handles the result.
     */
    private void changeAIDueDate(long epochTime) {
        mTodayController = (TodayController) WBDataFactory
                .getController(WBDataFactory.EntryType.TODAY);
        CompositeKey compositeKey = new CompositeKey(
                "type_today", "change_action_item_due_date");
        mTodayController.setCompositeKey(compositeKey);
        HashMap<String, Object> params = new HashMap<>();
        mActionItemID = mSelectedActionItem.getObjectId();
        params.put("action_item_id", mActionItemID);
        params.put("due_date", String.valueOf(epochTime));
        mTodayController.setParams(params);

        // callback
        if (null == mUiCallback_stub) {
            mUiCallback_stub = getUICallbackStub();

        }
        mTodayController.setUICallBack(mUiCallback_stub);
        mTodayController.makeRequest(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs on resume; the list is not refreshed here.
        AppLog.d(TAG, "Checking mixpanel notification available");
    }

    /**
     * Refetches bypassing cache and stops the swipe spinner at once; progress during the request
     * comes from operationStarted instead.
     */
    @Override
    public void onRefresh() {
        fetchTodayData(true);
        mSwipeToRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_to_meeting_layout:
                // Opens the meeting list with the swiped item's id and the "from_ai" marker. It
                // uses startActivity rather than startActivityForResult, so returning from it does
                // not refetch.
                mMoreOptionLayout.setVisibility(View.GONE);
                Intent move_meeting_intent = new Intent(getActivity(),
                        MeetingListActivity.class);
                move_meeting_intent.putExtra("id",
                        mSelectedActionItem.getObjectId());
                move_meeting_intent.putExtra("from",
                        "from_ai");
                startActivity(move_meeting_intent);
                if (mRecyclerAdapter != null) {
                    mRecyclerAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.cancel_layout:
                mMoreOptionLayout.setVisibility(View.GONE);
                break;
            case R.id.delete_layout:
                mMoreOptionLayout.setVisibility(View.GONE);
                // Asks for confirmation first; only the positive button sends the delete, and
                // cancel just closes the dialog.
                getActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {

                                Dialog alertDialog = AppUtil
                                        .getAlertDialog(
                                                getActivity(),
                                                getString(R.string.app_name),
                                                getString(R.string.confirm_ai_del),
                                                getString(R.string.text_button_dialog_ok),
                                                new DialogInterface.OnClickListener() {

                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {

                                                        sendDeleteAIRequest();
                                                        dialog.dismiss();

                                                    }
                                                },
                                                getString(R.string.cancel),
                                                new DialogInterface.OnClickListener() {

                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {

                                                        dialog.dismiss();
                                                    }
                                                }, null);

                                alertDialog.show();
                            }
                        });
                break;
            case R.id.remind_me_layout:
                mMoreOptionLayout.setVisibility(View.GONE);
                // Starts the reminder flow: date picker, then onDateSet, then time picker, then
                // onTimeSelected, and finally sendAIRemindRequest.
                showCalendar();
                break;

            // Moves forward one day, rederives the fetch date and label, discards the adapter so
            // updateListView attaches a new one, and fetches with cache allowed. The label uses
            // "MMM dd,yy", a shorter pattern than the "MMM dd, yyyy" set in onViewCreated.
            case R.id.nextDate:
                Date forwardDate = new Date(mCurrentTimeInMillis);
                incrementDateByOne(forwardDate);
                mFetchDateString = WBUtils.getDateString(mCurrentTimeInMillis, "yyyy-MM-dd");
                String newDate = WBUtils.getDateString(mCurrentTimeInMillis, "MMM dd,yy");
                mDateText.setText(newDate);
                mRecyclerAdapter = null;
                fetchTodayData(false);
                break;

            // Mirror of nextDate for the previous day; newDate is the variable declared in the
            // nextDate case and is reused here.
            case R.id.previousDate:
                Date date = new Date(mCurrentTimeInMillis);
                decrementDateByOne(date);
                mFetchDateString = WBUtils.getDateString(mCurrentTimeInMillis, "yyyy-MM-dd");
                newDate = WBUtils.getDateString(mCurrentTimeInMillis, "MMM dd,yy");
                mDateText.setText(newDate);
                mRecyclerAdapter = null;
                fetchTodayData(false);
                break;
        }
    }

    /**
     * Sends a delete of mSelectedActionItem bypassing cache; it is called only from the
     * confirmation dialog's positive button.
     */
    final void sendDeleteAIRequest() {
        mTodayController = (TodayController) WBDataFactory
                .getController(WBDataFactory.EntryType.TODAY);
        CompositeKey compositeKey = new CompositeKey(
                "type_today", "delete_action_item");
        mTodayController.setCompositeKey(compositeKey);
        HashMap<String, Object> params = new HashMap<>();
        mActionItemID = mSelectedActionItem.getObjectId();
        params.put("action_item_id", mActionItemID);

        mTodayController.setParams(params);

        // callback
        if (null == mUiCallback_stub) {
            mUiCallback_stub = getUICallbackStub();
        }
        mTodayController.setUICallBack(mUiCallback_stub);
        mTodayController.makeRequest(true);

    }

    /**
     * The shared mSelectedCalendar is created on first use and passed as both calendar arguments
     * of WBDatePickerDialog.
     */
    private void showCalendar() {
        if (mSelectedCalendar == null)
            mSelectedCalendar = Calendar.getInstance();

        WBDatePickerDialog dialog = new WBDatePickerDialog(getActivity(), meetingDateChangeListener, mSelectedCalendar, mSelectedCalendar);
        dialog.show();
    }

    private DatePickerDialog.OnDateSetListener meetingDateChangeListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // Keeps the chosen year, month and day in mSelectedCalendar so the next opening of the
            // picker starts there.
            if (mSelectedCalendar == null)
                mSelectedCalendar = Calendar.getInstance();
            mSelectedCalendar.set(Calendar.YEAR, year);
            mSelectedCalendar.set(Calendar.MONTH, monthOfYear);
            mSelectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // c takes today's time of day with the chosen date; only its date part is used, since
            // the formatted string has no time.
            Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth);

            long millis = c.getTimeInMillis();
            Date dt = new Date(millis);

            // Default-locale format giving "yyyy-MM-dd"; onTimeSelected appends the time to this
            // string later.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd");
            mSelDate = sdf.format(dt);

            Calendar cal = Calendar.getInstance();
            int curYear = cal.get(Calendar.YEAR);
            int curMonth = cal.get(Calendar.MONTH);
            int curDay = cal.get(Calendar.DAY_OF_MONTH);

            // Tells the time picker whether the chosen date is the current date by comparing year,
            // month and day against a fresh Calendar.
            if ((curYear == year) && (curMonth == monthOfYear) && (curDay == dayOfMonth)) {
                showTimePickerDialog(true);
            } else {
                showTimePickerDialog(false);
            }


        }
    };

    /**
     * Opens the time picker at the current hour and minute and registers this fragment as the
     * listener that receives the selected time.
     */
    final void showTimePickerDialog(boolean isToday) {
        Calendar cal = Calendar.getInstance();
        int curHour = cal.get(Calendar.HOUR_OF_DAY);
        int curMin = cal.get(Calendar.MINUTE);
        TimePickerDialogFragment fragment = new TimePickerDialogFragment(getActivity(), curHour, curMin, true);
        fragment.setListener(this);
        fragment.setIsToday(isToday);
        fragment.show(getActivity().getFragmentManager(), "TimePicker");
    }

    @Override
    public void onTimeSelected(String selectedHour, String selectedMin, String ampm) {
        if (!TextUtils.isEmpty(selectedHour)) {
            mSelDate = mSelDate + " " + selectedHour + ":"
                    + selectedMin + ":00";
            sendAIRemindRequest();
        }
    }

    /**
     * Sends the reminder for mSelectedActionItem with remind_time set to the date-and-time string
     * built in mSelDate, bypassing cache.
     */
    private void sendAIRemindRequest() {
        mTodayController = (TodayController) WBDataFactory
                .getController(WBDataFactory.EntryType.TODAY);
        CompositeKey compositeKey = new CompositeKey(
                "type_today", "send_action_item_remind_time");
        mTodayController.setCompositeKey(compositeKey);
        HashMap<String, Object> params = new HashMap<>();
        mActionItemID = mSelectedActionItem.getObjectId();
        params.put("action_item_id", mActionItemID);
        params.put("remind_time", mSelDate);

        mTodayController.setParams(params);

        // callback
        if (null == mUiCallback_stub) {
            mUiCallback_stub = getUICallbackStub();
        }
        mTodayController.setUICallBack(mUiCallback_stub);
        mTodayController.makeRequest(true);
    }

    /**
     * Does not return the new date: it writes the result into mCurrentTimeInMillis, which callers
     * then read. Adding to DAY_OF_MONTH rolls into the next month, e.g. from day 31 of a 31-day
     * month to day 1.
     */
    public void incrementDateByOne(Date now) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);

        cal.add(Calendar.DAY_OF_MONTH, 1);
        mCurrentTimeInMillis = cal.getTimeInMillis();

    }

    /**
     * Same as incrementDateByOne with -1; going back from day 1 lands on the last day of the
     * previous month, and the time of day is kept.
     */
    public void decrementDateByOne(Date now) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);

        cal.add(Calendar.DAY_OF_MONTH, -1);
        mCurrentTimeInMillis = cal.getTimeInMillis();

    }
}
