/*
 * Shows the signed-in user's action items as a list that can be filtered by state, sorted, swiped
 * for row actions and refreshed. The full list `actionItems` comes either from the application
 * cache or from `MyWorkTask`. The task is given this fragment and `handler`, and the handler's 660
 * branch caches the list, restores the saved filter and sort, and builds the adapter. `doFilter`
 * rebuilds `filterSortActionItems` from `actionItems`, then `doSort` orders it, prunes sub-actions
 * and old done items, and with `true` pushes the result to the adapter; that order has to be kept.
 * Filter, sort and overflow-menu choices are stored in shared preferences. The overflow popup's
 * sub-action and done-days changes go through `BoardViewController` and trigger a refetch.
 */
package com.brilalor.android.app.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.brilalor.android.app.adapter.MyWorkAdapter;
import com.brilalor.android.app.aware.MyActionItemsAware;
import com.brilalor.android.app.aware.StatusUpdateResponseAware;
import com.brilalor.android.app.common.CustomSwipeToRefresh;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.comparator.ActionItemDueDateComparator;
import com.brilalor.android.app.comparator.ActionItemPriorityComparator;
import com.brilalor.android.app.comparator.ActionItemRedComparator;
import com.brilalor.android.app.comparator.FilterStateTypeComparator;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.listener.ListViewSwipeGestureListener;
import com.brilalor.android.app.listener.ListViewSwipeGestureListener.TouchCallbacks;
import com.brilalor.android.app.meeting.MeetingListActivity;
import com.brilalor.android.app.model.MyActionItem;
import com.brilalor.android.app.model.SortType;
import com.brilalor.android.app.model.StateType;
import com.brilalor.android.app.model.StatusUpdateResponse;
import com.brilalor.android.app.mywork.MyBrilaLorActivity;
import com.brilalor.android.app.mywork.MyWorkListActivity;
import com.brilalor.android.app.task.MyWorkTask;
import com.brilalor.android.app.task.UpdateActionItemStatusTask;
import com.brilalor.android.app.teamwork.BoardViewController;
import com.brilalor.android.app.teamwork.PopupBoardAction;
import com.brilalor.android.app.teamwork.PopupBoardActionItem;
import com.brilalor.android.app.util.AppLog;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for the My Work screen. It implements `MyActionItemsAware` and
 * `StatusUpdateResponseAware` so the tasks it starts can hand results back through
 * `setMyActionItems` and `setStatusUpdateResponse`, and `OnDoneEditorActionListener` so the
 * popup's day field can report input.
 */
public class MyWorkListFragment extends SuperFragment implements OnRefreshListener,
        MyActionItemsAware, StatusUpdateResponseAware,
        PopupBoardAction.OnDoneEditorActionListener {
    /**
     * Log tag passed to `AppLog` in the lifecycle and result callbacks.
     */
    private static final String TAG = "MyWorkListFragment";
    private ImageView clickToAddActionItemImageView;
    private ListViewSwipeGestureListener listViewSwipeGestureListener;
    private ImageButton filterButtonNext, filterButtonDoing, filterButtonPause, filterButtonDone, sortButtonDueDate, sortButtonPriority, sortButtonRed;
    private TextView filterTextView, sortTextView;
    private ViewGroup filterSortParentLayout, filterSortLayout;
    /**
     * Day limit for showing done items. It stays -1 until `setUpOverFlowMenu` reads "done_items"
     * (default 0), and it is overwritten from the controller params after a board filter request
     * completes. `doSort` prunes done items only while this is above 0.
     */
    int mDoneItems = -1;
    /**
     * The list the adapter displays and the touch callbacks index by position, so it must always
     * match the rows on screen. `doFilter` clears and refills it in place, while `doSort` replaces
     * the reference with a new list.
     */
    List<MyActionItem> filterSortActionItems = new ArrayList<>();
    BrilaLorApplication application;
    /**
     * Full, unfiltered item list; it is taken from the application cache or stored by
     * `setMyActionItems`, and every refilter starts from it.
     */
    List<MyActionItem> actionItems;
    /**
     * Last status-change result, stored by `setStatusUpdateResponse` and read by the handler's 534
     * branch.
     */
    StatusUpdateResponse statusUpdateResponse;
    /**
     * States currently shown. `setFilterSelected` never removes the last entry, so once one state
     * is added the set stays non-empty.
     */
    private List<StateType> selectedFilterTypes = new ArrayList<>();
    /**
     * Active sort; it is null until `setSortAndFilter` first runs, and while null `doSort` skips
     * ordering.
     */
    private SortType selectedSortType;
    CustomSwipeToRefresh mSwipeRefreshLayout;
    View mEmptyView, mNoContentLayout, mContentLayout;
    private View mRootView;
    /**
     * Read from the "key_refresh_data" argument; when true, `onViewCreated` fetches again even if
     * the application already holds a fetched list.
     */
    private boolean mRefreshData;
    MyWorkAdapter myWorkAdapter;
    ProgressDialog progressDialog;
    ListView listView;
    private int deletedActionItemId;
    /**
     * Direction flag, 0 or 1, passed to whichever comparator `doSort` builds. It flips when the
     * same sort button is pressed again and resets to 0 on any other sort change.
     */
    private int toggle = 0;
    private int selfId;
    PopupBoardAction mBoardActionPopup;
    BoardViewController mBoardViewController;
    private UICallback mUICallback;
    /**
     * Holds "1" or "0" once `setUpOverFlowMenu` runs. It is sent as the "sub_actions" request
     * param, and when it is "1" `doSort` skips items that have a parent.
     */
    String mHideSubActions = "";
    /**
     * The checkbox item and its view toggled for the request currently in flight.
     * `revertPendingSubAction` uses them to undo the toggle if the request fails, and
     * `operationCompleted` clears the item so a later failure cannot undo it.
     */
    private PopupBoardActionItem mPendingSubActionItem;
    private CheckBox mPendingSubActionCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The static `isOnMyWorkPage` flag is set true here and in `onResume`, and cleared in
        // `onPause` and `onDestroyView`.
        BrilaLorApplication.isOnMyWorkPage = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRefreshData = bundle.getBoolean("key_refresh_data");
        }
        // The base class builds the root view and `addToContainer` places the My Work layout into
        // it; the root is kept so it can be returned.
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        addToContainer(R.layout.fragment_my_work_list);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BrilaLorApplication.isOnMyWorkPage = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Records the screen view and an analytics event carrying the profile id and email before
        // any views are wired.
        BrilaLorApplication.sendScreenTracker("My Work");
        application = (BrilaLorApplication) getActivity().getApplication();
        selfId = application.getProfile().getId();
        Analytics.with(BrilaLorApplication.getContext()).track("A-My-Work-View", new Properties().putValue("UserId", "" + application.getProfile().getId()).putValue("email", "" + application.getProfile().getEmail()));

        mSwipeRefreshLayout = (CustomSwipeToRefresh) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mNoContentLayout = view.findViewById(R.id.no_content_layout);
        mContentLayout = view.findViewById(R.id.content_layout);
        mEmptyView = view.findViewById(R.id.emptyView);
        Button addActionItemButton = (Button) view.findViewById(R.id.button_add_action_item);
        addActionItemButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityToCreateActionItem();
            }
        });
        clickToAddActionItemImageView = (ImageView) view.findViewById(R.id.image_view_click_to_add_ai);
        clickToAddActionItemImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActionItemDetailsActivity.class);
                intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                intent.putExtra("mode", "create_mode");
                startActivityForResult(intent, 103);
            }
        });

        listView = (ListView) view.findViewById(R.id.my_work_list_view);
        // Swipe-to-refresh is enabled only while the first row is at the top. Without this, a
        // downward drag in the middle of the list would start a refresh instead of scrolling.
        listView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (listView.getFirstVisiblePosition() == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });
        filterSortParentLayout = (ViewGroup) view.findViewById(R.id.layout_filter_sort_parent);
        // The filter and sort bar is inflated with the parent for layout params but not attached,
        // then added explicitly. Its buttons are looked up from `view` afterwards, so this has to
        // happen before the `findViewById` calls below.
        filterSortLayout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_filter_sort_activities, filterSortParentLayout, false);
        filterSortParentLayout.addView(filterSortLayout);
        filterButtonNext = (ImageButton) view.findViewById(R.id.button_filter_next);
        filterButtonDoing = (ImageButton) view.findViewById(R.id.button_filter_doing);
        filterButtonPause = (ImageButton) view.findViewById(R.id.button_filter_pause);
        filterButtonDone = (ImageButton) view.findViewById(R.id.button_filter_done);
        sortButtonDueDate = (ImageButton) view.findViewById(R.id.button_sort_due_date);
        sortButtonPriority = (ImageButton) view.findViewById(R.id.button_sort_priority);
        sortButtonRed = (ImageButton) view.findViewById(R.id.button_sort_red);
        filterTextView = (TextView) view.findViewById(R.id.filter_text);
        sortTextView = (TextView) view.findViewById(R.id.sort_text);

        // Listeners go on before any data arrives. The `null` checks inside `setClickListeners`
        // let the bar layout leave out a button.
        setClickListeners();
        ((MyWorkListActivity) getActivity()).showOverflowMenuButton(false);
        // The empty view shows by default; the branch below either switches to content at once or
        // waits for the handler to do it.
        mEmptyView.setVisibility(View.VISIBLE);
        // Cached path: when the application already holds a fetched list and no refresh was
        // requested, the list is reused without a network call. `setSortAndFilter` must run before
        // `doFilterAndSort` so the saved selections exist. `false` is passed because the adapter
        // is only created on the next lines, from the already filtered list.
        if (application.isMyWorkActionItemsFetched() && !mRefreshData) {
            mContentLayout.setVisibility(View.VISIBLE);
            mNoContentLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            ((MyWorkListActivity) getActivity()).showOverflowMenuButton(true);
            actionItems = application.getMyWorkActionItems();
            setSortAndFilter();
            doFilterAndSort(false);
            myWorkAdapter = new MyWorkAdapter(getActivity(), filterSortActionItems);
            listView.setAdapter(myWorkAdapter);
            // The popup is built here and in the handler's 660 branch, so `displayPopMenu` has
            // nothing to show until one of these paths runs.
            setUpOverFlowMenu();
        } else {
            // Fetch path: a blocking progress dialog is shown while `MyWorkTask` runs. When
            // offline, 202 is posted; it is not handled in this fragment's switch, so it falls
            // through to `BrilaLorHandler`'s own `handleMessage`.
            if (WBUtils.isInternetConnected()) {
                progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.text_wait));
                MyWorkTask myWorkTask = new MyWorkTask(this, getActivity(), handler);
                myWorkTask.execute();
            } else {
                handler.sendEmptyMessage(202);
            }
        }
        // The swipe listener is created after both paths. `doSort(true)` calls `resetViewIfAny` on
        // it, so a refilter must not run before this point.
        listViewSwipeGestureListener = new ListViewSwipeGestureListener(listView, touchCallbacks, getActivity());
        listView.setOnTouchListener(listViewSwipeGestureListener);
    }

    /**
     * Rebuilds the overflow popup from preferences with three rows in this order: the "Hide
     * Subactions" checkbox, an edit row holding the done-days count, and "Board View". Defaults
     * are 0 days and "0" for sub-actions. It also sets `mDoneItems` and `mHideSubActions`, which
     * `doSort` reads, so the handler runs it before filtering.
     */
    final void setUpOverFlowMenu() {
        SharedPreferences prefs = BrilaLorApplication.getAppSharedPreferences();
        mDoneItems = prefs.getInt("done_items", 0);
        String doSubActions = prefs.getString("sub_actions", "0");
        mBoardActionPopup = new PopupBoardAction(getActivity());
        PopupBoardActionItem subActionItem = new PopupBoardActionItem("Hide Subactions");
        if (doSubActions.equals("1")) {
            mHideSubActions = "1";
            subActionItem.setChecked(true);
        } else {
            mHideSubActions = "0";
            subActionItem.setChecked(false);
        }
        subActionItem.setViewType(PopupBoardActionItem.VIEW_TYPE.CHECKBOX.ordinal());
        // The edit row's title is the current day count as text; for example, a stored 7 becomes
        // "7".
        String temp = "" + mDoneItems;
        PopupBoardActionItem doneActionItem = new PopupBoardActionItem(temp);
        doneActionItem.setViewType(PopupBoardActionItem.VIEW_TYPE.EDIT.ordinal());
        PopupBoardActionItem boardActionItem = new PopupBoardActionItem("Board View");
        boardActionItem.setViewType(PopupBoardActionItem.VIEW_TYPE.NORMAL.ordinal());
        mBoardActionPopup.addActionItem(subActionItem);
        mBoardActionPopup.addActionItem(doneActionItem);
        mBoardActionPopup.addActionItem(boardActionItem);
        mBoardActionPopup.setOnDoneEditorActionListener(this);
        mBoardActionPopup
                .setOnActionItemClickListener(new PopupBoardAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(int pos, View v, boolean checkedChanged) {
                        final PopupBoardActionItem item = (PopupBoardActionItem) v.getTag();
                        // The title is looked up by row position, so the three rows must keep the
                        // order they are added in.
                        String title =  mBoardActionPopup.getChildTitleAtPos(pos);
                        if (item.getViewType() == PopupBoardActionItem.VIEW_TYPE.CHECKBOX.ordinal()) {
                            final CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
                            // When offline, the item's stored state stays as it was. If the tap
                            // already flipped the box (`checkedChanged`), the box is set back with
                            // its listener detached so the reset does not fire another click; the
                            // listener is kept in the view's tag.
                            if (!WBUtils.isInternetConnected()) {
                                // restore the checkbox state without triggering its listener
                                if (checkedChanged) {
                                    checkBox
                                            .setOnCheckedChangeListener(null);
                                    if (item.isChecked()) {
                                        checkBox.setChecked(true);
                                    } else {
                                        checkBox.setChecked(false);
                                    }
                                    checkBox
                                            .setOnCheckedChangeListener((OnCheckedChangeListener) checkBox
                                                    .getTag());
                                }
                                displayInternetErrorDialog();
                            } else {
                                // When online, the item's checked state is flipped first.
                                // `mHideSubActions` follows it only for the "Hide Subactions" row.
                                if (item.isChecked()) {
                                    item.setChecked(false);
                                } else {
                                    item.setChecked(true);
                                }
                                if (title.equalsIgnoreCase("Hide Subactions")) {
                                    if (item.isChecked()) {
                                        mHideSubActions = "1";
                                    } else {
                                        mHideSubActions = "0";
                                    }
                                }
                                // A tap on the row rather than on the box leaves the box
                                // unchanged, so it is synced to the item here. The listener is
                                // detached during the sync to avoid a second callback.
                                if (!checkedChanged) {
                                    checkBox
                                            .setOnCheckedChangeListener(null);
                                    if (item.isChecked()) {
                                        checkBox.setChecked(true);
                                    } else {
                                        checkBox.setChecked(false);
                                    }
                                    OnCheckedChangeListener listener = (OnCheckedChangeListener) checkBox
                                            .getTag();
                                    checkBox.setOnCheckedChangeListener(listener);
                                }
                                // The toggle is remembered for rollback on failure. The request
                                // sends the current `mDoneItems`, so only the sub-action setting
                                // changes.
                                mPendingSubActionItem = item;
                                mPendingSubActionCheckBox = checkBox;
                                sendBoardFilterRequest(mDoneItems);
                            }
                        } else if (item.getViewType() == PopupBoardActionItem.VIEW_TYPE.EDIT.ordinal()) {
                            // The edit row only hides the keyboard on click; its value is
                            // submitted through `onDoneItemClick`.
                            AppUtil.hideKeyboard(listView);
                        } else if (item.getViewType() == PopupBoardActionItem.VIEW_TYPE.NORMAL
                                .ordinal()) {
                            // "Board View" opens `MyBrilaLorActivity` with the same `from_index`
                            // and finishes the hosting activity, so back does not return here.
                            if (title.startsWith("Board")) {
                                if (getActivity() != null) {
                                    Intent intent = new Intent(getActivity(), MyBrilaLorActivity.class);
                                    intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onTabSelected() {
    }

    @Override
    public void showFragmentData() {
    }

    @Override
    public void onRefresh() {
        // After a 50 ms delay, the swipe spinner is stopped and the progress dialog takes over
        // while the fetch runs. The 202 offline path is the same one `onViewCreated` uses.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
                if (WBUtils.isInternetConnected()) {
                    progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.text_wait));
                    MyWorkTask myWorkTask = new MyWorkTask(MyWorkListFragment.this, getActivity(), handler);
                    myWorkTask.execute();
                } else {
                    handler.sendEmptyMessage(202);
                }
            }
        }, 50);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.d(TAG, "onActivityResult Called ");
        // Request 103 is the create launch used by the add button, the image and
        // `startActivityToCreateActionItem`. A `resultCode` of -1 equals `Activity.RESULT_OK`.
        if (requestCode == 103) {
            if (resultCode == -1) {
                // With items already loaded, the existing list is refiltered and resorted without
                // a network call. A fetch runs only when nothing has been fetched yet. If a fetch
                // succeeded but returned nothing, no action is taken.
                if (actionItems != null && !actionItems.isEmpty()) {
                    doFilter();
                    doSort(true);
                } else {
                    if (!application.isMyWorkActionItemsFetched()) {
                        progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.text_wait));
                        MyWorkTask myWorkTask = new MyWorkTask(MyWorkListFragment.this, getActivity(), handler);
                        myWorkTask.execute();
                    }
                }
            }
        } else if (requestCode == 105) {
            // Request 105 comes from opening a row. The cached list is re-read and redisplayed
            // whatever the result, and on `RESULT_OK` a full refetch also runs.
            actionItems = application.getMyWorkActionItems();
            doFilter();
            doSort(true);
            if (resultCode == -1) {
                if (WBUtils.isInternetConnected()) {
                    progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.text_wait));
                    MyWorkTask myWorkTask = new MyWorkTask(MyWorkListFragment.this, getActivity(), handler);
                    myWorkTask.execute();
                } else {
                    handler.sendEmptyMessage(202);
                }
            }
        } else if (requestCode == 118) {
            // On `RESULT_OK` for 118, the list is refetched, or 202 is posted when offline.
            if (resultCode == -1) {
                if (WBUtils.isInternetConnected()) {
                    progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.text_wait));
                    MyWorkTask myWorkTask = new MyWorkTask(MyWorkListFragment.this, getActivity(), handler);
                    myWorkTask.execute();
                } else {
                    handler.sendEmptyMessage(202);
                }
            }
        }
    }

    /**
     * Receives the message codes from `MyWorkTask`, `UpdateActionItemStatusTask` and this
     * fragment. Codes not listed here go to `BrilaLorHandler`, which reaches the fragment through
     * `getCurrentActivity` and `getProgressDialog`.
     */
    Handler handler = new BrilaLorHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 661:
                    // The progress dialog is closed before the error dialog opens. The dialog's OK
                    // button only dismisses it, so no retry follows.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    new WBDialog(getCurrentActivity()).setTitle(R.string.app_name)
                            .setMessage(R.string.text_message_my_work_fetch_error)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    break;
                case 662:
                    ((MyWorkListActivity) getActivity()).showOverflowMenuButton(false);
                    // The content area is swapped for the no-content layout and the overflow
                    // button is hidden, since there is nothing to filter.
                    mContentLayout.setVisibility(View.GONE);
                    mNoContentLayout.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                case 660:
                    // The popup is set up first because it loads `mHideSubActions` and
                    // `mDoneItems`, which the `doSort` inside `doFilterAndSort` reads. The list is
                    // then cached and marked fetched, so the next `onViewCreated` without a
                    // refresh takes the cached path. A new adapter replaces any previous one.
                    setUpOverFlowMenu();
                    ((MyWorkListActivity) getActivity()).showOverflowMenuButton(true);
                    application.setMyWorkActionItems(actionItems);
                    application.setMyWorkActionItemsFetched(true);
                    setSortAndFilter();
                    doFilterAndSort(false);
                    mContentLayout.setVisibility(View.VISIBLE);
                    mNoContentLayout.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    myWorkAdapter = new MyWorkAdapter(getActivity(), filterSortActionItems);
                    listView.setAdapter(myWorkAdapter);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                case 663:
                    startActivityToCreateActionItem();
                    break;
                case 534:
                    // Applies the new state to the cached My Work item. When today's list has been
                    // fetched and the item's due date falls today, the matching today item is
                    // updated too; the due date is in seconds and is multiplied by 1000 to get
                    // milliseconds. The list is then refiltered and resorted, so the item can
                    // leave the screen if its new state is filtered out. The change is also
                    // written to the local database.
                    MyActionItem actionItem = application
                            .getMyWorkActionItem(statusUpdateResponse.getId());
                    actionItem.setState(statusUpdateResponse.getState());
                    if(application.isTodayFetched()){
                        if(WBUtils.isDueDateToday(actionItem.getDueDate() * 1000L)){
                            MyActionItem aitem = application.getTodayActionItem(statusUpdateResponse.getId());
                            if(aitem != null){
                                aitem.setState(statusUpdateResponse.getState());
                            }
                        }
                    }
                    doFilter();
                    doSort(true);
                    BrilaLorApplication.wbDB.updateStatusTodayOrMyWorkAI(statusUpdateResponse.getId(), statusUpdateResponse.getState());
                    break;
                case 535:
                    // A failed status change shows a dialog only; no list state was changed
                    // beforehand, so there is nothing to roll back.
                    new WBDialog(getCurrentActivity()).setTitle(R.string.app_name)
                            .setMessage(R.string.text_message_action_item_status_update_failed)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    break;
                default:
                    // For example, the 202 offline code posted by this fragment lands here.
                    super.handleMessage(msg);
                    break;
            }
        }

        // Lets the base handler show dialogs on the fragment's current activity; this returns null
        // while the fragment is detached.
        @Override
        public Activity getCurrentActivity() {
            return getActivity();
        }

        @Override
        public ProgressDialog getProgressDialog() {
            return progressDialog;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        AppLog.d(TAG, "onResume Called ");
        BrilaLorApplication.isOnMyWorkPage = true;
    }

    @Override
    public void onPause() {
        AppLog.d(TAG, "onPause Called ");
        BrilaLorApplication.isOnMyWorkPage = false;
        super.onPause();
    }

    /**
     * Row callbacks for the swipe listener. Each position indexes `filterSortActionItems`, which
     * is why that list must be the same one the adapter shows. Ping, badge and delete are reported
     * as unavailable, and their handlers do nothing.
     */
    TouchCallbacks touchCallbacks = new TouchCallbacks() {

        @Override
        public void OnClickListView(int position) {
            // Opens the item in update mode with request 105, so returning from it re-reads the
            // cache and may refetch in `onActivityResult`.
            MyActionItem myActionItem = filterSortActionItems.get(position);
            Intent intent = new Intent(getActivity(), ActionItemDetailsActivity.class);
            intent.putExtra("action_item_id", String.valueOf(myActionItem.getId()));
            intent.putExtra("launch_from_my_work", true);
            intent.putExtra("mode", "update_mode");
            intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
            startActivityForResult(intent, 105);
        }

        @Override
        public void onPingClicked(int position) {
        }

        @Override
        public void onStatusClicked(int position, StateType type) {
            // Starts a status change with the item id and the chosen state's value. The outcome
            // comes back through `setStatusUpdateResponse` and the handler's 534 or 535 branch.
            MyActionItem myActionItem = filterSortActionItems.get(position);
            UpdateActionItemStatusTask updateActionItemStatusTask = new UpdateActionItemStatusTask(getActivity(), MyWorkListFragment.this, handler, myActionItem.getId());
            updateActionItemStatusTask.setState(type.getValue());
            updateActionItemStatusTask.execute();
        }

        @Override
        public void onGiveBadgeClicked(int position) {
        }

        @Override
        public void onDeleteClicked(int position) {
        }

        @Override
        public void onAddToAgendaClicked(int position) {
            // Opens the meeting list with the item id as text and "from_ai" as origin; no result
            // is expected back.
            MyActionItem myActionItem = filterSortActionItems.get(position);
            Intent intent = new Intent(getActivity(), MeetingListActivity.class);
            intent.putExtra("id", String.valueOf(myActionItem.getId()));
            intent.putExtra("from", "from_ai");
            intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
            startActivity(intent);
        }

        @Override
        public StateType getCurrentStatus(int position) {
            // Converts the item's numeric state to its `StateType` so the swipe UI can mark the
            // current status.
            MyActionItem myActionItem = filterSortActionItems.get(position);
            return StateType.valueOf(myActionItem.getState());
        }

        @Override
        public boolean canPing(int position) {
            return false;
        }

        @Override
        public boolean canGiveBadge(int position) {
            return false;
        }

        @Override
        public boolean canDelete(int position) {
            return false;
        }

        @Override
        public boolean canChangeStatus(int position) {
            return true;
        }

        @Override
        public boolean canAddToAgenda(int position) {
            return true;
        }
    };

    /**
     * Filter buttons change the selected set and therefore refilter before sorting. Sort buttons
     * only re-sort the current `filterSortActionItems`, since the filtered set is unchanged.
     */
    private void setClickListeners() {
        if (filterButtonNext != null)
            filterButtonNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFilterSelected(StateType.NEXT);
                    doFilter();
                    doSort(true);
                }
            });
        if (filterButtonDoing != null)
            filterButtonDoing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFilterSelected(StateType.DOING);
                    doFilter();
                    doSort(true);
                }
            });
        if (filterButtonPause != null)
            filterButtonPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFilterSelected(StateType.PAUSE);
                    doFilter();
                    doSort(true);
                }
            });
        if (filterButtonDone != null)
            filterButtonDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFilterSelected(StateType.DONE);
                    doFilter();
                    doSort(true);
                }
            });
        if (sortButtonDueDate != null)
            sortButtonDueDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSortSelected(SortType.DUE_DATE);
                    doSort(true);
                }
            });
        if (sortButtonRed != null)
            sortButtonRed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSortSelected(SortType.RED);
                    doSort(true);
                }
            });
        if (sortButtonPriority != null)
            sortButtonPriority.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSortSelected(SortType.PRIORITY);
                    doSort(true);
                }
            });
    }

    /**
     * Saves the sort's ordinal as a string under "my_work_sort", then updates the toggle and the
     * button backgrounds. Pressing the already active sort with `considerToggle` flips `toggle`;
     * for example, Priority pressed three times in a row after Due Date gives 0, 1, 0. Choosing a
     * different sort resets the toggle to 0, unchecks the old button and checks the new one. On
     * the first call `selectedSortType` is null, so there is no old button to uncheck.
     */
    private void setSortSelected(SortType sortType, boolean considerToggle) {
        SharedPreferences.Editor editor = BrilaLorApplication.getAppSharedPreferences()
                .edit();
        editor.putString("my_work_sort",
                String.valueOf(sortType.ordinal()));
        editor.commit();
        if (selectedSortType != null && selectedSortType == sortType) {
            if (considerToggle) {
                if (toggle == 0) {
                    toggle = 1;
                } else {
                    toggle = 0;
                }
            } else {
                toggle = 0;
            }
        } else {
            toggle = 0;
            if (selectedSortType != null) {
                setSortSelection(selectedSortType, false);
            }
            selectedSortType = sortType;
            setSortSelection(selectedSortType, true);
        }
        sortTextView.setText(selectedSortType.getSortText());
    }

    /**
     * Entry point for button presses; it always allows the direction toggle.
     */
    final void setSortSelected(SortType sortType) {
        setSortSelected(sortType, true);
    }

    /**
     * Toggles one state in the filter set and persists it. A state that is the only one selected
     * is left as it is, with no preference write, so the set cannot become empty. The set is then
     * ordered with `FilterStateTypeComparator` and joined for the label; for two types A and B the
     * loop builds "A,B," and the substring drops the final comma.
     */
    final void setFilterSelected(StateType state) {
        if (selectedFilterTypes.contains(state)) {
            if (selectedFilterTypes.size() != 1) {
                editFilterFromPreferences(state, false);
                selectedFilterTypes.remove(state);
                setFilterSelection(state, false);
            }
        } else {
            editFilterFromPreferences(state, true);
            selectedFilterTypes.add(state);
            setFilterSelection(state, true);
        }
        String buildFilterString = "";
        FilterStateTypeComparator stateTypeComparator = new FilterStateTypeComparator();
        Collections.sort(selectedFilterTypes, stateTypeComparator);
        for (StateType filterState : selectedFilterTypes) {
            buildFilterString += filterState.getType() + ",";
        }
        if (buildFilterString.length() > 0) {
            buildFilterString = buildFilterString.substring(0, buildFilterString.length() - 1);
        }
        filterTextView.setText(buildFilterString);
    }

    /**
     * Restores the saved sort and filters. An empty "my_work_sort" means nothing is saved, so
     * Priority is used. Sorts are restored with `considerToggle` false, so the direction always
     * starts at 0. If no filter flag is true, Doing is selected, which also saves "filter_doing"
     * as true.
     */
    final void setSortAndFilter() {
        String defaultValue = "";
        String sortOption = BrilaLorApplication.getAppSharedPreferences().getString("my_work_sort", defaultValue);
        boolean exists = false;
        if (!TextUtils.isEmpty(sortOption)) {
            SortType sortType = SortType.valueOf(Integer.parseInt(sortOption));
            setSortSelected(sortType, false);
        } else {
            setSortSelected(SortType.PRIORITY, false);
        }
        boolean doing_option = BrilaLorApplication.getAppSharedPreferences().getBoolean("filter_doing", false);
        boolean next_option = BrilaLorApplication.getAppSharedPreferences().getBoolean("filter_next", false);
        boolean done_option = BrilaLorApplication.getAppSharedPreferences().getBoolean("filter_done", false);
        boolean pause_option = BrilaLorApplication.getAppSharedPreferences().getBoolean("filter_pause", false);
        // Each flag not yet selected goes through setFilterSelected, which adds it and also writes
        // the flag back to preferences. A flag already selected is left as it is.
        if (doing_option) {
            if (!selectedFilterTypes.contains(StateType.DOING)) {
                setFilterSelected(StateType.DOING);
            }
            exists = true;
        }
        if (next_option) {
            if (!selectedFilterTypes.contains(StateType.NEXT)) {
                setFilterSelected(StateType.NEXT);
            }
            exists = true;
        }
        if (done_option) {
            if (!selectedFilterTypes.contains(StateType.DONE)) {
                setFilterSelected(StateType.DONE);
            }
            exists = true;
        }
        if (pause_option) {
            if (!selectedFilterTypes.contains(StateType.PAUSE)) {
                setFilterSelected(StateType.PAUSE);
            }
            exists = true;
        }
        if(!exists){
            setFilterSelected(StateType.DOING);
        }
    }

    /**
     * Maps a state's type text to its preference key. Types other than the four listed change
     * nothing, though `commit` still runs synchronously.
     */
    private void editFilterFromPreferences(StateType state, boolean add) {
        SharedPreferences.Editor editor = BrilaLorApplication.getAppSharedPreferences().edit();
        if ("Done".equals(state.getType())) {
            editor.putBoolean("filter_done", add);
        } else if ("Doing".equals(state.getType())) {
            editor.putBoolean("filter_doing", add);
        } else if ("Next".equals(state.getType())) {
            editor.putBoolean("filter_next", add);
        } else if ("Pause".equals(state.getType())) {
            editor.putBoolean("filter_pause", add);
        }
        editor.commit();
    }

    /**
     * Paints the three sort buttons as one segmented control: Due Date uses the left drawable, Red
     * the middle and Priority the right, in checked or unchecked form.
     */
    private void setSortSelection(SortType sortType, boolean add) {
        switch (sortType) {
            case PRIORITY:
                if (add) {
                    sortButtonPriority.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.radio_checked_right));
                } else {
                    sortButtonPriority.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.radio_unchecked_right));
                }
                break;
            case DUE_DATE:
                if (add) {
                    sortButtonDueDate.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.radio_checked_left));
                } else {
                    sortButtonDueDate.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.radio_unchecked_left));
                }
                break;
            case RED:
                if (add) {
                    sortButtonRed.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.radio_checked_middle));
                } else {
                    sortButtonRed.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.radio_unchecked_middle));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same segmented styling for the filters: Next on the left, Doing and Pause in the middle, and
     * Done on the right.
     */
    private void setFilterSelection(StateType state, boolean add) {
        switch (state) {
            case NEXT:
                if (add) {
                    filterButtonNext.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.radio_checked_left));
                } else {
                    filterButtonNext.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.radio_unchecked_left));
                }
                break;
            case DOING:
                if (add) {
                    filterButtonDoing.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.radio_checked_middle));
                } else {
                    filterButtonDoing.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.radio_unchecked_middle));
                }
                break;
            case PAUSE:
                if (add) {
                    filterButtonPause.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.radio_checked_middle));
                } else {
                    filterButtonPause.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.radio_unchecked_middle));
                }
                break;
            case DONE:
                if (add) {
                    filterButtonDone.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.radio_checked_right));
                } else {
                    filterButtonDone.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.radio_unchecked_right));
                }
                break;
            default:
                break;
        }
    }

    private boolean isEmptyView = false;

    /**
     * Does nothing when there are no items. Otherwise it filters and, if nothing matches, moves
     * through other states before sorting; `doSort(refresh)` runs even if the list is still empty.
     */
    final void doFilterAndSort(boolean refresh) {
        if (actionItems != null && !actionItems.isEmpty()) {
            doFilter();
            // widen the filter step by step until some items are shown
            if (filterSortActionItems.size() == 0) {
                // Traced from a selection of only Doing: adding Pause gives {Doing, Pause}, and
                // the Doing call then removes Doing, leaving {Pause}. The later pairs move the
                // single selection to Next and then to Done. Each call also writes its preference.
                // With a different starting set, the same calls can remove rather than add.
                setFilterSelected(StateType.PAUSE);
                setFilterSelected(StateType.DOING);
                doFilter();
                if (filterSortActionItems.size() == 0) {
                    setFilterSelected(StateType.NEXT);
                    setFilterSelected(StateType.PAUSE);
                    doFilter();
                    if (filterSortActionItems.size() == 0) {
                        setFilterSelected(StateType.DONE);
                        setFilterSelected(StateType.NEXT);
                        doFilter();
                    }
                }
            }
            doSort(refresh);
        }
    }

    /**
     * Rebuilds the visible list from the full list, keeping items whose state is in the selected
     * set. With no items it returns early, so `filterSortActionItems` keeps whatever it held
     * before.
     */
    final void doFilter() {
        if (actionItems != null && !actionItems.isEmpty()) {
            filterSortActionItems.clear();
            for (MyActionItem myActionItem : actionItems) {
                StateType actionItemStateType = StateType.valueOf(myActionItem.getState());
                if (selectedFilterTypes.contains(actionItemStateType)) {
                    filterSortActionItems.add(myActionItem);
                }
            }
        }
    }

    /**
     * Orders `filterSortActionItems` with the comparator for the active sort, passing `toggle`,
     * then copies it into a new list without hidden rows. The argument only decides whether the
     * result is pushed to the adapter.
     */
    final void doSort(boolean doSort) {
        if (actionItems != null && !actionItems.isEmpty()) {
            if (selectedSortType == SortType.PRIORITY) {
                ActionItemPriorityComparator actionItemPriorityComparator = new ActionItemPriorityComparator(toggle);
                Collections.sort(filterSortActionItems, actionItemPriorityComparator);
            } else if (selectedSortType == SortType.DUE_DATE) {
                ActionItemDueDateComparator actionItemDueDateComparator = new ActionItemDueDateComparator(toggle);
                Collections.sort(filterSortActionItems, actionItemDueDateComparator);
            } else if (selectedSortType == SortType.RED) {
                ActionItemRedComparator actionItemRedComparator = new ActionItemRedComparator(toggle);
                Collections.sort(filterSortActionItems, actionItemRedComparator);
            }
            // hide sub actions and done items older than the configured number of days
            List<MyActionItem> intermList = new ArrayList<>();
            for (int index = 0; index < filterSortActionItems.size(); index++) {
                MyActionItem myActionItem = filterSortActionItems.get(index);
                String parentAI = myActionItem.getParent();
                // A parent counts as present only when it is non-empty and not the literal text
                // "null"; such sub-actions are dropped while `mHideSubActions` is "1".
                if (!TextUtils.isEmpty(parentAI) && !parentAI.equals("null")) {
                    if (mHideSubActions.equals("1")) {
                        continue;
                    }
                }
                String state = String.valueOf(myActionItem.getState());
                String dueDate = String.valueOf(myActionItem.getDueDate());
                // `createdAt` holds the due date, in seconds. A done item whose due date is 0 is
                // always dropped while a day limit is set.
                long createdAt = myActionItem.getDueDate();
                if (mDoneItems > 0) {
                    if (createdAt == 0 && !TextUtils.isEmpty(state) && (Integer.parseInt(state) == StateType.DONE.getValue())) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(state) && (Integer.parseInt(state) == StateType.DONE.getValue())) {
                        if (dueDate != null && !dueDate.equals("null")) {
                            if ((Long.parseLong(dueDate) > 0)) {
                                String temp = String.valueOf(mDoneItems);
                                if (!TextUtils.isEmpty(temp) && !temp.equals("null")) {
                                    if ((Integer.parseInt(temp) > 0)) {
                                        // The due date in seconds is multiplied by 1000 for
                                        // `getDaysDiffernece`. For example, with `mDoneItems` 7, a
                                        // done item whose day difference comes back as 10 is
                                        // skipped, while one at 5 stays.
                                        long diff = WBUtils.getDaysDiffernece(System.currentTimeMillis(), Long.parseLong(dueDate) * 1000L);
                                        if (diff > Integer.parseInt(temp)) {
                                            continue;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                intermList.add(myActionItem);
            }
            // The field now points to a new list. An adapter built earlier still holds the old
            // list until `updateActionItems` is called, which is why callers that already have an
            // adapter pass `true`.
            filterSortActionItems = intermList;

            if (doSort) {
                // Any row left swiped open is closed before the rows change, so the swipe state
                // does not attach to a different item.
                listViewSwipeGestureListener.resetViewIfAny();
                myWorkAdapter.updateActionItems(filterSortActionItems);
            }
        }
    }

    /**
     * Opens the details screen in create mode with request 103, the same intent the add image
     * builds; the result is handled in `onActivityResult`.
     */
    final void startActivityToCreateActionItem() {
        Intent intent = new Intent(getActivity(), ActionItemDetailsActivity.class);
        intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
        intent.putExtra("mode", "create_mode");
        startActivityForResult(intent, 103);
    }

    @Override
    public void setMyActionItems(List<MyActionItem> actionItems) {
        // Only stores the list; the handler's 660 branch caches and displays it.
        this.actionItems = actionItems;
    }

    @Override
    public void setStatusUpdateResponse(StatusUpdateResponse statusUpdateResponse) {
        // Only stores the response; the handler's 534 branch applies it.
        this.statusUpdateResponse = statusUpdateResponse;
    }

    /**
     * Builds the fragment with the "key_refresh_data" flag that `onCreateView` reads to force a
     * refetch.
     */
    public static MyWorkListFragment newInstance(boolean refreshData) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_refresh_data", refreshData);
        MyWorkListFragment fragment = new MyWorkListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDoneItemClick(String doneItems, EditText doneEditText, String previousDoneItems) {
        AppUtil.hideKeyboard(doneEditText);
        if (doneItems.equals("Same String")) {
            return;
        }
        if (WBUtils.isInternetConnected()) {
            if (TextUtils.isEmpty(doneItems)) {
                Toast.makeText(getActivity(), "Days cannot be empty", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                sendBoardFilterRequest(Integer.parseInt(doneItems));
            } catch (NumberFormatException ex) {
                doneEditText.setText("");
                doneEditText.append(doneItems);
            }
        } else {
            doneEditText.setText("");
            doneEditText.append(previousDoneItems);
            displayInternetErrorDialog();
        }
    }

    /**
     * Sends both popup settings to the board-view controller, using "sub_actions" from
     * `mHideSubActions` and the given day count as "done_items" under the "my_work_board_filters"
     * key. The controller comes from `WBDataFactory` on first use, and the callback is created
     * once and reused for every request.
     */
    final void sendBoardFilterRequest(int editText) {
        AppUtil.hideKeyboard(listView);
        if (mBoardViewController == null) {
            mBoardViewController = (BoardViewController) WBDataFactory
                    .getController(WBDataFactory.EntryType.BOARD_VIEW);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("sub_actions", mHideSubActions);
        params.put("done_items", editText);
        CompositeKey compositeKey = new CompositeKey("board_view",
                "my_work_board_filters");
        mBoardViewController.setParams(params);
        mBoardViewController.setCompositeKey(compositeKey);
        if (mUICallback == null) {
            getUICallbackStub();
        }
        mBoardViewController.setUICallBack(mUICallback);
        mBoardViewController.makeRequest(true);
    }

    /**
     * Builds the callback shared by all board filter requests. Start shows the progress dialog.
     * Completion clears the pending toggle and, for the "my_work_board_filters" key, takes the
     * sent day count from the controller params and refetches. The 660 branch of that fetch then
     * rebuilds the popup from preferences. Failure rolls back the pending toggle.
     */
    private void getUICallbackStub() {
        mUICallback = new UICallback_Stub() {
            @Override
            public void operationStarted() {
                progressDialog = ProgressDialog.show(getActivity(), "",
                        getActivity().getString(R.string.text_wait));
            }

            @Override
            public void operationCompleted(Object obj) {
                // Each callback returns early when the fragment is detached, because every
                // following step needs `getActivity()`.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPendingSubActionItem = null;
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
                CompositeKey compositeKey = (CompositeKey) obj;
                if ("my_work_board_filters".equals(compositeKey.getFilter())) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads back the `Integer` that `sendBoardFilterRequest` stored under
                            // "done_items", so `doSort` uses the submitted day count.
                            mDoneItems = (Integer) mBoardViewController.getParams().get("done_items");
                            if (WBUtils.isInternetConnected()) {
                                progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.text_wait));
                                MyWorkTask myWorkTask = new MyWorkTask(MyWorkListFragment.this, getActivity(), handler);
                                myWorkTask.execute();
                            } else {
                                handler.sendEmptyMessage(202);
                            }
                        }
                    });
                }
            }

            @Override
            public void operationUnauthorized() {
                // An unauthorized response logs the user out through the hosting activity.
                if (getActivity() != null) {
                    ((WBSuperActivity) getActivity()).logoutUser();
                }
            }

            @Override
            public void operationFailed(final OperationError error, Object obj) {
                if (getActivity() == null) {
                    return;
                }
                // Network errors show the connectivity dialog. Other failures show a message only
                // for the key filter checked below. The progress dialog is dismissed in every
                // case while the fragment is attached.
                if (AppUtil.isThisNetworkError(error)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayInternetErrorDialog();
                        }
                    });
                } else {
                    if (obj instanceof CompositeKey) {
                        CompositeKey key = (CompositeKey) obj;
                        if ("my_work_board_filters".equals(key.getFilter())) {
                            showSaveBoardFilterErrorMessage();
                        }
                    }
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The rollback runs on the UI thread together with closing the dialog,
                        // because it changes a visible checkbox.
                        revertPendingSubAction();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        };
    }

    /**
     * Flips the pending item back, recomputes `mHideSubActions` from it, and syncs the checkbox
     * with its listener detached so the reset fires no click. It does nothing when no toggle is
     * pending, for example after a failed done-days request with no checkbox change.
     */
    private void revertPendingSubAction() {
        if (mPendingSubActionItem != null) {
            mPendingSubActionItem.setChecked(!mPendingSubActionItem.isChecked());
            mHideSubActions = mPendingSubActionItem.isChecked() ? "1" : "0";
            mPendingSubActionCheckBox.setOnCheckedChangeListener(null);
            mPendingSubActionCheckBox.setChecked(mPendingSubActionItem.isChecked());
            mPendingSubActionCheckBox.setOnCheckedChangeListener(
                    (OnCheckedChangeListener) mPendingSubActionCheckBox.getTag());
            mPendingSubActionItem = null;
        }
    }

    /**
     * Posts the error dialog to the UI thread, since `operationFailed` calls it directly.
     */
    final void showSaveBoardFilterErrorMessage() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WBDialog wbDialog = new WBDialog(getActivity());
                wbDialog.setTitle(R.string.app_name).setMessage(R.string.error_save_board_filters)
                        .setOnOkClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
                wbDialog.show();
            }
        });
    }

    /**
     * Shows a dialog whose OK button only dismisses it. Callers reach it from UI-thread code or
     * through `runOnUiThread`.
     */
    final void displayInternetErrorDialog() {
        WBDialog wbDialog = new WBDialog(getActivity());
        wbDialog.setTitle(R.string.app_name)
                .setMessage(R.string.text_message_check_internet)
                .setOnOkClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        wbDialog.show();
    }

    /**
     * Anchors the popup to the activity's toolbar. Before the first successful load,
     * `mBoardActionPopup` is null and nothing is shown.
     */
    public void displayPopMenu() {
        if (mBoardActionPopup != null) {
            mBoardActionPopup.show(((MyWorkListActivity) getActivity())
                    .getToolbar());
        }
    }
}
