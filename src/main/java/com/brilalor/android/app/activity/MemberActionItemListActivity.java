/*
 * Shows one team member's action items in a list that can be narrowed by state and ordered by
 * priority, due date or red flag, with swipe gestures for pinging, status changes, badges and
 * agenda entries. onCreate, pull-to-refresh and a successful return from the details screen each
 * start a MemberActionItemTask, and its outcome reaches the shared handler as a message code. Code
 * 730 resets the controls, picks a default filter, and only then builds the adapter and swipe
 * listener. memberActionItems holds the full fetched list; doFilter copies matching items into
 * filterSortActionItems and doSort orders that copy, which is the list that adapter positions and
 * touch callbacks index into.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.adapter.MemberActionItemsAdapter;
import com.brilalor.android.app.actionitem.ActionItemDetailsActivity;
import com.brilalor.android.app.aware.MemberActionItemsAware;
import com.brilalor.android.app.aware.StatusUpdateResponseAware;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.comparator.FilterStateTypeComparator;
import com.brilalor.android.app.comparator.MemberActionItemDueDateComparator;
import com.brilalor.android.app.comparator.MemberActionItemPriorityComparator;
import com.brilalor.android.app.comparator.MemberActionItemRedComparator;
import com.brilalor.android.app.listener.ListViewSwipeGestureListener;
import com.brilalor.android.app.meeting.MeetingListActivity;
import com.brilalor.android.app.model.MemberActionItem;
import com.brilalor.android.app.model.SortType;
import com.brilalor.android.app.model.StateType;
import com.brilalor.android.app.model.StatusUpdateResponse;
import com.brilalor.android.app.task.MemberActionItemTask;
import com.brilalor.android.app.task.PingActionItemTask;
import com.brilalor.android.app.task.UpdateActionItemStatusTask;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.view.SwipeRefreshLayout;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The two Aware interfaces are met by the setters at the end, which only store what they receive;
 * the handler reads those values when the matching message code arrives.
 */
public class MemberActionItemListActivity extends WBSuperActivity implements
        MemberActionItemsAware, StatusUpdateResponseAware, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "MemberActionItemListActivity";

    /**
     * mEmptyViewContainer becomes the list's empty view, and both containers get the same refresh
     * listener, so pull-to-refresh works whether or not any rows are shown.
     */
    ListView listView;
    SwipeRefreshLayout mEmptyViewContainer;
    SwipeRefreshLayout mListViewContainer;

    /**
     * Replaced each time a task starts; the handler dismisses whichever dialog is current before
     * it looks at the message code.
     */
    ProgressDialog progressDialog;
    MemberActionItemsAdapter itemsAdapter;

    ListViewSwipeGestureListener listViewSwipeGestureListener;
    BrilaLorApplication application;
    StatusUpdateResponse statusUpdateResponse;

    /**
     * memberId and teamId default to 0 when the intent lacks them; comparing memberId with selfId
     * decides which swipe actions are offered.
     */
    int memberId, selfId, teamId;

    private String memberName;

    /**
     * Filtered and sorted view of memberActionItems, and the list handed to the adapter; doFilter
     * and doSort change this list in place rather than replacing it, so positions from the list
     * view index into it directly.
     */
    List<MemberActionItem> filterSortActionItems = new ArrayList<>();
    /**
     * Null until setMemberActionItems stores a fetch result; doFilter and doSort return early
     * while it is null or empty.
     */
    private List<MemberActionItem> memberActionItems;
    /**
     * Null until the first 730 message selects PRIORITY, so doSort matches no sort branch before
     * then.
     */
    private SortType selectedSortType;
    /**
     * After code 730 this holds at least one state, because setFilterSelected refuses to remove
     * the last one; only the 730 branch clears it outright.
     */
    private List<StateType> selectedFilterTypes = new ArrayList<>();

    private ImageButton filterButtonNext;
    private ImageButton filterButtonDoing;
    private ImageButton filterButtonPause;
    private ImageButton filterButtonDone;
    boolean isMangerOrCoManager;
    private ImageButton sortButtonDueDate;
    private ImageButton sortButtonPriority;
    private ImageButton sortButtonRed;
    private TextView filterTextView;
    private TextView sortTextView;
    /**
     * Holds 0 or 1 and is passed to every comparator; clicking the current sort button again flips
     * it, and choosing a new sort type resets it to 0.
     */
    private int toggle = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addToContainer(R.layout.activity_member_action_item_list);

        // Track screen view
        BrilaLorApplication.sendScreenTracker("Member Action Item List");

        Intent intent = getIntent();
        this.memberId = intent.getIntExtra("member_id", 0);
        this.teamId = intent.getIntExtra("team_id", 0);
        this.memberName = intent.getStringExtra("member_name");
        this.isMangerOrCoManager = intent.getBooleanExtra("ismanager", false);

        setUpToolbar();
        application = (BrilaLorApplication) getApplication();
        // The signed-in user's id, compared with memberId to tell whether this list belongs to the
        // viewer.
        selfId = application.getProfile().getId();
        filterButtonNext = (ImageButton) findViewById(R.id.button_filter_next);
        filterButtonDoing = (ImageButton) findViewById(R.id.button_filter_doing);
        filterButtonPause = (ImageButton) findViewById(R.id.button_filter_pause);
        filterButtonDone = (ImageButton) findViewById(R.id.button_filter_done);
        sortButtonDueDate = (ImageButton) findViewById(R.id.button_sort_due_date);
        sortButtonPriority = (ImageButton) findViewById(R.id.button_sort_priority);
        sortButtonRed = (ImageButton) findViewById(R.id.button_sort_red);

        filterTextView = (TextView) findViewById(R.id.filter_text);
        sortTextView = (TextView) findViewById(R.id.sort_text);

        // Listeners are attached before any data exists; a click at that point still updates the
        // selection and labels, while doFilter and doSort return at once because memberActionItems
        // is still null.
        setClickListeners();

        listView = (ListView) findViewById(R.id.list_view);

        mListViewContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_listView);
        mEmptyViewContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_emptyView);

        onCreateSwipeToRefresh(mListViewContainer);
        onCreateSwipeToRefresh(mEmptyViewContainer);

        // With no rows the list view shows the empty container, which can itself be pulled to
        // refresh.
        listView.setEmptyView(mEmptyViewContainer);

        // Offline, no task runs; message 202 falls through to the default branch, which stops the
        // refresh indicators and passes it to BrilaLorHandler.
        if (WBUtils.isInternetConnected()) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.text_wait));
            MemberActionItemTask task = new MemberActionItemTask(this, handler);
            task.setTeamId(teamId);
            task.setMemberId(memberId);
            task.execute();
        } else {
            handler.sendEmptyMessage(202);
        }
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(memberName + "'s work");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_brilalor_logo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both layouts report to this activity's onRefresh, and the four colours cycle in the refresh
     * indicator.
     */
    private void onCreateSwipeToRefresh(SwipeRefreshLayout view) {
        view.setOnRefreshListener(this);
        view.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light);
    }

    @Override
    public void onRefresh() {
        // The Handler is created on the UI thread, so after the 50 ms delay the runnable shows the
        // dialog and starts the task there; it repeats the fetch path from onCreate.
        new Handler().postDelayed(new Runnable() {

            @Override public void run() {
                if (WBUtils.isInternetConnected()) {
                    progressDialog = ProgressDialog.show(MemberActionItemListActivity.this, "",
                            getString(R.string.text_wait));
                    MemberActionItemTask task = new MemberActionItemTask(MemberActionItemListActivity.this, handler);
                    task.setTeamId(teamId);
                    task.setMemberId(memberId);
                    task.execute();
                } else {
                    handler.sendEmptyMessage(202);
                }
            }
        }, 50);
    }

    /**
     * Filter buttons change the selection, so they refilter and then resort; sort buttons leave
     * the filtered set alone and only resort. Each doSort(true) also pushes the result to the
     * adapter. The null checks let a layout omit any button.
     */
    private void setClickListeners() {
        if (filterButtonNext != null) {
            filterButtonNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemberActionItemListActivity.this.setFilterSelected(StateType.NEXT);
                    MemberActionItemListActivity.this.doFilter();
                    MemberActionItemListActivity.this.doSort(true);
                }
            });
        }

        if (filterButtonDoing != null) {
            filterButtonDoing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemberActionItemListActivity.this.setFilterSelected(StateType.DOING);
                    MemberActionItemListActivity.this.doFilter();
                    MemberActionItemListActivity.this.doSort(true);
                }
            });
        }

        if (filterButtonPause != null) {
            filterButtonPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemberActionItemListActivity.this.setFilterSelected(StateType.PAUSE);
                    MemberActionItemListActivity.this.doFilter();
                    MemberActionItemListActivity.this.doSort(true);
                }
            });
        }

        if (filterButtonDone != null) {
            filterButtonDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemberActionItemListActivity.this.setFilterSelected(StateType.DONE);
                    MemberActionItemListActivity.this.doFilter();
                    MemberActionItemListActivity.this.doSort(true);
                }
            });
        }

        if (sortButtonDueDate != null) {
            sortButtonDueDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemberActionItemListActivity.this.setSortSelected(SortType.DUE_DATE);
                    MemberActionItemListActivity.this.doSort(true);
                }
            });
        }

        if (sortButtonRed != null) {
            sortButtonRed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemberActionItemListActivity.this.setSortSelected(SortType.RED);
                    MemberActionItemListActivity.this.doSort(true);
                }
            });
        }

        if (sortButtonPriority != null) {
            sortButtonPriority.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemberActionItemListActivity.this.setSortSelected(SortType.PRIORITY);
                    MemberActionItemListActivity.this.doSort(true);
                }
            });
        }
    }

    /**
     * Picking the sort type that is already selected keeps it and, for a click, flips the order
     * toggle; for example PRIORITY with toggle 0 becomes PRIORITY with toggle 1, and a second
     * click brings it back to 0. Picking a different type unchecks the old button, checks the new
     * one and resets toggle to 0.
     */
    final void setSortSelected(SortType sortType, boolean clicked) {
        if(this.selectedSortType != null && this.selectedSortType == sortType) {
            if(clicked) {
                if(toggle == 1) toggle = 0;
                else toggle = 1;
            }
            else {
                // Calls with clicked false come from the 730 branch, so a fresh fetch always drops
                // a reversed order even when the sort type stays the same.
                toggle = 0;
            }
            //if user clicks already selected radio button do nothing or reverse order of sort
        } else {
            toggle = 0; // for new selection toggle to default
            if(this.selectedSortType != null) {
                setSortSelection(this.selectedSortType, false); //unset existing
            }
            this.selectedSortType = sortType; //set new
            setSortSelection(this.selectedSortType, true);
        }

        // selectedSortType is non-null here because the else branch assigns it whenever it was
        // null.
        sortTextView.setText(this.selectedSortType.getSortText());
    }

    final void setSortSelected(SortType sortType) {
        setSortSelected(sortType, true);
    }

    /**
     * Adds the state if it is absent and removes it if present, unless it is the only selection;
     * for example, tapping DOING when the selection is just [DOING] changes nothing but still
     * rewrites the label. The button background follows every real change.
     */
    final void setFilterSelected(StateType stateType) {
        if(selectedFilterTypes.contains(stateType)) {
            if(selectedFilterTypes.size() != 1) {
                selectedFilterTypes.remove(stateType);
                setFilterSelection(stateType, false);
            }
        } else {
            selectedFilterTypes.add(stateType);
            setFilterSelection(stateType, true);
        }

        String selectedFilters = "";

        //sort by filter position
        Collections.sort(selectedFilterTypes, new FilterStateTypeComparator());

        for(StateType filter : selectedFilterTypes) {
            selectedFilters = selectedFilters+filter.getType()+",";
        }

        // Drops the trailing comma left by the loop; with one selected state the label is just
        // that state's type text.
        if(selectedFilters.length() > 0) {
            selectedFilters = selectedFilters.substring(0, selectedFilters.length() - 1);
        }

        filterTextView.setText(selectedFilters);
    }

    /**
     * Receives every task outcome on the UI thread and dispatches on message.what; progressDialog
     * is read through getProgressDialog, so it must always refer to the dialog of the most recent
     * task.
     */
    Handler handler = new BrilaLorHandler() {
        @Override public Activity getCurrentActivity() {
            return MemberActionItemListActivity.this;
        }

        @Override public ProgressDialog getProgressDialog() {
            return progressDialog;
        }

        @Override public void handleMessage(Message message) {
            // Runs for every code, so each branch below starts with no progress dialog on screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            switch (message.what) {
                case 534: // status update succeeded
                    // Looks the item up in the full list, not the filtered one, using the response
                    // stored through setStatusUpdateResponse before this message;
                    // getActionItemForStatusUpdated returns null when no item has that id.
                    MemberActionItem actionItem = getActionItemForStatusUpdated(MemberActionItemListActivity.this.statusUpdateResponse.getId());
                    actionItem.setState(MemberActionItemListActivity.this.statusUpdateResponse.getState());
                    // Refiltering with the current selection can move the updated item out of
                    // view, for example when it changes to a state whose filter is not selected.
                    doFilter();
                    doSort(true);
                    break;
                case 535: // status update failed
                    new WBDialog(MemberActionItemListActivity.this).setTitle(R.string.app_name)
                            .setMessage(R.string.text_message_action_item_status_update_failed)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    break;
                case 600: // ping succeeded
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                case 601: // ping failed
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    new WBDialog(MemberActionItemListActivity.this).setTitle(R.string.app_name)
                            .setMessage(R.string.text_message_action_item_ping_failed)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    break;
                case 730: // member action items fetched
                    // A new fetch resets the screen: sort goes to PRIORITY with toggle 0, and
                    // every selected filter button is unchecked before the selection list is
                    // cleared, which bypasses the rule in setFilterSelected that keeps one filter
                    // selected.
                    MemberActionItemListActivity.this.setSortSelected(SortType.PRIORITY, false);
                    for (StateType selected : selectedFilterTypes) {
                        setFilterSelection(selected, false);
                    }
                    selectedFilterTypes.clear();
                    // DOING becomes the only selection, which is the starting point
                    // doFilterAndSort expects.
                    MemberActionItemListActivity.this.setFilterSelected(StateType.DOING);
                    // Passes false because on the first fetch itemsAdapter and
                    // listViewSwipeGestureListener do not exist yet, and doSort(true) calls both
                    // of them.
                    MemberActionItemListActivity.this.doFilterAndSort(false);

                    // A new adapter and gesture listener are built on every successful fetch, both
                    // over the freshly filtered and sorted list.
                    itemsAdapter = new MemberActionItemsAdapter(MemberActionItemListActivity.this, filterSortActionItems);
                    listView.setAdapter(itemsAdapter);
                    listViewSwipeGestureListener = new ListViewSwipeGestureListener(listView, touchCallbacks, MemberActionItemListActivity.this);
                    listView.setOnTouchListener(listViewSwipeGestureListener);

                    // Both containers are stopped together because a pull on either one starts the
                    // same fetch.
                    if (mListViewContainer.isRefreshing() || mEmptyViewContainer.isRefreshing()) {
                        mListViewContainer.setRefreshing(false);
                        mEmptyViewContainer.setRefreshing(false);
                    }
                    // Records the list view with the viewer's id and email and the viewed member's
                    // id.
                    Analytics.with(BrilaLorApplication.getContext())
                            .track("A-Member-AI-List-View",new Properties()
                                    .putValue("UserId", ""+selfId)
                                    .putValue("email", "" + application.getProfile().getEmail())
                                    .putValue("TeamMemberId", "" + memberId));
                    break;
                case 731: // member action items fetch failed
                    // A failed fetch keeps the previous list, adapter and filters unchanged and
                    // only stops the indicators before showing the error dialog.
                    if (mListViewContainer.isRefreshing() || mEmptyViewContainer.isRefreshing()) {
                        mListViewContainer.setRefreshing(false);
                        mEmptyViewContainer.setRefreshing(false);
                    }
                    new WBDialog(MemberActionItemListActivity.this).setTitle(R.string.app_name)
                            .setMessage(R.string.text_message_member_ai_fetch_failed)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    break;
                default:
                    if (mListViewContainer.isRefreshing() || mEmptyViewContainer.isRefreshing()) {
                        mListViewContainer.setRefreshing(false);
                        mEmptyViewContainer.setRefreshing(false);
                    }
                    // Any other code, including the 202 sent when offline, is passed to
                    // BrilaLorHandler after the refresh indicators are stopped.
                    super.handleMessage(message);
            }
        }
    };

    /**
     * Only the background changes, and the drawable matches the button's place in its group: due
     * date left, red middle, priority right.
     */
    private void setSortSelection(SortType sortType, boolean isSelected){
        switch (sortType){
            case DUE_DATE:
                if(isSelected)
                    sortButtonDueDate.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_checked_left));
                else
                    sortButtonDueDate.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_unchecked_left));
                break;
            case RED:
                if(isSelected)
                    sortButtonRed.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_checked_middle));
                else
                    sortButtonRed.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_unchecked_middle));
                break;
            case PRIORITY:
                if(isSelected)
                    sortButtonPriority.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_checked_right));
                else
                    sortButtonPriority.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_unchecked_right));
                break;
        }
    }

    /**
     * Same scheme as the sort buttons, with NEXT on the left, DOING and PAUSE in the middle and
     * DONE on the right.
     */
    private void setFilterSelection(StateType stateType, boolean isSelected){
        switch (stateType){
            case DONE:
                if(isSelected)
                    filterButtonDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_checked_right));
                else
                    filterButtonDone.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_unchecked_right));
                break;
            case DOING:
                if(isSelected)
                    filterButtonDoing.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_checked_middle));
                else
                    filterButtonDoing.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_unchecked_middle));
                break;
            case PAUSE:
                if(isSelected)
                    filterButtonPause.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_checked_middle));
                else
                    filterButtonPause.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_unchecked_middle));
                break;
            case NEXT:
                if(isSelected)
                    filterButtonNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_checked_left));
                else
                    filterButtonNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_unchecked_left));
                break;
        }
    }

    /**
     * Decides which swipe actions each row offers and what they do; every position here indexes
     * filterSortActionItems, the same list the adapter shows.
     */
    ListViewSwipeGestureListener.TouchCallbacks touchCallbacks = new ListViewSwipeGestureListener.TouchCallbacks() {

        // Pinging is offered only on another member's list, never on the viewer's own.
        @Override public boolean canPing(int position) {
            if (memberId != selfId) {
                return true;
            }
            return false;
        }

        // Status can be changed by a manager or co-manager, or by the member viewing their own
        // items.
        @Override public boolean canChangeStatus(int position) {
            return isMangerOrCoManager || (memberId == selfId);
        }

        @Override public boolean canDelete(int pos) {
            return false;
        }

        @Override public boolean canGiveBadge(int pos) {
            return (memberId != selfId);
        }

        @Override
        public boolean canAddToAgenda(int position) {
            return true;
        }

        // The state string must exactly match a StateType constant name, because valueOf throws
        // IllegalArgumentException otherwise.
        @Override public StateType getCurrentStatus(int position) {
            MemberActionItem actionItem = filterSortActionItems.get(position);
            return StateType.valueOf(actionItem.getState());
        }

        // The dialog is dismissed by the handler when the ping task reports 600 or 601.
        @Override public void onPingClicked(int position) {
            progressDialog = ProgressDialog.show(MemberActionItemListActivity.this, "",
                    getString(R.string.text_wait));
            PingActionItemTask pingActionItemTask =
                    new PingActionItemTask(MemberActionItemListActivity.this, handler,
                            filterSortActionItems.get(position).getId());
            pingActionItemTask.execute();

        }

        @Override
        public void onDeleteClicked(int position) {

        }

        // Shows no progress dialog; the outcome comes back as 534 or 535, and 534 reads the
        // response stored by setStatusUpdateResponse.
        @Override public void onStatusClicked(int position, StateType state) {
            UpdateActionItemStatusTask updateActionItemStatusTask =
                    new UpdateActionItemStatusTask(MemberActionItemListActivity.this, null, handler,
                            filterSortActionItems.get(position).getId());
            updateActionItemStatusTask.setState(state.getValue());
            updateActionItemStatusTask.execute();
        }

        // Request code 105 links to onActivityResult, which refetches the list when the details
        // screen returns RESULT_OK.
        @Override public void OnClickListView(int position) {
            MemberActionItem actionItem = filterSortActionItems.get(position);
            Intent intent = new Intent(MemberActionItemListActivity.this, ActionItemDetailsActivity.class);
            intent.putExtra("action_item_id", String.valueOf(actionItem.getId()));
            intent.putExtra("mode", "update_mode");
            intent.putExtra("launch_from_my_work", false);
            intent.putExtra("from_index", getIndex());
            startActivityForResult(intent, 105);
        }

        // The badge goes to the item's owner, taken from the item rather than from memberId.
        @Override public void onGiveBadgeClicked(int position) {
            MemberActionItem actionItem = filterSortActionItems.get(position);
            Intent intent = new Intent(MemberActionItemListActivity.this, SelectBadgeActivity.class);
            intent.putExtra("action_item_id", actionItem.getId());
            intent.putExtra("user_id", actionItem.getOwnerId());
            intent.putExtra("team_id", teamId);
            intent.putExtra("from_index", getIndex());
            startActivity(intent);
        }

        @Override
        public void onAddToAgendaClicked(int position) {
            MemberActionItem actionItem = filterSortActionItems.get(position);
            Intent intent = new Intent(MemberActionItemListActivity.this, MeetingListActivity.class);
            intent.putExtra("id", String.valueOf(actionItem.getId()));
            intent.putExtra("from", "from_ai");
            intent.putExtra("from_index", getIndex());
            startActivity(intent);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 105: returned from the action item details screen
        if (requestCode == 105
                && resultCode == Activity.RESULT_OK) {

            // The refetch ends in the 730 branch, so filter and sort go back to their defaults
            // after returning from the details screen.
            if (WBUtils.isInternetConnected()) {
                progressDialog = ProgressDialog.show(this, "", getString(R.string.text_wait));
                MemberActionItemTask task = new MemberActionItemTask(this, handler);
                task.setTeamId(teamId);
                task.setMemberId(memberId);
                task.execute();
            } else {
                handler.sendEmptyMessage(202);
            }
        }
    }

    /**
     * Picks the first non-empty filter in the order DOING, PAUSE, NEXT, DONE, each applied alone.
     * Every step adds the next state before removing the previous one, because setFilterSelected
     * refuses to drop the last selected filter. For example, [DOING] becomes [DOING, PAUSE] and
     * then [PAUSE]. If the full list is null or empty, nothing is filtered and
     * filterSortActionItems is emptied.
     */
    final void doFilterAndSort(boolean updateAdapter) {
        if (memberActionItems == null || memberActionItems.isEmpty()) {
            filterSortActionItems.clear();
            return;
        }
        // When called from the 730 branch, DOING is already the only selection, so this call keeps
        // it (the last filter cannot be removed) and only refreshes the label.
        setFilterSelected(StateType.DOING);
        doFilter();
        if(filterSortActionItems.size() == 0 ) {
            setFilterSelected(StateType.PAUSE);
            setFilterSelected(StateType.DOING);
            doFilter();
            if(filterSortActionItems.size() == 0 ) {
                setFilterSelected(StateType.NEXT);
                setFilterSelected(StateType.PAUSE);
                doFilter();
                if(filterSortActionItems.size() == 0 ) {
                    setFilterSelected(StateType.DONE);
                    setFilterSelected(StateType.NEXT);
                    doFilter();
                }
            }
        }
        // One sort runs after whichever filter was chosen, using the sort type and toggle set
        // before this call.
        doSort(updateAdapter);
    }

    /**
     * Rebuilds filterSortActionItems from the full list, keeping the fetched order; sorting is
     * left to doSort.
     */
    final void doFilter() {
        if (memberActionItems==null || memberActionItems.isEmpty()) {
            return;
        }

        // The early return above leaves filterSortActionItems untouched, so clearing happens only
        // when there is a full list to refill it from.
        filterSortActionItems.clear();

        for(MemberActionItem actionItem : memberActionItems) {
            // valueOf needs the item's state to spell a StateType constant name exactly, or it
            // throws.
            StateType stateType = StateType.valueOf(actionItem.getState());
            if(selectedFilterTypes.contains(stateType)) {
                filterSortActionItems.add(actionItem);
            }
        }
    }

    /**
     * Sorts filterSortActionItems in place with the comparator for the current sort type, passing
     * toggle to choose the order.
     */
    final void doSort(boolean updateAdapter) {
        if (memberActionItems==null || memberActionItems.isEmpty()) {
            return;
        }

        // A null selectedSortType matches no branch, leaving the filtered order as it is.
        if(selectedSortType == SortType.PRIORITY) {
            Collections.sort(filterSortActionItems, new MemberActionItemPriorityComparator(toggle));
        }
        else if(selectedSortType == SortType.DUE_DATE) {
            Collections.sort(filterSortActionItems, new MemberActionItemDueDateComparator(toggle));
        }
        else if(selectedSortType == SortType.RED) {
            Collections.sort(filterSortActionItems, new MemberActionItemRedComparator(toggle));
        }

        if (updateAdapter) {
            // Resets any row left open by a swipe before the adapter receives the reordered list,
            // since that row's position may now hold a different item.
            listViewSwipeGestureListener.resetViewIfAny();
            itemsAdapter.updateActionItems(filterSortActionItems);
        }
    }

    /**
     * Linear search over the full list by id; returns the first match, or null when no item has
     * that id.
     */
    final MemberActionItem getActionItemForStatusUpdated(int actionItemId) {
        for (MemberActionItem actionItem : memberActionItems) {
            if (actionItem.getId() == actionItemId) {
                return actionItem;
            }
        }
        return null;
    }

    @Override
    public void setMemberActionItems(List<MemberActionItem> items) {
        // Stores the reference as given; the handler uses it when message 730 arrives.
        this.memberActionItems = items;
    }

    @Override
    public void setStatusUpdateResponse(StatusUpdateResponse response) {
        // Kept until the next status update, and read by the 534 branch to find the item and its
        // new state.
        this.statusUpdateResponse = response;
    }

}
