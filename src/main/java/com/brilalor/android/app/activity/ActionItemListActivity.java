/*
 * Shows the action items of one work stream, chosen by the "launch_work_stream_ai_key" extra, as a
 * swipeable list that can be filtered by state and sorted by priority, due date or red flag.
 * Requests go through an ActionItemController, and a UICallback_Stub routes each result by its
 * CompositeKey filter string. Loaded items land in actionItems, and every display change rebuilds
 * filterSortActionItems from it by calling doFilter and then doSort; the adapter and the swipe
 * callbacks both index that derived list by row position. Done items are fetched only when asked
 * for, appended to actionItems, and tracked by isDoneFetched. A Handler passed to the status task
 * and the adapter applies the same updates for numbered result messages, and leaving the screen
 * reports RESULT_OK whenever an item was created or updated from here.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.actionitem.ActionItemDetailsActivity;
import com.brilalor.android.app.adapter.ActionItemListAdapter;
import com.brilalor.android.app.aware.ActionItemWSListInfoDataAware;
import com.brilalor.android.app.aware.StatusUpdateResponseAware;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.comparator.ActionItemWSListInfoDueDateComparator;
import com.brilalor.android.app.comparator.ActionItemWSListInfoOwnerComparator;
import com.brilalor.android.app.comparator.ActionItemWSListInfoPriorityComparator;
import com.brilalor.android.app.comparator.ActionItemWSListInfoRedComparator;
import com.brilalor.android.app.comparator.FilterStateTypeComparator;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.listener.ListViewSwipeGestureListener;
import com.brilalor.android.app.meeting.MeetingListActivity;
import com.brilalor.android.app.model.ActionItemWSListInfo;
import com.brilalor.android.app.model.ActionItemWSListInfoData;
import com.brilalor.android.app.model.SortType;
import com.brilalor.android.app.model.StateType;
import com.brilalor.android.app.model.StatusUpdateResponse;
import com.brilalor.android.app.model.WorkStream;
import com.brilalor.android.app.popup.PopupTeamAction;
import com.brilalor.android.app.popup.PopupTeamActionItem;
import com.brilalor.android.app.task.UpdateActionItemStatusTask;
import com.brilalor.android.app.teamwork.ActionItemController;
import com.brilalor.android.app.teamwork.BoardViewActivity;
import com.brilalor.android.app.view.SwipeRefreshLayout;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The aware setters below only store what they are handed; the refresh listener is shared by both
 * swipe layouts created in onCreate.
 */
public class ActionItemListActivity extends WBSuperActivity
    implements ActionItemWSListInfoDataAware, StatusUpdateResponseAware,
    SwipeRefreshLayout.OnRefreshListener {

  private static final String TAG = ActionItemListActivity.class.getSimpleName();
  BrilaLorApplication application;
  SwipeRefreshLayout mListViewContainer;
  SwipeRefreshLayout mEmptyViewContainer;
  ListView listView;
  /**
   * Taken from the fetched data; when non-null, create-mode launches pass its name and id on to
   * the details screen.
   */
  WorkStream workStream;
  /**
   * Master list as last loaded from the controller, with done items appended once they are
   * fetched; null until the first load that returns data.
   */
  List<ActionItemWSListInfo> actionItems;
  ActionItemListAdapter actionItemListAdapter;
  ListViewSwipeGestureListener listViewSwipeGestureListener;
  /**
   * The name is the toolbar title and decides canPing; the type is sent as team_work_id and also
   * picks the shapes of some buttons.
   */
  String mWorkStreamName, workStreamType;
  ProgressDialog progressDialog;
  /**
   * Replaced from WBDataFactory before every request, and the update methods read the fetched data
   * back from whichever controller was set last.
   */
  ActionItemController mActionItemController;
  private UICallback_Stub mUICallback;
  private ImageButton menuButton = null;
  private PopupTeamAction teamActionPopup;
  private ImageButton addButton = null;
  private ViewGroup filterSortParentLayout;
  private ViewGroup filterSortLayout;
  private ImageButton filterButtonNext, filterButtonDoing;
  private ImageButton filterButtonPause, filterButtonDone;
  private ImageButton sortButtonDueDate, sortButtonPriority, sortButtonRed;
  private TextView filterTextView, sortTextView;
  /**
   * Null until the first reload selects PRIORITY.
   */
  private SortType selectedSortType;
  /**
   * Items from actionItems whose state is in selectedFilterTypes, in sorted order. It is cleared
   * and refilled in place, so the adapter built with this object and the swipe callbacks, which
   * index it by row, see the same rows.
   */
  List<ActionItemWSListInfo> filterSortActionItems = new ArrayList<ActionItemWSListInfo>();
  /**
   * Once a filter has been chosen this list is never empty, because setFilterSelected refuses to
   * remove the last remaining entry.
   */
  List<StateType> selectedFilterTypes = new ArrayList<StateType>();
  /**
   * Sort direction passed to every comparator, either 0 or 1; tapping the selected sort button
   * again flips it.
   */
  int toggle = 0;
  boolean isPersonal = false;
  /**
   * True only after done items have been appended to actionItems. Each full reload resets it,
   * because the reload replaces actionItems with open items only.
   */
  boolean isDoneFetched = false;
  /**
   * Set when a details screen returns RESULT_OK; it decides the result reported on back or when
   * switching to board view.
   */
  boolean isActionItemCreatedOrUpdated;
  /**
   * Id and new state of the status change being applied; read when success is reported so the
   * local item can be updated without a reload.
   */
  StatusUpdateResponse statusUpdateResponse;
  int deletedActionItemId;
  /**
   * Current user's profile id, compared with item owners to decide which swipe actions are
   * allowed.
   */
  int selfId;

  /**
   * Answers the swipe listener's per-row questions and actions. Each position is an index into
   * filterSortActionItems, so that list must stay in the order the adapter shows.
   */
  ListViewSwipeGestureListener.TouchCallbacks touchCallbacks =
      new ListViewSwipeGestureListener.TouchCallbacks() {
        @Override
        public boolean canPing(int position) {
          int canPush = 0;
          // The two named streams never allow a ping, whatever the item says; in every other
          // stream only canPush equal to 1 allows it.
          if (TextUtils.equals(mWorkStreamName, "This Week") ||
              TextUtils.equals(mWorkStreamName, "Personal Stream")) {
            canPush = 0;
          } else {
            canPush = filterSortActionItems.get(position).getCanPush();
          }
          return canPush == 1 ? true : false;
        }

        @Override
        public boolean canChangeStatus(int position) {
          int canPush = filterSortActionItems.get(position).getCanPush();
          // Either push rights or ownership is enough. For example, canPush 0 with owner equal to
          // selfId gives true, and canPush 0 with another owner gives false.
          int canUpdate =
              filterSortActionItems.get(position).getOwner() == selfId ? 1 : 0; //check for owner
          return canPush == 1 || canUpdate == 1;
        }

        @Override
        public boolean canAddToAgenda(int position) {
          return true;
        }

        @Override
        public boolean canGiveBadge(int position) {
          int canPush = filterSortActionItems.get(position).getCanPush();
          // The ownership test is inverted here: a badge is allowed with push rights or on someone
          // else's item. For example, canPush 0 with owner equal to selfId gives false, and with
          // another owner it gives true.
          int canUpdate =
              filterSortActionItems.get(position).getOwner() == selfId ? 1 : 0; //check for owner
          return canPush == 1 || !(canUpdate == 1);
        }

        @Override
        public boolean canDelete(int position) {
          // Delete is never offered, which is why onDeleteClicked below can stay empty.
          return false;
        }

        @Override
        public StateType getCurrentStatus(int position) {
          return StateType.valueOf(filterSortActionItems.get(position).getState());
        }

        @Override
        public void onPingClicked(int position) {
          int activityId = filterSortActionItems.get(position).getActivityId();
          pingActionItem(activityId);
        }

        @Override
        public void onStatusClicked(int position, StateType stateType) {
          int activityId = filterSortActionItems.get(position).getActivityId();
          // The task is given the handler, so its outcome is expected back as message 534 or 535.
          UpdateActionItemStatusTask updateActionItemStatusTask =
              new UpdateActionItemStatusTask(ActionItemListActivity.this, null, handler, activityId);
          updateActionItemStatusTask.setState(stateType.getValue());
          updateActionItemStatusTask.execute();
        }

        @Override
        public void OnClickListView(int position) {

          ActionItemWSListInfo actionItemWSListInfo = filterSortActionItems.get(position);
          // Opens the item in update mode under request code 105; a RESULT_OK reply makes
          // onActivityResult reload the list.
          Intent intent = new Intent(ActionItemListActivity.this, ActionItemDetailsActivity.class);
          int activityId = actionItemWSListInfo.getActivityId();
          String aIID = String.valueOf(activityId);
          intent.putExtra("action_item_id", aIID);
          intent.putExtra("mode", "update_mode");
          intent.putExtra("launch_from_my_work", false);
          intent.putExtra("from_index", getIndex());
          startActivityForResult(intent, 105);
        }

        @Override
        public void onGiveBadgeClicked(int position) {
          ActionItemWSListInfo actionItemWSListInfo = filterSortActionItems.get(position);
          // Started without a result, so giving a badge does not refresh this list.
          Intent intent = new Intent(ActionItemListActivity.this, SelectBadgeActivity.class);
          intent.putExtra("action_item_id", actionItemWSListInfo.getActivityId());
          intent.putExtra("user_id", actionItemWSListInfo.getOwner());
          intent.putExtra("team_id", actionItemWSListInfo.getTeamId());
          intent.putExtra("from_index", getIndex());
          startActivity(intent);
        }

        @Override
        public void onAddToAgendaClicked(int position) {

          ActionItemWSListInfo actionItemWSListInfo = filterSortActionItems.get(position);
          // Lets the item be added to a meeting agenda; the id goes as a string, tagged "from_ai".
          Intent intent = new Intent(ActionItemListActivity.this, MeetingListActivity.class);
          intent.putExtra("id", String.valueOf(actionItemWSListInfo.getActivityId()));
          intent.putExtra("from", "from_ai");
          intent.putExtra("from_index", getIndex());
          startActivity(intent);
        }

        @Override
        public void onDeleteClicked(int position) {}
      };
  /**
   * The overrides give the base BrilaLorHandler this activity and its progress dialog; codes not
   * matched below fall through to the base handler.
   */
  Handler handler = new BrilaLorHandler() {
    @Override
    public Activity getCurrentActivity() {
      return ActionItemListActivity.this;
    }

    @Override
    public ProgressDialog getProgressDialog() {
      return progressDialog;
    }

    @Override
    public void handleMessage(Message message) {
      switch (message.what) {
        case 535: // status update failed
          new WBDialog(ActionItemListActivity.this).setTitle(R.string.app_name)
              .setMessage(R.string.text_message_action_item_status_update_failed)
              .setOnOkClickListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                  dialog.dismiss();
                }
              })
              .show();
          break;
        case 534: // status update succeeded
          // Requires statusUpdateResponse to hold the changed item and that item to still be in
          // actionItems, since the lookup returns null otherwise. Filtering runs again because the
          // new state can move the item out of the selected filters.
          getActionItemForStatusUpdated(statusUpdateResponse.getId())
              .setState(statusUpdateResponse.getState());
          doFilter();
          doSort(true);
          break;
        case 540: // delete succeeded
          // Only the first item with deletedActionItemId is removed; the loop breaks right after
          // removing, so the index shift never matters.
          for (int i = 0; i < actionItems.size(); i++) {
            if (actionItems.get(i).getActivityId() == deletedActionItemId) {
              actionItems.remove(actionItems.get(i));
              break;
            }
          }
          doFilter();
          doSort(true);
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          break;
        case 541: // delete failed
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          new WBDialog(ActionItemListActivity.this).setTitle(R.string.app_name)
              .setMessage(R.string.text_message_action_item_delete_failed)
              .setOnOkClickListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                  dialog.dismiss();
                }
              })
              .show();
          break;
        case 560: // team work fetched
          // Same reset as updateListViewForTeamWork, but it works on actionItems as they stand,
          // not on fresh controller data, and it also closes the progress dialog.
          isDoneFetched = false;
          // Setting 1 first means setSortSelected(PRIORITY) always ends with toggle 0: it flips 1
          // to 0 if PRIORITY is already chosen, and it resets to 0 when no sort or another sort
          // was chosen.
          toggle = 1;
          setSortSelected(SortType.PRIORITY);
          for (StateType selected : selectedFilterTypes) {
            setFilterSelection(selected, false);
          }
          selectedFilterTypes.clear();
          setFilterSelected(StateType.DOING);
          if (selectedFilterTypes.contains(StateType.DONE)) {
            setFilterSelected(StateType.DONE);
          }

          // False skips pushing the list into the old adapter, because a new adapter built from
          // filterSortActionItems replaces it on the next line.
          doFilterAndSort(false);

          actionItemListAdapter =
              new ActionItemListAdapter(ActionItemListActivity.this, handler, filterSortActionItems,
                  workStreamType);
          actionItemListAdapter.setPersonal(isPersonal);
          listView.setAdapter(actionItemListAdapter);
          listViewSwipeGestureListener = new ListViewSwipeGestureListener(listView, touchCallbacks,
              ActionItemListActivity.this);
          listView.setOnTouchListener(listViewSwipeGestureListener);
          if (mListViewContainer.isRefreshing() || mEmptyViewContainer.isRefreshing()) {
            mListViewContainer.setRefreshing(false);
            mEmptyViewContainer.setRefreshing(false);
          }
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }

          Analytics.with(BrilaLorApplication.getContext())
              .track("A-Workstream-AI-List-View", new Properties()
                  .putValue("UserId", "" + selfId)
                  .putValue("email", "" + application.getProfile().getEmail())
                  .putValue("WorkstreamId", "" + workStreamType));

          break;
        case 561: // team work fetch failed
          if (mListViewContainer.isRefreshing() || mEmptyViewContainer.isRefreshing()) {
            mListViewContainer.setRefreshing(false);
            mEmptyViewContainer.setRefreshing(false);
          }
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          new WBDialog(ActionItemListActivity.this).setTitle(R.string.app_name)
              .setMessage(R.string.text_message_my_work_fetch_error)
              .setOnOkClickListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                  dialog.dismiss();
                }
              })
              .show();
          break;
        case 562: // done items fetched
          // Selecting DONE adds it alongside the filters already chosen, because the done items
          // are now part of actionItems.
          isDoneFetched = true;
          toggle = 1;
          setFilterSelected(StateType.DONE);
          doFilter();
          doSort(true);
          if (mListViewContainer.isRefreshing() || mEmptyViewContainer.isRefreshing()) {
            mListViewContainer.setRefreshing(false);
            mEmptyViewContainer.setRefreshing(false);
          }
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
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
          new WBDialog(ActionItemListActivity.this).setTitle(R.string.app_name)
              .setMessage(R.string.text_message_action_item_ping_failed)
              .setOnOkClickListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                  dialog.dismiss();
                }
              })
              .show();

          break;
        default:
          // Unmatched codes still stop both refresh spinners before the base handler deals with
          // them.
          if (mListViewContainer.isRefreshing() || mEmptyViewContainer.isRefreshing()) {
            mListViewContainer.setRefreshing(false);
            mEmptyViewContainer.setRefreshing(false);
          }
          super.handleMessage(message);
          break;
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The screen layout is placed inside the base activity's container, not set directly.
    addToContainer(R.layout.activity_action_item_list);
    BrilaLorApplication.sendScreenTracker("Workstream Action Item List");
    application = (BrilaLorApplication) getApplication();
    menuButton = (ImageButton) findViewById(R.id.buttonMenu);
    final Intent intent = getIntent();
    listView = (ListView) findViewById(R.id.my_work_list_view);
    mListViewContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_listView);
    mEmptyViewContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_emptyView);
    onCreateSwipeToRefresh(mListViewContainer);
    onCreateSwipeToRefresh(mEmptyViewContainer);
    // The empty view is itself a refresh layout, so pull to refresh still works when no rows
    // match.
    listView.setEmptyView(mEmptyViewContainer);
    selfId = application.getProfile().getId();
    filterSortParentLayout = (ViewGroup) findViewById(R.id.layout_filter_sort_parent);
    menuButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    // setSortSelection and setFilterSelection call equals on workStreamType, so this extra has to
    // be present.
    workStreamType = intent.getStringExtra("launch_work_stream_ai_key");
    mWorkStreamName = intent.getStringExtra("launch_work_stream_name_key");
    isPersonal = intent.getBooleanExtra("launch_work_stream_ai_is_personal", false);
    setUpToolbar();

    // Inflated without attaching and then added by hand, so the findViewById calls below can reach
    // the filter and sort buttons.
    filterSortLayout = (ViewGroup) LayoutInflater.from(this)
        .inflate(R.layout.layout_filter_sort_activities, filterSortParentLayout, false);

    filterSortParentLayout.addView(filterSortLayout);
    filterButtonNext = (ImageButton) findViewById(R.id.button_filter_next);
    filterButtonDoing = (ImageButton) findViewById(R.id.button_filter_doing);
    filterButtonPause = (ImageButton) findViewById(R.id.button_filter_pause);
    filterButtonDone = (ImageButton) findViewById(R.id.button_filter_done);
    sortButtonDueDate = (ImageButton) findViewById(R.id.button_sort_due_date);
    sortButtonPriority = (ImageButton) findViewById(R.id.button_sort_priority);
    sortButtonRed = (ImageButton) findViewById(R.id.button_sort_red);
    filterTextView = (TextView) findViewById(R.id.filter_text);
    sortTextView = (TextView) findViewById(R.id.sort_text);
    setClickListeners();
    initOverFlowMenu();
    addButton = (ImageButton) findViewById(R.id.button_add_action_item);
    // Starts the details screen in create mode without asking for a result, so returning from it
    // does not reload this list.
    addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(ActionItemListActivity.this, ActionItemDetailsActivity.class);
        if (workStream != null) {
          intent.putExtra("ws_name", workStream.getName());
          intent.putExtra("ws_id", workStream.getId());
        }
        intent.putExtra("mode", "create_mode");
        intent.putExtra("from_index", getIndex());
        startActivity(intent);
      }
    });
    // The first load uses the controller's default loader (customLoader false); refreshes and done
    // fetches pass true.
    fetchActionItemsForTeamWork(false, false);
  }

  /**
   * The popup has a single entry, so position 0 always means Board View.
   */
  private void initOverFlowMenu() {
    teamActionPopup = new PopupTeamAction(ActionItemListActivity.this);
    PopupTeamActionItem addProjectAction = new PopupTeamActionItem("Board View");
    teamActionPopup.addActionItem(addProjectAction);
    teamActionPopup.setOnActionItemClickListener(new PopupTeamAction.OnActionItemClickListener() {
      @Override
      public void onItemClick(int position) {

        if (position == 0) {
          // Opens board view and closes this screen; an OK result is passed on first when
          // something changed, so this screen's caller still sees it.
          Intent intent = new Intent(ActionItemListActivity.this, BoardViewActivity.class);
          intent.putExtra("type_work_stream", workStreamType);
          intent.putExtra("work_stream_name", mWorkStreamName);
          intent.putExtra("from_index", getIndex());
          startActivityForResult(intent, 118);
          if (isActionItemCreatedOrUpdated) {
            setResult(RESULT_OK);
          }
          finish();
        }
      }
    });
  }

  private void setUpToolbar() {
    final String toolbarTitle = mWorkStreamName;
    enableToolBar();
    setToolbarTitleText(toolbarTitle);
    // White title on the header colour.
    setToolbarColor(
        ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
    setToolbarTitleTextColor(Color.parseColor("#ffffff"));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_action_item_list, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case R.id.action_ai_add:
        // Same create-mode launch as the add button.
        Intent intent = new Intent(ActionItemListActivity.this, ActionItemDetailsActivity.class);
        if (workStream != null) {
          intent.putExtra("ws_name", workStream.getName());
          intent.putExtra("ws_id", workStream.getId());
        }
        intent.putExtra("mode", "create_mode");
        intent.putExtra("from_index", getIndex());
        startActivity(intent);
        return true;
      case R.id.action_ai_board_view:
        // The overflow popup is anchored to the toolbar.
        teamActionPopup.show(getToolbar());
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Builds and sends a list request. isDone chooses filter "ai_team_work_done" with state "0",
   * otherwise "ai_team_work" with states "1,2,4"; that filter string is how operationCompleted
   * later tells the two results apart.
   */
  final void fetchActionItemsForTeamWork(boolean customLoader, boolean isDone) {
    mActionItemController =
        (ActionItemController) WBDataFactory.getController(WBDataFactory.EntryType.ACTION_ITEM);
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put("team_work_id", workStreamType);
    CompositeKey compositeKey;
    if (isDone) {
      compositeKey = new CompositeKey("action_item", "ai_team_work_done");
      params.put("state", "0");
    } else {
      compositeKey = new CompositeKey("action_item", "ai_team_work");
      params.put("state", "1,2,4");
    }
    mActionItemController.setParams(params);
    mActionItemController.setCompositeKey(compositeKey);
    // The callback is built once and reused by every request from this screen.
    if (mUICallback == null) {
      getUICallbackStub();
    }
    mActionItemController.setUICallBack(mUICallback);
    mActionItemController.makeRequest(customLoader);
  }

  /**
   * Receives controller events and routes them by the filter of the CompositeKey handed back, as
   * the result object on success or as the context on failure.
   */
  private void getUICallbackStub() {
    mUICallback = new UICallback_Stub() {

      @Override
      public void operationStarted() {
        showProgressBarNonCancellable("");
      }

      @Override
      public void operationCompleted(Object object) {
        // The completed object is cast to CompositeKey without a check. A "ping_ai" success
        // matches no branch and only hides the progress bar.
        String filter = ((CompositeKey) object).getFilter();
        if ("ai_team_work_done".equals(filter)) {
          updateListViewForTeamWorkDone();
        } else if ("ai_team_work".equals(filter)) {
          updateListViewForTeamWork();
        } else if ("update_ai_state".equals(filter)) {
          updateActionItemUpdate();
        }
        hideProgressBar();
      }

      @Override
      public void operationUnauthorized() {
        logoutUser();
      }

      @Override
      public void operationFailed(OperationError error, Object context) {
        // A network error shows the same check-internet dialog for any request; other failures are
        // routed by filter, and only when the context is a CompositeKey.
        if (AppUtil.isThisNetworkError(error)) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              WBDialog dialog = new WBDialog(ActionItemListActivity.this);
              dialog.setTitle(R.string.app_name)
                  .setMessage(R.string.text_message_check_internet)
                  .setOnOkClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                      dialog.dismiss();
                    }
                  })
                  .show();
            }
          });
        } else {
          if (context instanceof CompositeKey) {
            String filter = ((CompositeKey) context).getFilter();
            // A failed open or done load shows the same fetch-error dialog.
            if ("ai_team_work".equals(filter) || "ai_team_work_done".equals(filter)) {
              updateNoActionItems();
            } else if ("ping_ai".equals(filter)) {
              updatePingError();
            } else if ("update_ai_state".equals(filter)) {
              updateAIUpdateError();
            }
          }
        }
        hideProgressBar();
      }
    };
  }

  final void updateActionItemUpdate() {
    // runOnUiThread makes sure the list and views change on the main thread, whichever thread the
    // callback arrives on.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Same local update as handler message 534: it needs statusUpdateResponse set and the item
        // present in actionItems.
        getActionItemForStatusUpdated(statusUpdateResponse.getId())
            .setState(statusUpdateResponse.getState());
        doFilter();
        doSort(true);
      }
    });
  }

  final void updateAIUpdateError() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        WBDialog dialog = new WBDialog(ActionItemListActivity.this);
        dialog.setTitle(R.string.app_name)
            .setMessage(R.string.text_message_action_item_status_update_failed)
            .setOnOkClickListener(new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
              }
            })
            .show();
      }
    });
  }

  final void updatePingError() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        WBDialog dialog = new WBDialog(ActionItemListActivity.this);
        dialog.setTitle(R.string.app_name)
            .setMessage(R.string.text_message_action_item_ping_failed)
            .setOnOkClickListener(new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
              }
            })
            .show();
      }
    });
  }

  /**
   * Full reload result: stops the spinners, swaps in the new data, resets the filters and sort,
   * and rebuilds the adapter.
   */
  final void updateListViewForTeamWork() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mListViewContainer.isRefreshing() || mEmptyViewContainer.isRefreshing()) {
          mListViewContainer.setRefreshing(false);
          mEmptyViewContainer.setRefreshing(false);
        }
        ActionItemWSListInfoData actionItemWSListInfoData =
            mActionItemController.getActionItemWSListInfoData();
        // When the controller has no data, only the spinners stop and the old list stays on
        // screen.
        if (actionItemWSListInfoData != null) {
          setWorkStream(actionItemWSListInfoData.getWorkStream());
          // actionItems becomes the controller's open-item list, so done items fetched earlier are
          // gone and isDoneFetched must go back to false.
          setActionItemWSListInfos(actionItemWSListInfoData.getActionItemWSListInfos());

          isDoneFetched = false;
          toggle = 1;
          setSortSelected(SortType.PRIORITY);
          // The selection from before the reload is cleared first, so this yields DOING alone.
          for (StateType selected : selectedFilterTypes) {
            setFilterSelection(selected, false);
          }
          selectedFilterTypes.clear();
          setFilterSelected(StateType.DOING);
          if (selectedFilterTypes.contains(StateType.DONE)) {
            setFilterSelected(StateType.DONE);
          }

          // With no items this only empties the shown list; otherwise it falls back from DOING to
          // PAUSE to NEXT until some items show.
          doFilterAndSort(false);

          // A new adapter and swipe listener are built on every reload, both tied to
          // filterSortActionItems and the handler.
          actionItemListAdapter =
              new ActionItemListAdapter(ActionItemListActivity.this, handler, filterSortActionItems,
                  workStreamType);
          actionItemListAdapter.setPersonal(isPersonal);
          listView.setAdapter(actionItemListAdapter);
          listViewSwipeGestureListener = new ListViewSwipeGestureListener(listView, touchCallbacks,
              ActionItemListActivity.this);
          listView.setOnTouchListener(listViewSwipeGestureListener);

          // One analytics event per successful reload, carrying the user id, the email and the
          // work stream type.
          Analytics.with(BrilaLorApplication.getContext())
              .track("A-Workstream-AI-List-View", new Properties()
                  .putValue("UserId", "" + selfId)
                  .putValue("email", "" + application.getProfile().getEmail())
                  .putValue("WorkstreamId", "" + workStreamType));
        }
      }
    });
  }

  /**
   * Done-fetch result: merges the done items into the master list and turns on the DONE filter.
   */
  final void updateListViewForTeamWorkDone() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ActionItemWSListInfoData actionItemWSListInfoData =
            mActionItemController.getActionItemWSListInfoData();
        // Appended only when actionItems already exists; before any open load the done items are
        // dropped.
        setDoneActionItemWSListInfos(actionItemWSListInfoData.getActionItemWSListInfos());

        isDoneFetched = true;
        // The direction is set to 1 here without touching the sort buttons, so doSort below uses
        // direction 1 with the current sort.
        toggle = 1;
        // A done fetch only starts when DONE is not selected, so this call adds DONE rather than
        // removing it.
        setFilterSelected(StateType.DONE);

        doFilter();
        doSort(true);

        if (mListViewContainer.isRefreshing() || mEmptyViewContainer.isRefreshing()) {
          mListViewContainer.setRefreshing(false);
          mEmptyViewContainer.setRefreshing(false);
        }
      }
    });
  }

  /**
   * Fetch-error dialog, shown for a failed open or done load.
   */
  final void updateNoActionItems() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        WBDialog dialog = new WBDialog(ActionItemListActivity.this);
        dialog.setTitle(R.string.app_name)
            .setMessage(R.string.text_message_my_work_fetch_error)
            .setOnOkClickListener(new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
              }
            })
            .show();
      }
    });
  }

  /**
   * Both refresh layouts call back into this activity's onRefresh and use the same four colours.
   */
  private void onCreateSwipeToRefresh(SwipeRefreshLayout swipe) {
    swipe.setOnRefreshListener(this);
    swipe.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_orange_light,
        android.R.color.holo_green_light, android.R.color.holo_red_light);
  }

  @Override
  public void onRefresh() {

    //Refresh the list
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // After a 500 ms delay it runs a full reload with the custom loader; done items will have
        // to be fetched again afterwards.
        fetchActionItemsForTeamWork(true, false);
      }
    }, 500);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request codes 103 and 105 with RESULT_OK both mark a change and reload; any other code or
    // result is ignored.
    if (requestCode == 103) {
      if (resultCode == RESULT_OK) {
        isActionItemCreatedOrUpdated = true;
        fetchActionItemsForTeamWork(true, false);
      }
    }
    if (requestCode == 105) {
      if (resultCode == RESULT_OK) {
        isActionItemCreatedOrUpdated = true;
        fetchActionItemsForTeamWork(true, false);
      }
    }
  }

  private void setClickListeners() {
    // Each listener is attached only if its button exists in the inflated layout.
    if (filterButtonNext != null) {
      filterButtonNext.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Each filter button toggles its state, then refilters and resorts; passing true pushes
          // the result into the adapter.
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

    if (filterButtonDone != null) {
      filterButtonDone.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Three cases. If DONE is selected it is toggled off, unless it is the last filter; if
          // done items are already loaded, DONE is added locally; otherwise they are fetched
          // first.
          if (selectedFilterTypes.contains(StateType.DONE)) {
            setFilterSelected(StateType.DONE);
            doFilter();
            doSort(true);
          } else {
            if (isDoneFetched) {
              setFilterSelected(StateType.DONE);
              doFilter();
              doSort(true);
            } else {
              // The selection and refresh happen in updateListViewForTeamWorkDone once the fetch
              // completes.
              fetchActionItemsForTeamWork(true, true);
            }
          }
        }
      });
    }

    if (sortButtonDueDate != null) {
      sortButtonDueDate.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Sort buttons only reorder the current filtered list, so no refilter is needed.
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

  /**
   * Choosing the current sort again flips the direction; choosing a different one resets the
   * direction to 0 and moves the highlight. For example, from no sort, tapping PRIORITY gives
   * toggle 0 and tapping it again gives toggle 1.
   */
  final void setSortSelected(SortType sort) {
    if (selectedSortType != null && selectedSortType == sort) {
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
      selectedSortType = sort;
      setSortSelection(selectedSortType, true);
    }
    sortTextView.setText(selectedSortType.getSortText());
  }

  /**
   * Toggles a state in the filter set but never removes the last one, so at least one state always
   * stays. The label is then rebuilt in FilterStateTypeComparator order; for two states a and b
   * the loop builds "a,b," and the trim leaves "a,b".
   */
  final void setFilterSelected(StateType state) {
    if (selectedFilterTypes.contains(state)) {
      if (selectedFilterTypes.size() != 1) {
        selectedFilterTypes.remove(state);
        setFilterSelection(state, false);
      }
    } else {
      selectedFilterTypes.add(state);
      setFilterSelection(state, true);
    }

    String filterText = "";
    Collections.sort(selectedFilterTypes, new FilterStateTypeComparator());
    for (StateType type : selectedFilterTypes) {
      filterText += type.getType() + ",";
    }
    // The trim is safe because the set holds at least one state at this point.
    filterText = filterText.substring(0, filterText.length() - 1);
    filterTextView.setText(filterText);
  }

  /**
   * Backgrounds imitate a segmented control: the due-date button is a middle segment for
   * "delegated" and a left one otherwise, priority is always the right end, and red is a middle
   * segment. OWNER has no case, so no button changes for it.
   */
  private void setSortSelection(SortType sortType, boolean select) {
    switch (sortType) {
      case DUE_DATE:
        if (select) {
          if (workStreamType.equals("delegated")) {
            sortButtonDueDate.setBackgroundDrawable(
                getResources().getDrawable(R.drawable.radio_checked_middle));
          } else {
            sortButtonDueDate.setBackgroundDrawable(
                getResources().getDrawable(R.drawable.radio_checked_left));
          }
        } else {
          if (workStreamType.equals("delegated")) {
            sortButtonDueDate.setBackgroundDrawable(
                getResources().getDrawable(R.drawable.radio_unchecked_middle));
          } else {
            sortButtonDueDate.setBackgroundDrawable(
                getResources().getDrawable(R.drawable.radio_unchecked_left));
          }
        }
        break;

      case PRIORITY:
        if (select) {
          sortButtonPriority.setBackgroundDrawable(
              getResources().getDrawable(R.drawable.radio_checked_right));
        } else {
          sortButtonPriority.setBackgroundDrawable(
              getResources().getDrawable(R.drawable.radio_unchecked_right));
        }
        break;

      case RED:
        if (select) {
          sortButtonRed.setBackgroundDrawable(
              getResources().getDrawable(R.drawable.radio_checked_middle));
        } else {
          sortButtonRed.setBackgroundDrawable(
              getResources().getDrawable(R.drawable.radio_unchecked_middle));
        }
        break;
    }
  }

  /**
   * PAUSE is the right-end segment for red_flags, this_week and delegated, and a middle segment
   * for every other type; NEXT is always left, DOING middle and DONE right.
   */
  private void setFilterSelection(StateType state, boolean select) {
    switch (state) {
      case NEXT:
        if (select) {
          filterButtonNext.setBackgroundDrawable(
              getResources().getDrawable(R.drawable.radio_checked_left));
        } else {
          filterButtonNext.setBackgroundDrawable(
              getResources().getDrawable(R.drawable.radio_unchecked_left));
        }
        break;

      case DOING:
        if (select) {
          filterButtonDoing.setBackgroundDrawable(
              getResources().getDrawable(R.drawable.radio_checked_middle));
        } else {
          filterButtonDoing.setBackgroundDrawable(
              getResources().getDrawable(R.drawable.radio_unchecked_middle));
        }
        break;

      case PAUSE:
        if (select) {
          if (workStreamType.equals("red_flags")
              || workStreamType.equals("this_week")
              || workStreamType.equals("delegated")) {
            filterButtonPause.setBackgroundDrawable(
                getResources().getDrawable(R.drawable.radio_checked_right));
          } else {
            filterButtonPause.setBackgroundDrawable(
                getResources().getDrawable(R.drawable.radio_checked_middle));
          }
        } else {
          if (workStreamType.equals("red_flags")
              || workStreamType.equals("this_week")
              || workStreamType.equals("delegated")) {
            filterButtonPause.setBackgroundDrawable(
                getResources().getDrawable(R.drawable.radio_unchecked_right));
          } else {
            filterButtonPause.setBackgroundDrawable(
                getResources().getDrawable(R.drawable.radio_unchecked_middle));
          }
        }
        break;

      case DONE:
        if (select) {
          filterButtonDone.setBackgroundDrawable(
              getResources().getDrawable(R.drawable.radio_checked_right));
        } else {
          filterButtonDone.setBackgroundDrawable(
              getResources().getDrawable(R.drawable.radio_unchecked_right));
        }
        break;
    }
  }

  /**
   * Both reload paths call this with DOING as the only selected filter.
   */
  final void doFilterAndSort(boolean customLoader) {
    // With no items the current filters stay as they were, the filtered list is emptied, and no
    // sort runs.
    if (actionItems == null || actionItems.isEmpty()) {
      filterSortActionItems.clear();
      return;
    }

    // Since DOING is already the only filter, this call changes nothing, because the last filter
    // cannot be removed.
    setFilterSelected(StateType.DOING);
    doFilter();
    if (filterSortActionItems.size() == 0) {
      // Adds PAUSE and then toggles DOING off, leaving PAUSE alone; the next step does the same
      // with NEXT. For example, if every item is NEXT, both DOING and PAUSE come out empty and
      // NEXT is shown. If all three are empty, NEXT stays selected over an empty list.
      setFilterSelected(StateType.PAUSE);
      setFilterSelected(StateType.DOING);
      doFilter();
      if (filterSortActionItems.size() == 0) {
        setFilterSelected(StateType.NEXT);
        setFilterSelected(StateType.PAUSE);
        doFilter();
      }
    }

    doSort(customLoader);
  }

  final void doFilter() {
    // Rebuilds in place in actionItems order, keeping only items whose state is currently
    // selected.
    filterSortActionItems.clear();
    if (actionItems == null) {
      return;
    }
    for (ActionItemWSListInfo actionItem : actionItems) {
      StateType state = StateType.valueOf(actionItem.getState());
      if (selectedFilterTypes.contains(state)) {
        filterSortActionItems.add(actionItem);
      }
    }
  }

  final void doSort(boolean customLoader) {
    // Exactly one comparator is chosen by selectedSortType and given the direction flag; a null
    // sort type leaves the filtered order unchanged.
    if (selectedSortType == SortType.PRIORITY) {
      Collections.sort(filterSortActionItems, new ActionItemWSListInfoPriorityComparator(toggle));
    } else if (selectedSortType == SortType.DUE_DATE) {
      Collections.sort(filterSortActionItems, new ActionItemWSListInfoDueDateComparator(toggle));
    } else if (selectedSortType == SortType.RED) {
      Collections.sort(filterSortActionItems, new ActionItemWSListInfoRedComparator(toggle));
    }

    // OWNER gets its own comparator with the same direction flag.
    if (selectedSortType == SortType.OWNER) {
      Collections.sort(filterSortActionItems, new ActionItemWSListInfoOwnerComparator(toggle));
    }

    // Pass false only before the adapter and the swipe listener exist, as doFilterAndSort(false)
    // does during a load. Both are used here once they exist.
    if (customLoader && listViewSwipeGestureListener != null && actionItemListAdapter != null) {
      listViewSwipeGestureListener.resetViewIfAny();
      actionItemListAdapter.updateActionItems(filterSortActionItems);
    }
  }

  /**
   * Sends a state change for one item. statusUpdateResponse is recorded before the request so that
   * updateActionItemUpdate, reached through "update_ai_state", knows which item to change and to
   * what. The id goes as a string and the state as an int.
   */
  private void UpdateActionItemStatus(int activityId, int state) {
    mActionItemController =
        (ActionItemController) WBDataFactory.getController(WBDataFactory.EntryType.ACTION_ITEM);
    CompositeKey compositeKey = new CompositeKey("action_item", "update_ai_state");
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put("ai_id", String.valueOf(activityId));
    params.put("state", state);
    statusUpdateResponse = new StatusUpdateResponse(activityId, state);
    mActionItemController.setParams(params);
    mActionItemController.setCompositeKey(compositeKey);
    if (mUICallback == null) {
      getUICallbackStub();
    }
    mActionItemController.setUICallBack(mUICallback);
    mActionItemController.makeRequest(true);
  }

  /**
   * Sends a ping with the id as an int; success only hides the progress bar, and failure shows the
   * ping dialog through updatePingError.
   */
  final void pingActionItem(int activityId) {
    mActionItemController =
        (ActionItemController) WBDataFactory.getController(WBDataFactory.EntryType.ACTION_ITEM);
    CompositeKey compositeKey = new CompositeKey("action_item", "ping_ai");
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put("ai_id", activityId);
    mActionItemController.setParams(params);
    mActionItemController.setCompositeKey(compositeKey);
    if (mUICallback == null) {
      getUICallbackStub();
    }
    mActionItemController.setUICallBack(mUICallback);
    mActionItemController.makeRequest(true);
  }

  /**
   * Linear search of actionItems; returns the first item with the matching id, or null when none
   * matches.
   */
  final ActionItemWSListInfo getActionItemForStatusUpdated(int id) {
    for (ActionItemWSListInfo actionItem : actionItems) {
      if (actionItem.getActivityId() == id) {
        return actionItem;
      }
    }

    return null;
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

  /**
   * Keeps the reference it is given, so later filtering reads this exact list and
   * setDoneActionItemWSListInfos appends into it.
   */
  @Override
  public void setActionItemWSListInfos(List<ActionItemWSListInfo> actionItems) {
    this.actionItems = actionItems;
  }

  @Override
  public void setDoneActionItemWSListInfos(List<ActionItemWSListInfo> actionItems) {
    // Does nothing before the first open load has set actionItems.
    if (this.actionItems != null) {
      this.actionItems.addAll(actionItems);
    }
  }

  @Override
  public void onBackPressed() {
    // The result, OK if anything changed and CANCELED otherwise, is set before the default back
    // handling finishes the activity.
    Intent intent = new Intent();
    if (isActionItemCreatedOrUpdated) {
      setResult(Activity.RESULT_OK, intent);
    } else {
      setResult(Activity.RESULT_CANCELED, intent);
    }
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void setStatusUpdateResponse(StatusUpdateResponse statusUpdateResponse) {
    // Read by handler message 534 and by updateActionItemUpdate to apply a successful status
    // change.
    this.statusUpdateResponse = statusUpdateResponse;
  }
}
