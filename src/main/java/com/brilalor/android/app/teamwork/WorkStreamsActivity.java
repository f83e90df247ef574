/*
 * Shows one team's workstreams in a draggable list, with a header holding the team name,
 * workstream count and member count. onCreate reads the team id, builds the views and starts a
 * fetch through the team-work controller. A fetch and a reorder both use one shared UICallback,
 * which routes each result by the filter of its CompositeKey. A successful fetch rebuilds the
 * adapter, and a successful reorder triggers a forced refetch. The drag start and end positions
 * are kept in fields so that failure dialogs can move the item back.
 */
package com.brilalor.android.app.teamwork;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.activity.ActionItemListActivity;
import com.brilalor.android.app.activity.AddWorkStreamActivity;
import com.brilalor.android.app.activity.EditTeamActivity;
import com.brilalor.android.app.activity.EditWorkStreamActivity;
import com.brilalor.android.app.common.CustomSwipeToRefresh;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.model.TeamWorkStream;
import com.brilalor.android.app.popup.PopupTeamAction;
import com.brilalor.android.app.popup.PopupTeamActionItem;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBTextView;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <h1>WorkstreamsActivity</h1>
 * Shows the list of workstreams of a team and lets the user reorder them
 * by dragging.
 */
public class WorkStreamsActivity extends WBSuperActivity implements
        SwipeRefreshLayout.OnRefreshListener, WorkStreamItemAdapter.WorkStreamItemClickListener {


    /**
     * Hidden and replaced by mEmptyListMessage when there is no adapter yet or the adapter holds
     * no items; updateListView makes it visible again.
     */
    DragListView mDragListView;

    WBTextView mEmptyListMessage;

    CustomSwipeToRefresh mSwipeRefreshLayout;

    /**
     * Counter that gives each list Pair its id; it is never reset, so ids keep growing across
     * reloads, e.g. a first load of 3 items gets ids 0, 1, 2 and a refetch of those 3 gets 3, 4,
     * 5.
     */
    int sCreatedItems = 0;

    /**
     * Stays null until the first non-empty fetch and is replaced by a new instance on every later
     * one, which is why the failure handlers check it for null.
     */
    WorkStreamItemAdapter mListAdapter;

    /**
     * Parsed from the KEY_TEAM_ID extra and sent as the string "team_id" in every request; 0, -1
     * and -2 are handled specially below.
     */
    int mTeamId;

    /**
     * Reassigned from WBDataFactory before each request; updateListView reads the model from
     * whichever instance was assigned last.
     */
    TeamWorkController mTeamWorkController;

    /**
     * Set only for teams other than -1 and -2, and passed on as the "team_name" extra by the
     * overflow menu.
     */
    String mTeamNameText;

    private PopupTeamAction mTeamActionPopup;

    private WBTextView mTeamName, mWSCount, mMemberCount;

    private LinearLayout mWSLayout;

    private View mTeamLayout;

    /**
     * Created lazily on the first request and then reused, so the fetch and the reorder both
     * report to the same callback.
     */
    UICallback mUiCallback_stub;

    /**
     * The extra under this key is a string holding an integer, not a model object.
     */
    public static final String KEY_TEAM_ID = "ws_model";

    public static final String KEY_CO_MANAGER = "co_manager";

    public static final String KEY_OWNER = "owner";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the team id must be read before the fetch uses it, and the views
        // must exist before the callback updates them.
        super.onCreate(savedInstanceState);

        fetchIntentContent();
        addToContainer(R.layout.activity_new_workstreams);
        setUpToolbar();
        initViews();
        fetchWorkStreams(false);

    }

    private void initViews() {
        mTeamLayout = findViewById(R.id.team_layout);
        mTeamLayout.setVisibility(View.GONE);
        mTeamName = (WBTextView) mTeamLayout.findViewById(R.id.team_name);
        mWSCount = (WBTextView) mTeamLayout.findViewById(R.id.ws_count);
        mWSLayout = (LinearLayout) mTeamLayout.findViewById(R.id.wsLayout);
        mMemberCount = (WBTextView) mTeamLayout.findViewById(R.id.member_count);
        mDragListView = (DragListView) findViewById(R.id.drag_list_view);
        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);

        // Rows only move vertically, so a drag always changes position within the single list.
        mDragListView.setCanDragHorizontally(false);
        mDragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
                // Pull-to-refresh is switched off while an item is held, so the drag gesture
                // cannot also start a refresh.
                mSwipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                mSwipeRefreshLayout.setEnabled(true);
                // only send the new order when the item actually moved
                if (fromPosition != toPosition) {
                    mFromPos = fromPosition;
                    mToPos = toPosition;
                    changeWSOrderRequest();
                }
            }
        });
        mEmptyListMessage = (WBTextView) findViewById(R.id.emptyListMessage);

        mSwipeRefreshLayout = (CustomSwipeToRefresh) findViewById(R.id.swipeRefreshLayout_listView);
        mSwipeRefreshLayout.setOnRefreshListener(this);

    }

    /**
     * Written only when a drag ends with a real move, and read by the failure dialogs, which call
     * changeItemPosition(mToPos, mFromPos) to undo that move.
     */
    int mFromPos, mToPos;

    /**
     * Sends the whole list in its new order together with the team id, using the filter
     * "change_ws_order_request"; when it succeeds the callback refetches so the list shows the
     * order the server stored.
     */
    final void changeWSOrderRequest() {
        mTeamWorkController = (TeamWorkController) WBDataFactory.getController(WBDataFactory.EntryType.TEAM_WORK);
        CompositeKey compositeKey = new CompositeKey("team_work", "change_ws_order_request");
        mTeamWorkController.setCompositeKey(compositeKey);
        HashMap<String, Object> map = new HashMap<>();
        // At this point the adapter already holds the order after the drop, because the drag list
        // has moved the item.
        map.put("ws_list", mListAdapter.getItemList());
        map.put("team_id", String.valueOf(mTeamId));
        mTeamWorkController.setParams(map);
        if (mUiCallback_stub == null) {
            mUiCallback_stub = getUICallbackStub();
        }
        mTeamWorkController.setUICallBack(mUiCallback_stub);
        mTeamWorkController.makeRequest(true);
    }

    /**
     * Menu positions 0 to 2 follow the order of the addActionItem calls below, and each request
     * code used is one that onActivityResult accepts.
     */
    private void initOverflowMenu() {
        mTeamActionPopup = new PopupTeamAction(WorkStreamsActivity.this);
        PopupTeamActionItem add = new PopupTeamActionItem("Add Workstream");
        PopupTeamActionItem modify = new PopupTeamActionItem("Modify Team");
        PopupTeamActionItem edit = new PopupTeamActionItem("Edit Workstream");
        mTeamActionPopup.addActionItem(add);
        mTeamActionPopup.addActionItem(modify);
        mTeamActionPopup.addActionItem(edit);
        mTeamActionPopup.setOnActionItemClickListener(new PopupTeamAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                switch (pos) {
                    case 0:
                        Intent intent = new Intent(WorkStreamsActivity.this, AddWorkStreamActivity.class);
                        intent.putExtra("from_index", getIndex());
                        intent.putExtra("team_id", mTeamId);
                        intent.putExtra("team_name", mTeamNameText);
                        startActivityForResult(intent, 110);
                        break;
                    case 1:
                        intent = new Intent(WorkStreamsActivity.this, EditTeamActivity.class);
                        intent.putExtra("team_id", mTeamId);
                        intent.putExtra("team_name", mTeamNameText);
                        intent.putExtra("from_index", getIndex());
                        startActivityForResult(intent, 109);
                        break;
                    case 2:
                        intent = new Intent(WorkStreamsActivity.this, EditWorkStreamActivity.class);
                        intent.putExtra("from_index", getIndex());
                        startActivityForResult(intent, 111);
                        break;
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 104 and 118 are the codes from onWorkStreamClick and 109, 110 and 111 are the codes from
        // the overflow menu; 113 is accepted as well. Any other request code, or any result code
        // outside 203 to 205 and RESULT_OK, is ignored.
        if (requestCode == 104 || requestCode == 118
                || requestCode == 110 || requestCode == 109
                || requestCode == 113 || requestCode == 111) {
            if (resultCode == 205 || resultCode == 203
                    || resultCode == 204 || resultCode == RESULT_OK) {
                // Passes the change on so that the activity that opened this screen also gets
                // RESULT_OK.
                setResult(RESULT_OK);
                // Forced, so the list shows whatever the child screen changed.
                fetchWorkStreams(true);
            }
        }
    }

    /**
     * Posts the request setup to the UI thread with the filter "fetch_workstreams"; forceRefresh
     * is false on the first load and true after a pull-to-refresh, a reorder or a returning child
     * screen.
     */
    final void fetchWorkStreams(final boolean forceRefresh) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTeamWorkController = (TeamWorkController) WBDataFactory.getController(WBDataFactory.EntryType.TEAM_WORK);
                CompositeKey compositeKey = new CompositeKey("team_work", "fetch_workstreams");
                mTeamWorkController.setCompositeKey(compositeKey);
                HashMap<String, Object> map = new HashMap<>();
                map.put("team_id", String.valueOf(mTeamId));
                mTeamWorkController.setParams(map);
                if (mUiCallback_stub == null) {
                    mUiCallback_stub = getUICallbackStub();
                }
                mTeamWorkController.setUICallBack(mUiCallback_stub);
                mTeamWorkController.makeRequest(forceRefresh);
            }
        });
    }

    /**
     * One callback handles both request types: success and failure are told apart by the filter of
     * the CompositeKey that comes back as the result.
     */
    final UICallback_Stub getUICallbackStub() {
        return new UICallback_Stub() {
            @Override
            public void operationStarted() {
                // Non-cancellable, so the user cannot dismiss it while a request is still running.
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object result) {
                hideProgressBar();
                // The success path expects the controller to hand back the CompositeKey it was
                // given, and casts without a check.
                CompositeKey compositeKey = (CompositeKey) result;
                String filter = compositeKey.getFilter();
                if ("fetch_workstreams".equals(filter)) {
                    updateListView();
                } else if ("change_ws_order_request".equals(filter)) {
                    // A reorder gives no list of its own, so a forced fetch reloads the list in
                    // the server's order.
                    fetchWorkStreams(true);
                }
            }

            @Override
            public void operationUnauthorized() {
                logoutUser();
            }

            @Override
            public void operationFailed(OperationError error, final Object result) {
                // On a network error the same dialog is used for both request types; only when the
                // user presses OK is a failed reorder undone.
                if (AppUtil.isThisNetworkError(error)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBDialog dialog = new WBDialog(WorkStreamsActivity.this);
                            dialog.setTitle(R.string.app_name).setMessage(R.string.text_message_check_internet).setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // revert a failed reorder to the previous position
                                    if (result != null && result instanceof CompositeKey) {
                                        CompositeKey compositeKey = (CompositeKey) result;
                                        String filter = compositeKey.getFilter();
                                        if ("change_ws_order_request".equals(filter)) {
                                            if (mListAdapter != null) {
                                                // Reverses the drop, e.g. an item dragged from
                                                // position 1 to 4 is moved from 4 back to 1.
                                                mListAdapter.changeItemPosition(mToPos, mFromPos);
                                                mListAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }
                            });
                            dialog.show();
                            // Shows the empty message only when no list has ever loaded or it is
                            // empty, so a list that is already shown stays visible after a network
                            // error.
                            updateNoWorkStreams();
                        }
                    });

                } else if (result instanceof CompositeKey) {
                    CompositeKey key = (CompositeKey) result;
                    String filter = key.getFilter();
                    if ("fetch_workstreams".equals(filter)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WBDialog dialog = new WBDialog(WorkStreamsActivity.this);
                                dialog.setTitle(R.string.app_name).setMessage(R.string.text_message_work_stream_fetch_error).setOnOkClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                updateNoWorkStreams();
                            }
                        });
                    } else if ("change_ws_order_request".equals(filter)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WBDialog dialog = new WBDialog(WorkStreamsActivity.this);
                                dialog.setTitle(R.string.app_name).setMessage(R.string.text_message_ws_change_order_error).setOnOkClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Same revert as in the network-error path, done here
                                        // before the dialog is dismissed.
                                        if (mListAdapter != null) {
                                            mListAdapter.changeItemPosition(mToPos, mFromPos);
                                            mListAdapter.notifyDataSetChanged();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        });
                    }
                }
                // Runs on every failure path at once; the dialogs are posted to the UI thread and
                // appear after this.
                hideProgressBar();
            }
        };
    }

    /**
     * Only ever hides the list; showing it again is left to updateListView.
     */
    final void updateNoWorkStreams() {
        if (mListAdapter == null || mListAdapter.getItemCount() == 0) {
            mDragListView.setVisibility(View.GONE);
            mEmptyListMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * method to update the list view with latest information from server
     * when requested and received from server
     */
    final void updateListView() {
        // Posted to the UI thread so that the views change there no matter which thread the
        // callback runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WorkStreamListModel workStreamListModel = mTeamWorkController.getWorkStreamListModel();
                if (workStreamListModel != null) {
                    // The team header is filled in even when the workstream list is empty.
                    updateTeamLayout(workStreamListModel);
                    ArrayList<WBBaseEntry> list = workStreamListModel.getWorkStreamList();
                    if (list != null && list.size() > 0) {
                        mEmptyListMessage.setVisibility(View.GONE);
                        mDragListView.setVisibility(View.VISIBLE);
                        List<Pair<Long, WBBaseEntry>> mItemArray = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // Post-increment: each entry takes the current counter value as its id
                            // and moves the counter on by one.
                            long id = sCreatedItems++;
                            WBBaseEntry entry = list.get(i);
                            mItemArray.add(new Pair<>(id, entry));
                        }
                        // A new layout manager and adapter are made on every load, so later drag
                        // positions refer to this new adapter.
                        mDragListView.setLayoutManager(new LinearLayoutManager(BrilaLorApplication.getContext()));
                        mListAdapter = new WorkStreamItemAdapter(mItemArray, WorkStreamsActivity.this);
                        mDragListView.setAdapter(mListAdapter, true);
                        mDragListView.setCanDragHorizontally(false);
                        mDragListView.setCustomDragItem(new MyDragItem(BrilaLorApplication.getContext()));
                    } else {
                        // An empty or missing list leaves the previous adapter in place; the empty
                        // message appears only if that adapter is also empty or null.
                        updateNoWorkStreams();
                    }
                }
            }
        });

    }

    /**
     * Team ids -1 and -2 get fixed labels; any other id shows the name from the server and stores
     * it for the overflow menu.
     */
    final void updateTeamLayout(WorkStreamListModel workStreamListModel) {
        mTeamLayout.setVisibility(View.VISIBLE);
        // show the name of the team according to the team Id
        if (mTeamId == -1) {
            mTeamName.setText("Personal");
        } else if (mTeamId == -2) {
            mTeamName.setText("Shared");
        } else {
            mTeamNameText = workStreamListModel.getTeamName();
            mTeamName.setText(workStreamListModel.getTeamName());
        }
        if (workStreamListModel.getWorkStreamCount() > 0) {
            mWSLayout.setVisibility(View.VISIBLE);
            mWSCount.setText(String.valueOf(workStreamListModel.getWorkStreamCount()));
        } else {
            // INVISIBLE rather than GONE, so the row keeps its space and the header layout does
            // not shift.
            mWSLayout.setVisibility(View.INVISIBLE);
        }
        mMemberCount.setText(String.valueOf(workStreamListModel.getTeamMemberCount()));
    }

    /**
     * An empty, missing or literal "null" extra gives team 0; otherwise the string is parsed, e.g.
     * "42" gives 42. With no intent the field keeps its default of 0.
     */
    private void fetchIntentContent() {
        if (getIntent() != null) {
            String modelId = getIntent().getStringExtra(KEY_TEAM_ID);
            if (TextUtils.isEmpty(modelId) || "null".equals(modelId)) {
                mTeamId = 0;
            } else {
                mTeamId = Integer.parseInt(modelId);
            }
        }
    }

    /**
     * Method to add tool bar to the activity.
     */
    private void setUpToolbar() {
        // The title text color is parsed from a hex string, which gives white.
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_workstreams));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Forced API request by the user to refresh the list
     */
    @Override
    public void onRefresh() {
        // The swipe spinner is cleared at once; while the request runs, the callback shows its own
        // progress bar.
        fetchWorkStreams(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onWorkStreamClick(WBBaseEntry entry) {
        // Every list entry is expected to be a TeamWorkStream.
        TeamWorkStream ws = (TeamWorkStream) entry;
        int viewPref = BrilaLorApplication.getApp().getWSViewPreferenceType();
        // Only team 0 counts as personal here, whatever label updateTeamLayout gave it.
        boolean isPersonal = (mTeamId == 0);
        // View preference 1 opens the board view with request code 118; any other value opens the
        // action item list with 104. Both codes trigger a refetch when they come back with a
        // success result.
        if (viewPref == 1) {
            Intent intent = new Intent(WorkStreamsActivity.this, BoardViewActivity.class);
            intent.putExtra("type_work_stream", ws.getObjectId());
            intent.putExtra("work_stream_name", ws.getName());
            intent.putExtra("launch_work_stream_ai_is_personal", isPersonal);
            intent.putExtra("from_index", getIndex());
            startActivityForResult(intent, 118);
        } else {
            Intent intent = new Intent(WorkStreamsActivity.this, ActionItemListActivity.class);
            intent.putExtra("launch_work_stream_ai_key", ws.getObjectId());
            intent.putExtra("launch_work_stream_ai_is_personal", isPersonal);
            intent.putExtra("launch_work_stream_name_key", ws.getName());
            intent.putExtra("from_index", getIndex());
            startActivityForResult(intent, 104);
        }
    }

    /**
     * The floating view shown during a drag is inflated from the same layout as a list row and
     * filled by copying from the row that was pressed.
     */
    static class MyDragItem extends DragItem {

        MyDragItem(Context context) {
            super(context, R.layout.team_workstream_list_item);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            WBTextView text1 = (WBTextView) clickedView.findViewById(R.id.work_stream_name);
            WBTextView redCount = (WBTextView) clickedView.findViewById(R.id.redCount);
            WBTextView lateTv = (WBTextView) clickedView.findViewById(R.id.lateCount);
            WBTextView doingTv = (WBTextView) clickedView.findViewById(R.id.doingCount);
            WBTextView paceTv = (WBTextView) clickedView.findViewById(R.id.pace);
            WBTextView priorityTv = (WBTextView) clickedView.findViewById(R.id.priority);
            WBTextView dateView = (WBTextView) clickedView.findViewById(R.id.date_view);
            ((WBTextView) dragView.findViewById(R.id.work_stream_name)).setText(text1.getText());
            ((WBTextView) dragView.findViewById(R.id.redCount)).setText(redCount.getText());
            ((WBTextView) dragView.findViewById(R.id.lateCount)).setText(lateTv.getText());
            ((WBTextView) dragView.findViewById(R.id.doingCount)).setText(doingTv.getText());
            ((WBTextView) dragView.findViewById(R.id.pace)).setText(paceTv.getText());
            ((WBTextView) dragView.findViewById(R.id.priority)).setText(priorityTv.getText());
            ((WBTextView) dragView.findViewById(R.id.date_view)).setText(dateView.getText());
            dragView.setForeground(clickedView.getResources().getDrawable(R.drawable.team_view_drag_foreground));
        }

        @Override
        public void onMeasureDragView(View clickedView, View dragView) {
            FrameLayout dragContainer = (FrameLayout) dragView.findViewById(R.id.item_layout);
            FrameLayout itemContainer = (FrameLayout) clickedView.findViewById(R.id.item_layout);
            int widthDiff = dragContainer.getPaddingLeft() - itemContainer.getPaddingLeft() + dragContainer.getPaddingRight() - itemContainer.getPaddingRight();
            int heightDiff = dragContainer.getPaddingTop() - itemContainer.getPaddingTop() + dragContainer.getPaddingBottom() - itemContainer.getPaddingBottom();

            int width = clickedView.getMeasuredWidth() + widthDiff;
            int height = clickedView.getMeasuredHeight() + heightDiff;
            dragView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

            // EXACTLY specs force the measured size to the computed width and height, whatever the
            // layout's own size rules are.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            dragView.measure(widthSpec, heightSpec);
        }
    }

}
