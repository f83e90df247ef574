/*
 * Shows the signed-in user's delegated action items as a filterable, sortable, swipeable list.
 * onViewCreated, onRefresh and onActivityResult start ActionItemsForWorkStreamTask with this
 * fragment and the handler; the handler's 560 case reads actionItems (assigned only through
 * setActionItemWSListInfos), picks default filter and sort choices, and builds the adapter and
 * swipe listener. Filter buttons (NEXT, DOING, PAUSE) can be combined; sort buttons pick one order
 * and flip its direction when tapped again. All of these write into the shared
 * filterSortActionItems list, which the adapter shows and whose positions touchCallbacks uses.
 * Status changes and pings run as tasks whose outcomes come back as message codes on the same
 * handler.
 */
package com.brilalor.android.app.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.actionitem.ActionItemDetailsActivity;
import com.brilalor.android.app.activity.SelectBadgeActivity;
import com.brilalor.android.app.adapter.ActionItemListAdapter;
import com.brilalor.android.app.aware.ActionItemWSListInfoDataAware;
import com.brilalor.android.app.aware.StatusUpdateResponseAware;
import com.brilalor.android.app.common.CustomSwipeToRefresh;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.comparator.ActionItemWSListInfoDueDateComparator;
import com.brilalor.android.app.comparator.ActionItemWSListInfoOwnerComparator;
import com.brilalor.android.app.comparator.ActionItemWSListInfoPriorityComparator;
import com.brilalor.android.app.comparator.ActionItemWSListInfoRedComparator;
import com.brilalor.android.app.comparator.FilterStateTypeComparator;
import com.brilalor.android.app.delegate.DelegateActivity;
import com.brilalor.android.app.listener.ListViewSwipeGestureListener;
import com.brilalor.android.app.meeting.MeetingListActivity;
import com.brilalor.android.app.model.ActionItemWSListInfo;
import com.brilalor.android.app.model.SortType;
import com.brilalor.android.app.model.StateType;
import com.brilalor.android.app.model.StatusUpdateResponse;
import com.brilalor.android.app.model.WorkStream;
import com.brilalor.android.app.task.ActionItemsForWorkStreamTask;
import com.brilalor.android.app.task.PingActionItemTask;
import com.brilalor.android.app.task.UpdateActionItemStatusTask;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DelegatedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ActionItemWSListInfoDataAware, StatusUpdateResponseAware {

    private static final String TAG = DelegatedFragment.class.getSimpleName();

    ListView listView;
    View mNoContentLayout;
    View mContentLayout;
    View mEmptyView;
    CustomSwipeToRefresh mSwipeRefreshLayout;
    private ImageView clickToAddActionItemImageView;
    /**
     * Assigned only through setWorkStream; read by addActionItem to pass a work stream name and id
     * to the details screen.
     */
    private WorkStream workStream;
    /**
     * Fixed to "delegated" in onViewCreated and passed to every fetch task and to the adapter.
     */
    String workStreamType;
    /**
     * The signed-in profile's id; canChangeStatus compares an item's owner with it.
     */
    int selfId;
    ListViewSwipeGestureListener listViewSwipeGestureListener;
    ActionItemListAdapter actionItemListAdapter;

    ProgressDialog progressDialog;
    BrilaLorApplication application;
    /**
     * The subset of actionItems whose state is in selectedFilterTypes, in the current sort order.
     * doFilter clears and refills this same instance and never replaces it, and the adapter is
     * built with it, so list positions in touchCallbacks index straight into it.
     */
    List<ActionItemWSListInfo> filterSortActionItems = new ArrayList<>();
    /**
     * The full fetched list, null until setActionItemWSListInfos runs; filtering, status lookup
     * and deletion all work from it.
     */
    List<ActionItemWSListInfo> actionItems;

    /**
     * Set through setStatusUpdateResponse by the status task and read by the 534 case to find and
     * update the changed item.
     */
    StatusUpdateResponse statusUpdateResponse;
    int deletedActionItemId;

    private ImageButton filterButtonNext, filterButtonDoing, filterButtonPause;

    private ImageButton sortButtonOwner, sortButtonDueDate, sortButtonRed, sortButtonPriority;

    /**
     * Null until the first setSortSelected call; while null, doSort leaves the list order
     * unchanged.
     */
    private SortType selectedSortType;

    /**
     * The states whose items are shown. Once a state has been added, setFilterSelected never lets
     * this list become empty.
     */
    private List<StateType> selectedFilterTypes = new ArrayList<>();

    /**
     * Sort direction flag, 0 or 1, handed to each comparator. setSortSelected flips it when the
     * same sort is tapped again and sets it back to 0 when a different sort is chosen.
     */
    private int toggle = 0;

    private TextView filterTextView, sortTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout_* attributes are not applied
        // against container.
        return inflater.inflate(R.layout.fragment_delegated, null);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        BrilaLorApplication.sendScreenTracker("Delegated");
        mSwipeRefreshLayout = (CustomSwipeToRefresh) v.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mNoContentLayout = v.findViewById(R.id.no_content_layout);
        mContentLayout = v.findViewById(R.id.content_layout);
        mEmptyView = v.findViewById(R.id.emptyView);

        application = (BrilaLorApplication) getActivity().getApplication();
        // Needs the application profile to be loaded already; its id is kept for the ownership
        // check in canChangeStatus.
        selfId = application.getProfile().getId();

        clickToAddActionItemImageView = (ImageView) v.findViewById(R.id.image_view_click_to_add_ai);
        // Opens the details screen in create mode under request code 103, and onActivityResult
        // fetches again when that screen returns RESULT_OK.
        clickToAddActionItemImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActionItemDetailsActivity.class);
                intent.putExtra("mode", "create_mode");
                intent.putExtra("from_index", ((WBSuperActivity)getActivity()).getIndex());
                startActivityForResult(intent, 103);
            }
        });

        listView = (ListView) v.findViewById(R.id.my_work_list_view);
        // Pull-to-refresh is allowed only while the first row is at the top of the list.
        // getFirstVisiblePosition is still 0 when that row is partly scrolled away, so the gesture
        // stays enabled in that case too.
        listView.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        if (listView.getFirstVisiblePosition() == 0) {
                            mSwipeRefreshLayout.setEnabled(true);
                        } else {
                            mSwipeRefreshLayout.setEnabled(false);
                        }
                    }
                });

        workStreamType = "delegated";

        filterButtonNext = (ImageButton) v.findViewById(R.id.button_filter_next);
        filterButtonDoing = (ImageButton) v.findViewById(R.id.button_filter_doing);
        filterButtonPause = (ImageButton) v.findViewById(R.id.button_filter_pause);

        sortButtonOwner = (ImageButton) v.findViewById(R.id.button_sort_owner);
        sortButtonDueDate = (ImageButton) v.findViewById(R.id.button_sort_due_date);
        sortButtonPriority = (ImageButton) v.findViewById(R.id.button_sort_priority);
        sortButtonRed = (ImageButton) v.findViewById(R.id.button_sort_red);

        filterTextView = (TextView) v.findViewById(R.id.filter_text);
        sortTextView = (TextView) v.findViewById(R.id.sort_text);

        // Has to run after the buttons are found above, because each listener is attached only to
        // a button that is not null.
        setClickListeners();
        ((DelegateActivity) getActivity()).showAddMenuButton(false);

        // Shown as a placeholder while the fetch runs; the 560 case hides it whether or not any
        // items came back.
        mEmptyView.setVisibility(View.VISIBLE);


        // When connected, a progress dialog is shown first and the 560 or 561 case dismisses it.
        // With no connection, 202 goes to the handler, which passes it to BrilaLorHandler.
        if (WBUtils.isInternetConnected()) {
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.text_wait));
            new ActionItemsForWorkStreamTask(getActivity(), this, handler, workStreamType).execute();
        }else{
            // no internet connection
            handler.sendEmptyMessage(202);
        }
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
                if (WBUtils.isInternetConnected()){
                    progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.text_wait));
                    new ActionItemsForWorkStreamTask(getActivity(), DelegatedFragment.this, handler, workStreamType).execute();
                }else {
                    // no internet connection
                    handler.sendEmptyMessage(202);
                }

            }
        }, 50);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 103 && resultCode == Activity.RESULT_OK){
            progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.text_wait));
            new ActionItemsForWorkStreamTask(getActivity(), this, handler, workStreamType).execute();
        }

        if(requestCode == 105 && resultCode == Activity.RESULT_OK){
            progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.text_wait));
            new ActionItemsForWorkStreamTask(getActivity(), this, handler, workStreamType).execute();
        }
    }

    /**
     * A filter tap changes the selected states, filters the list again and re-sorts it. A sort tap
     * only re-sorts, because the filtered set stays the same. Both pass true to doSort, so the
     * adapter and swipe listener must already exist from a 560 message.
     */
    private void setClickListeners() {

        if (filterButtonNext != null) {
            filterButtonNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFilterSelected(StateType.NEXT);
                    doFilter();
                    doSort(true);
                }
            });
        }

        if (filterButtonDoing != null) {
            filterButtonDoing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFilterSelected(StateType.DOING);
                    doFilter();
                    doSort(true);
                }
            });
        }

        if (filterButtonPause != null) {
            filterButtonPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFilterSelected(StateType.PAUSE);
                    doFilter();
                    doSort(true);
                }
            });
        }

        if (sortButtonOwner != null) {
            sortButtonOwner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSortSelected(SortType.OWNER);
                    doSort(true);
                }
            });
        }

        if (sortButtonDueDate != null) {
            sortButtonDueDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSortSelected(SortType.DUE_DATE);
                    doSort(true);
                }
            });
        }

        if (sortButtonRed != null) {
            sortButtonRed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSortSelected(SortType.RED);
                    doSort(true);
                }
            });
        }

        if (sortButtonPriority != null) {
            sortButtonPriority.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSortSelected(SortType.PRIORITY);
                    doSort(true);
                }
            });
        }

    }

    final void setSortSelected(SortType sortType) {
        // Tapping the selected sort again only flips direction. For example, PRIORITY with toggle
        // 0 tapped again gives toggle 1. Tapping DUE_DATE then sets toggle to 0, unchecks
        // PRIORITY, checks DUE_DATE and shows its label.
        if (selectedSortType != null && selectedSortType == sortType) {
            if (toggle == 1) {
                toggle = 0;
            } else {
                toggle = 1;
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

    final void setFilterSelected(StateType stateType) {
        // Toggles the state's membership but never removes the last selected state. Example: with
        // {DOING}, tapping DOING changes nothing; tapping PAUSE gives {DOING, PAUSE}; tapping
        // DOING again leaves {PAUSE}.
        if (selectedFilterTypes.contains(stateType)) {
            if (selectedFilterTypes.size() != 1) {
                selectedFilterTypes.remove(stateType);
                setFilterSelection(stateType, false);
            }
        } else {
            selectedFilterTypes.add(stateType);
            setFilterSelection(stateType, true);
        }
        String filterText = "";
        // Sorts selectedFilterTypes in place so the label has a fixed order; contains checks do
        // not depend on that order.
        Collections.sort(selectedFilterTypes, new FilterStateTypeComparator());
        for (StateType stateType1 : selectedFilterTypes) {
            filterText = filterText + stateType1.getType() + ",";
        }
        // Drops the trailing comma. This is safe because the list holds at least one state after
        // the steps above: either a state was just added, or the only state was kept.
        filterText = filterText.substring(0, filterText.length() - 1);

        filterTextView.setText(filterText);
    }

    /**
     * Each button gets a left, middle or right radio drawable matching its place in the segmented
     * row: OWNER left, DUE_DATE and RED middle, PRIORITY right.
     */
    private void setSortSelection(SortType sortType, boolean selected) {
        switch (sortType) {
            case OWNER:
                if (selected) {
                    sortButtonOwner.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_checked_left));
                } else {
                    sortButtonOwner.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_unchecked_left));
                }
                break;

            case DUE_DATE:
                if (selected) {
                    sortButtonDueDate.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_checked_middle));
                } else {
                    sortButtonDueDate.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_unchecked_middle));
                }
                break;

            case RED:
                if (selected) {
                    sortButtonRed.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_checked_middle));
                } else {
                    sortButtonRed.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_unchecked_middle));
                }
                break;

            case PRIORITY:
                if (selected) {
                    sortButtonPriority.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_checked_right));
                } else {
                    sortButtonPriority.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_unchecked_right));
                }
                break;
        }
    }

    /**
     * Same segmented-row drawables as the sort buttons: NEXT left, DOING middle, PAUSE right.
     */
    private void setFilterSelection(StateType stateType, boolean selected) {
        switch (stateType) {
            case NEXT:
                if (selected) {
                    filterButtonNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_checked_left));
                } else {
                    filterButtonNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_unchecked_left));
                }
                break;

            case DOING:
                if (selected) {
                    filterButtonDoing.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_checked_middle));
                } else {
                    filterButtonDoing.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_unchecked_middle));
                }
                break;

            case PAUSE:
                if (selected) {
                    filterButtonPause.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_checked_right));
                } else {
                    filterButtonPause.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_unchecked_right));
                }
                break;
        }
    }

    /**
     * Picks the first non-empty state in the order DOING, then PAUSE, then NEXT. Starting from
     * {DOING}: the first call changes nothing, since the last filter is kept. If nothing matches,
     * adding PAUSE and then toggling DOING off leaves {PAUSE}. If that is empty too, adding NEXT
     * and toggling PAUSE off leaves {NEXT}. Because each call toggles, the result depends on which
     * filters were selected beforehand.
     */
    final void doFilterAndSort(boolean doUpdate) {
        // With no items there is nothing to choose from, so the filters and the list are left as
        // they are.
        if (actionItems == null || actionItems.isEmpty()) {
            return;
        }
        setFilterSelected(StateType.DOING);
        doFilter();
        if (filterSortActionItems.size() == 0) {
            setFilterSelected(StateType.PAUSE);
            setFilterSelected(StateType.DOING);
            doFilter();
            if (filterSortActionItems.size() == 0) {
                setFilterSelected(StateType.NEXT);
                setFilterSelected(StateType.PAUSE);
                doFilter();
            }
        }
        // The 560 case passes false because it builds a new adapter right after this call, using
        // the already-sorted list.
        doSort(doUpdate);
    }

    final void doFilter() {
        // Rebuilds in place from the full list, keeping actionItems' order until doSort runs.
        // Requires actionItems to be non-null.
        filterSortActionItems.clear();
        for (ActionItemWSListInfo actionItemWSListInfo : actionItems) {
            StateType stateType = StateType.valueOf(actionItemWSListInfo.getState());
            if (selectedFilterTypes.contains(stateType)) {
                filterSortActionItems.add(actionItemWSListInfo);
            }
        }
    }

    final void doSort(boolean updateList) {
        // Each comparator receives toggle to set the direction. Collections.sort is stable, so
        // items that compare equal keep their filtered order.
        if (selectedSortType == SortType.PRIORITY) {
            Collections.sort(filterSortActionItems, new ActionItemWSListInfoPriorityComparator(toggle));
        } else if (selectedSortType == SortType.DUE_DATE) {
            Collections.sort(filterSortActionItems, new ActionItemWSListInfoDueDateComparator(toggle));
        } else if (selectedSortType == SortType.RED) {
            Collections.sort(filterSortActionItems, new ActionItemWSListInfoRedComparator(toggle));
        }
        if (selectedSortType == SortType.OWNER) {
            Collections.sort(filterSortActionItems, new ActionItemWSListInfoOwnerComparator(toggle));
        }

        if (updateList) {
            // Any row left open by a swipe is reset before the adapter receives the re-sorted
            // list.
            listViewSwipeGestureListener.resetViewIfAny();
            actionItemListAdapter.updateActionItems(filterSortActionItems);
        }
    }

    final ActionItemWSListInfo getActionItemForStatusUpdated(int id) {
        // Searches the full list rather than the filtered one, so an item that is currently
        // filtered out can still be updated. Returns the first match, or null if no item has that
        // id.
        for (ActionItemWSListInfo actionItemWSListInfo : actionItems) {
            if (actionItemWSListInfo.getActivityId() == id) {
                return actionItemWSListInfo;
            }
        }
        return null;
    }

    @Override
    public void setStatusUpdateResponse(StatusUpdateResponse statusUpdateResponse) {
        this.statusUpdateResponse = statusUpdateResponse;
    }

    @Override
    public WorkStream getWorkStream() {
        return workStream;
    }

    @Override
    public void setWorkStream(WorkStream workStream) {
        this.workStream = workStream;
    }

    @Override
    public List<ActionItemWSListInfo> getActionItemWSListInfos() {
        return actionItems;
    }

    @Override
    public void setActionItemWSListInfos(List<ActionItemWSListInfo> actionItemWSListInfos) {
        this.actionItems = actionItemWSListInfos;
    }

    @Override
    public void setDoneActionItemWSListInfos(List<ActionItemWSListInfo> doneActionItemWSListInfos) {

    }

    ListViewSwipeGestureListener.TouchCallbacks touchCallbacks = new ListViewSwipeGestureListener.TouchCallbacks() {
        // Delete is never offered. Ping and badge need canPush == 1, status change is also allowed
        // when the owner is the signed-in user, and add to agenda is always allowed.
        @Override
        public boolean canDelete(int position) {
            return false;
        }

        @Override
        public void onDeleteClicked(int position) {

        }

        @Override
        public boolean canPing(int position) {
            return filterSortActionItems.get(position).getCanPush() == 1;
        }

        @Override
        public boolean canChangeStatus(int position) {
            // Example: an item with canPush 0 whose owner equals selfId can still have its status
            // changed, but cannot be pinged.
            return (filterSortActionItems.get(position).getCanPush() == 1) || (filterSortActionItems.get(position).getOwner() == selfId);
        }

        @Override
        public boolean canAddToAgenda(int position) {
            return true;
        }

        @Override
        public boolean canGiveBadge(int position) {
            return filterSortActionItems.get(position).getCanPush() == 1;
        }

        @Override
        public StateType getCurrentStatus(int position) {
            return StateType.valueOf(filterSortActionItems.get(position).getState());
        }

        @Override
        public void onPingClicked(int position) {
            // The progress dialog shown here is dismissed by the handler's 600 or 601 case.
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.text_wait));
            new PingActionItemTask(getActivity(), handler, filterSortActionItems.get(position).getActivityId()).execute();
        }

        @Override
        public void onStatusClicked(int position, StateType stateType) {
            // This fragment is passed to the task so that setStatusUpdateResponse receives the
            // result before the 534 case uses it. No progress dialog is shown for this task.
            UpdateActionItemStatusTask updateActionItemStatusTask = new UpdateActionItemStatusTask(getActivity(), DelegatedFragment.this, handler, filterSortActionItems.get(position).getActivityId());
            updateActionItemStatusTask.setState(stateType.getValue());
            updateActionItemStatusTask.execute();
        }

        @Override
        public void OnClickListView(int position) {
            ActionItemWSListInfo item = filterSortActionItems.get(position);
            Intent intent = new Intent(getActivity(), ActionItemDetailsActivity.class);
            intent.putExtra("action_item_id", String.valueOf(item.getActivityId()));
            intent.putExtra("mode", "update_mode");
            intent.putExtra("launch_from_my_work", false);
            intent.putExtra("from_index", ((WBSuperActivity)getActivity()).getIndex());
            startActivityForResult(intent,105);
        }

        @Override
        public void onGiveBadgeClicked(int position) {
            ActionItemWSListInfo item = filterSortActionItems.get(position);

            Intent giveBadgeIntent = new Intent(getActivity(), SelectBadgeActivity.class);
            giveBadgeIntent.putExtra("action_item_id", item.getActivityId());
            giveBadgeIntent.putExtra("user_id", item.getOwner());
            giveBadgeIntent.putExtra("team_id", item.getTeamId());
            giveBadgeIntent.putExtra("from_index", ((WBSuperActivity)getActivity()).getIndex());
            startActivity(giveBadgeIntent);
        }

        @Override
        public void onAddToAgendaClicked(int position) {
            ActionItemWSListInfo item = filterSortActionItems.get(position);
            Intent newGoalIntent = new Intent(getActivity(), MeetingListActivity.class);
            newGoalIntent.putExtra("id", String.valueOf(item.getActivityId()));
            newGoalIntent.putExtra("from", "from_ai");
            newGoalIntent.putExtra("from_index", ((WBSuperActivity)getActivity()).getIndex());
            startActivity(newGoalIntent);
        }
    };

    /**
     * Receives the result codes from every task started here. The activity and progress dialog are
     * supplied to the BrilaLorHandler base through the two getters.
     */
    Handler handler = new BrilaLorHandler() {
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
                // ping succeeded
                case 600:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;

                // ping failed
                case 601:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    new WBDialog(getCurrentActivity())
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.text_message_action_item_ping_failed)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    break;

                // action items fetched
                case 560:
                    // An empty or missing result shows the no-content layout, keeps the add button
                    // hidden and dismisses the dialog without building an adapter.
                    if (actionItems == null || actionItems.size() == 0) {
                        mContentLayout.setVisibility(View.GONE);
                        mNoContentLayout.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                        ((DelegateActivity) getActivity()).showAddMenuButton(false);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                    }
                    mContentLayout.setVisibility(View.VISIBLE);
                    mNoContentLayout.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    ((DelegateActivity) getActivity()).showAddMenuButton(true);
                    // These calls go through the toggling setters, so each is skipped when its
                    // choice is already made: a repeat fetch keeps the sort direction and DOING.
                    if (selectedSortType != SortType.PRIORITY) {
                        setSortSelected(SortType.PRIORITY);
                    }
                    if (!selectedFilterTypes.contains(StateType.DOING)) {
                        setFilterSelected(StateType.DOING);
                    }
                    // Runs after the defaults are set. It passes false because
                    // actionItemListAdapter is created on the next line, already holding
                    // filterSortActionItems.
                    doFilterAndSort(false);
                    // Each successful fetch replaces the adapter and the swipe touch listener with
                    // new ones bound to the same filterSortActionItems instance.
                    actionItemListAdapter = new ActionItemListAdapter(getActivity(), handler, filterSortActionItems, workStreamType);
                    listView.setAdapter(actionItemListAdapter);
                    listViewSwipeGestureListener = new ListViewSwipeGestureListener(listView, touchCallbacks, getActivity());
                    listView.setOnTouchListener(listViewSwipeGestureListener);
                    Analytics.with(BrilaLorApplication.getContext()).track("A-Delegated-View", new Properties().putValue("UserId", "" + selfId).putValue("email", "" + application.getProfile().getEmail()));
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;

                // fetching action items failed
                case 561:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    new WBDialog(getCurrentActivity())
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.text_message_my_work_fetch_error)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    break;

                // status updated
                case 534:
                    // The changed item is found in the full list, and its new state is applied.
                    // Filtering again drops it from view when that state is not among the selected
                    // filters.
                    ActionItemWSListInfo actionItemWSListInfo = getActionItemForStatusUpdated(statusUpdateResponse.getId());
                    actionItemWSListInfo.setState(statusUpdateResponse.getState());
                    doFilter();
                    doSort(true);
                    break;

                // status update failed
                case 535:
                    new WBDialog(getCurrentActivity())
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.text_message_action_item_status_update_failed)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    break;

                // action item deleted
                case 540:
                    // Removes the first item with a matching id and then stops at once; iterating
                    // further after remove would throw ConcurrentModificationException.
                    for (ActionItemWSListInfo actionItemWSListInfo1 : actionItems) {
                        if (actionItemWSListInfo1.getActivityId() == deletedActionItemId) {
                            actionItems.remove(actionItemWSListInfo1);
                            break;
                        }
                    }
                    if (actionItems == null || actionItems.size() == 0) {
                        mContentLayout.setVisibility(View.GONE);
                        mNoContentLayout.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                        ((DelegateActivity) getActivity()).showAddMenuButton(false);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                    }
                    // The remaining items are filtered and sorted again, and the adapter is
                    // updated, as after a filter tap.
                    doFilter();
                    doSort(true);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;

                // deleting action item failed
                case 541:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    new WBDialog(getCurrentActivity())
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.text_message_action_item_delete_failed)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    break;

                // Codes not handled here, including 202 for no connection, are passed to
                // BrilaLorHandler.
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * Opens the details screen in create mode, adding the work stream name and id only when a work
     * stream has been set. It uses startActivity with no request code, so unlike the 103 path,
     * returning from it does not refetch.
     */
    public void addActionItem() {
        Intent intent = new Intent(getActivity(), ActionItemDetailsActivity.class);
        intent.putExtra("from_index", ((WBSuperActivity)getActivity()).getIndex());
        if (workStream != null) {
            intent.putExtra("ws_name", workStream.getName());
            intent.putExtra("ws_id", workStream.getId());
        }
        intent.putExtra("mode", "create_mode");
        startActivity(intent);
    }
}
