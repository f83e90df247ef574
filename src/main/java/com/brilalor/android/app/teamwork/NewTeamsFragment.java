/*
 * Shows the user's teams in a pull-to-refresh list whose rows can be dragged into a new order, and
 * offers an overflow popup for adding or inviting teams. Loading and reordering both go through
 * the TEAM_WORK controller taken from WBDataFactory. Each request sets a CompositeKey, its params
 * and one shared callback. The callback then acts on the key's filter string: a finished fetch
 * rebuilds the adapter, while a finished reorder starts a new fetch. A drag that ends at a new
 * position keeps both positions, so a failed save can put the row back, and results from the
 * launched team screens trigger a reload.
 */
package com.brilalor.android.app.teamwork;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.torvozo.corelibrary.view.SuperFragment;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.activity.AddTeamActivity;
import com.brilalor.android.app.activity.ViewTeamActivity;
import com.brilalor.android.app.common.CustomSwipeToRefresh;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.objectives.DividerItemDecoration;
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
 * Acts as its own refresh listener and as the adapter's click listener, so the adapter built in
 * updateListView sends row taps back to onTeamClick.
 */
public class NewTeamsFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener, TeamItemAdapter.TeamItemClickListener {
    WBTextView mEmptyListMessage;
    CustomSwipeToRefresh mSwipeRefreshLayout;
    DragListView mDragListView;
    TeamItemAdapter mListAdapter;
    UICallback_Stub mUiCallback_stub;
    /**
     * Static, so row ids keep growing across reloads and across instances in the same process, and
     * no id is handed out twice.
     */
    static int sCreatedItems = 0;
    /**
     * Reassigned from the factory before every request, and read again in updateListView to get
     * the fetched list.
     */
    TeamWorkController mTeamWorkController;
    private BrilaLorApplication application;
    private PopupTeamAction teamActionPopup;
    private DividerItemDecoration mItemDecoration;
    /**
     * Both positions are set only when a drag ends somewhere new; they are kept for undoing that
     * move if the save fails.
     */
    int mFromPos;
    int mToPos;

    /**
     * The super call returns the outer view and addToContainer inflates this screen's layout into
     * it, so the ids looked up later come from fragment_new_teams.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        addToContainer(R.layout.fragment_new_teams);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BrilaLorApplication.sendScreenTracker("Workstream");

        // Assumes an attached activity whose Application is BrilaLorApplication; the profile id
        // and email are turned into strings by concatenation, so a null email is sent as the text
        // "null".
        application = (BrilaLorApplication) getActivity().getApplication();
        Analytics.with(BrilaLorApplication.getContext()).track("A-Workstream-View",
                new Properties()
                        .putValue("UserId", "" + application.getProfile().getId())
                        .putValue("email", "" + application.getProfile().getEmail()));

        // Views must be bound before the first fetch, because the callback writes to the list and
        // to the empty message.
        initViews(view);
        fetchTeamWorkList(false);
    }

    private void initViews(View view) {
        mDragListView = (DragListView) view.findViewById(R.id.drag_list_view);
        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        // Pull-to-refresh is turned off while a row is being dragged, so a downward drag is not
        // read as a refresh gesture, and it is turned back on when the drag ends.
        mDragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
                mSwipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                mSwipeRefreshLayout.setEnabled(true);
                // A drop at the starting position sends no request, so tapping or holding a row
                // without moving it leaves the stored positions as they were.
                if (fromPosition != toPosition) {
                    mFromPos = fromPosition;
                    mToPos = toPosition;
                    changeTeamOrderRequest();
                }
            }
        });

        mEmptyListMessage = (WBTextView) view.findViewById(R.id.emptyListMessage);
        mSwipeRefreshLayout = (CustomSwipeToRefresh) view.findViewById(R.id.swipeRefreshLayout_listView);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initOverflowMenu(view);
    }

    /**
     * Sends the whole list as object ids in the adapter's current order, read after the drag ends,
     * not as a single move; for rows A, B, C with C dropped at the top, team_list becomes [C, A,
     * B].
     */
    final void changeTeamOrderRequest() {
        mTeamWorkController = (TeamWorkController) WBDataFactory
                .getController(WBDataFactory.EntryType.TEAM_WORK);
        CompositeKey key = new CompositeKey("team_work", "change_team_order_request");
        mTeamWorkController.setCompositeKey(key);
        HashMap<String, Object> mTeamWorkParams = new HashMap<>();
        List<Pair<Long, WBBaseEntry>> listItems = mListAdapter.getItemList();
        ArrayList<String> arrList = new ArrayList<>();
        for (int i = 0; i < listItems.size(); i++) {
            WBBaseEntry task = listItems.get(i).second;
            arrList.add(task.getObjectId());
        }

        mTeamWorkParams.put("team_list", arrList);
        mTeamWorkController.setParams(mTeamWorkParams);
        // The callback is created once and reused by both kinds of request, so its key check is
        // the only thing that tells them apart.
        if (mUiCallback_stub == null) {
            mUiCallback_stub = getUICallbackStub();
        }

        mTeamWorkController.setUICallBack(mUiCallback_stub);
        mTeamWorkController.makeRequest(true);
    }

    private void initOverflowMenu(View view) {
         teamActionPopup = new PopupTeamAction(getActivity());

        PopupTeamActionItem addTeam = new PopupTeamActionItem("Add Team");
        PopupTeamActionItem inviteTeam = new PopupTeamActionItem("Invite Team");

        teamActionPopup.addActionItem(addTeam);
        teamActionPopup.addActionItem(inviteTeam);

        teamActionPopup.setOnActionItemClickListener(new PopupTeamAction.OnActionItemClickListener() {
            public void onItemClick(int position) {
                // Positions follow the order in which the items were added: 0 opens
                // AddTeamActivity with request code 107, and 1 opens InviteActivity with request
                // code 119, both of which onActivityResult handles.
                switch (position) {
                    case 0:
                        Intent selectTeamIntent = new Intent(getActivity(), AddTeamActivity.class);
                        // The cast needs the host activity to be a WBSuperActivity, or opening
                        // either screen throws ClassCastException.
                        selectTeamIntent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                        startActivityForResult(selectTeamIntent, 107);
                        break;
                    case 1:
                        Intent inviteIntent = new Intent(getActivity(), InviteActivity.class);
                        inviteIntent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                        startActivityForResult(inviteIntent,
                                119);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Posts the request to the UI thread, so it must be called while the fragment is attached,
     * because getActivity() is dereferenced straight away. The refresh flag is passed through to
     * makeRequest unchanged: the first load passes false, and later reloads pass true.
     */
    final void fetchTeamWorkList(final boolean refresh) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTeamWorkController = (TeamWorkController) WBDataFactory.getController(WBDataFactory.EntryType.TEAM_WORK);
                CompositeKey key = new CompositeKey("team_work", "fetch_team_worklist");
                mTeamWorkController.setCompositeKey(key);
                // An empty map is sent on purpose, since the fetch needs no parameters.
                HashMap<String, Object> mTeamWorkParams = new HashMap<String, Object>();
                mTeamWorkController.setParams(mTeamWorkParams);
                if (mUiCallback_stub == null) {
                    mUiCallback_stub = getUICallbackStub();
                }

                mTeamWorkController.setUICallBack(mUiCallback_stub);
                mTeamWorkController.makeRequest(refresh);
            }
        });
    }

    /**
     * Each new instance shows a progress bar that cannot be cancelled when work starts and hides
     * it when work ends. Every later step checks getActivity(), because the reply can come after
     * the fragment is detached.
     */
    final UICallback_Stub getUICallbackStub() {
        return new UICallback_Stub() {
            @Override
            public void operationStarted() {
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object key) {
                hideProgressBar();
                if (getActivity() == null) {
                    return;
                }
                // The filter is compared with the second string each request passed to its
                // CompositeKey, so a changed string in one place stops that reply being handled.
                String id = ((CompositeKey) key).getFilter();
                if ("fetch_team_worklist".equals(id)) {
                    updateListView();
                } else if ("change_team_order_request".equals(id)) {
                    // A saved order is not applied locally; a fresh fetch rebuilds the list from
                    // the server's reply, which also gives new row ids.
                    fetchTeamWorkList(true);
                }
            }

            @Override
            public void operationUnauthorized() {
                if (getActivity() != null) {
                    ((WBSuperActivity) getActivity()).logoutUser();
                }
            }

            @Override
            public void operationFailed(final OperationError message, final Object key) {

                // The progress bar is still hidden when detached, but no dialog is built, since
                // that would need a context.
                if (getActivity() == null) {
                    hideProgressBar();
                    return;
                }
                // Network errors get one shared message for both requests. Any other failure is
                // handled only when the key is a CompositeKey, and its filter picks the dialog
                // text.
                if (AppUtil.isThisNetworkError(message)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBDialog dialog = new WBDialog(getActivity());
                            dialog.setTitle(R.string.app_name).setMessage(R.string.text_message_check_internet)
                                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            arg0.dismiss();
                                            // The dialog is dismissed first, and only a failed
                                            // reorder then undoes its move; a failed fetch just
                                            // closes.
                                            if (key != null && key instanceof CompositeKey) {
                                                String id = ((CompositeKey) key).getFilter();
                                                if ("change_team_order_request".equals(id)) {
                                                    // undo the drag that could not be saved
                                                    if (mListAdapter != null) {
                                                        // The stored positions are passed in reverse, so a
                                                        // row dragged from 0 to 2 is asked to move from 2
                                                        // back to 0 before the list redraws.
                                                        mListAdapter.changeItemPosition(mToPos, mFromPos);
                                                        mListAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            }
                                        }
                                    });

                            dialog.show();
                            // Runs as soon as the dialog shows, not when it is closed; with no
                            // adapter or an empty one, it swaps the list for the empty message.
                            updateNoTeamwork();
                        }
                    });

                } else if (key instanceof CompositeKey) {
                    String id = ((CompositeKey) key).getFilter();
                    if ("fetch_team_worklist".equals(id)) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WBDialog dialog = new WBDialog(getActivity());
                                dialog.setTitle(R.string.app_name).setMessage(R.string.text_message_team_fetch_error)
                                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                arg0.dismiss();
                                            }
                                        });

                                dialog.show();
                                // A failed fetch with nothing loaded leaves the empty message on
                                // screen instead of a blank list.
                                updateNoTeamwork();
                            }
                        });

                    } else if ("change_team_order_request".equals(id)) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WBDialog dialog = new WBDialog(getActivity());
                                dialog.setTitle(R.string.app_name).setMessage(R.string.text_message_team_change_order_error)
                                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                // undo the drag that could not be saved
                                                if (mListAdapter != null) {
                                                    mListAdapter.changeItemPosition(mToPos, mFromPos);
                                                    mListAdapter.notifyDataSetChanged();
                                                }
                                                arg0.dismiss();
                                            }
                                        });

                                dialog.show();
                            }
                        });
                    }
                }
                // Reached on every attached path, straight after the dialog work has been posted
                // to the UI thread, so the bar may go away before the dialog appears.
                hideProgressBar();
            }
        };
    }

    @Override
    public void showFragmentData() {
    }

    @Override
    public void onTabSelected() {
    }

    /**
     * Only hides the list; showing it again happens in updateListView when data arrives.
     */
    final void updateNoTeamwork() {
        if (mListAdapter == null || mListAdapter.getItemCount() == 0) {
            mDragListView.setVisibility(View.GONE);
            mEmptyListMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each non-empty result builds a new adapter with fresh ids, so any earlier drag state is
     * discarded. An empty or null result drops the old adapter and shows the empty message.
     */
    final void updateListView() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads whatever the controller holds after the fetch; a null list and an
                    // empty list are treated the same.
                    List<WBBaseEntry> list = mTeamWorkController.getTeamsWorkStreamList();
                    if (list != null && list.size() > 0) {
                        mEmptyListMessage.setVisibility(View.GONE);
                        mDragListView.setVisibility(View.VISIBLE);

                        ArrayList<Pair<Long, WBBaseEntry>> mItemArray = new ArrayList<>();

                        for (int i = 0; i < list.size(); i++) {
                            // Ids go on from the static counter: a first load of three teams gets
                            // 0, 1, 2, and a reload of three gets 3, 4, 5.
                            long id = sCreatedItems++;
                            WBBaseEntry item = list.get(i);
                            mItemArray.add(new Pair<>(id, item));
                        }

                        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                        mDragListView.setLayoutManager(layoutManager);
                        // The old divider is removed before the new one is added, so repeated
                        // reloads do not stack dividers between rows.
                        if (mItemDecoration != null) {
                            mDragListView.getRecyclerView().removeItemDecoration(mItemDecoration);
                        }
                        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, ContextCompat.getDrawable(getActivity(), R.drawable.list_divider_smaller));
                        mDragListView.getRecyclerView().addItemDecoration(itemDecoration);
                        mItemDecoration = itemDecoration;
                        // The new adapter replaces any earlier one, and changeTeamOrderRequest and
                        // the undo steps later read its item order.
                        mListAdapter = new TeamItemAdapter(mItemArray, NewTeamsFragment.this);
                        mDragListView.setAdapter(mListAdapter, true);
                        mDragListView.setCanDragHorizontally(false);

                        // Sets the floating view drawn while a row is dragged; MyDragItem fills
                        // and sizes it from the pressed row.
                        mDragListView.setCustomDragItem(new MyDragItem(getContext()));
                    }else{
                        mListAdapter = null;
                        updateNoTeamwork();
                    }
                }
            });
        }
    }

    /**
     * Builds its view from team_list_item, so every id looked up below must exist in that layout
     * and in the row layout of the drag list.
     */
    private static class MyDragItem extends DragItem {

        MyDragItem(Context context) {
            super(context, R.layout.team_list_item);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            WBTextView clickedTeamName = (WBTextView) clickedView.findViewById(R.id.team_name);
            WBTextView clickedMemberCount = (WBTextView) clickedView.findViewById(R.id.member_count);
            WBTextView clickedId = (WBTextView) clickedView.findViewById(R.id.ws_count);
            LinearLayout clickedWsLayout = (LinearLayout) clickedView.findViewById(R.id.wsLayout);

            WBTextView dragTeamName = (WBTextView) dragView.findViewById(R.id.team_name);
            dragTeamName.setText(clickedTeamName.getText());
            WBTextView dragMemberCount = (WBTextView) dragView.findViewById(R.id.member_count);
            dragMemberCount.setText(clickedMemberCount.getText());
            WBTextView dragId = (WBTextView) dragView.findViewById(R.id.ws_count);
            dragId.setText(clickedId.getText());
            LinearLayout dragWSlay = (LinearLayout) dragView.findViewById(R.id.wsLayout);
            dragWSlay.setVisibility(clickedWsLayout.getVisibility());
            dragView.setForeground(clickedView.getResources().getDrawable(R.drawable.team_view_drag_foreground));

        }

        @Override
        public void onMeasureDragView(View clickedView, View dragView) {
            FrameLayout dragItemView = (FrameLayout) dragView.findViewById(R.id.item_layout);
            FrameLayout clickedItemView = (FrameLayout) clickedView.findViewById(R.id.item_layout);

            int dw = dragItemView.getPaddingLeft() - clickedItemView.getPaddingLeft() + dragItemView.getPaddingRight() - clickedItemView.getPaddingRight();
            int dh = dragItemView.getPaddingTop() - clickedItemView.getPaddingTop() + dragItemView.getPaddingBottom() - clickedItemView.getPaddingBottom();

            int width = clickedView.getMeasuredWidth() + dw;
            int height = clickedView.getMeasuredHeight() + dh;

            // Layout params and an exact measure are both set, so the view keeps this size
            // whatever its parent would give it.
            dragView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

            dragView.measure(widthSpec, heightSpec);
        }
    }

    @Override
    public void onRefresh() {
        fetchTeamWorkList(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // reload the list when a team screen reports a change
        if (requestCode == 107
                || requestCode == 119
                || requestCode == 120
                || requestCode == 113) {

            // Only these result codes cause a reload; any other result, such as a cancel, leaves
            // the list as it is.
            if (resultCode == Activity.RESULT_OK
                    || resultCode == 207
                    || resultCode == 205
                    || resultCode == 203
                    || resultCode == 204) {
                fetchTeamWorkList(true);
            }
        }
    }

    @Override
    public void onTeamClick(WBBaseEntry model) {
        TeamWorkListModel teamModel = (TeamWorkListModel) model;
        Intent intent = new Intent(getActivity(), ViewTeamActivity.class);
        // The team opens as managed when the profile id, as a string, equals the owner field or
        // the user is a co-manager; profile id 42 with owner "42" gives true.
        if(String.valueOf(BrilaLorApplication.getApp().getProfile().getId()).equals(teamModel.getOwner()) || teamModel.isCoManager()){intent.putExtra("launch_managed_team", true);}else{intent.putExtra("launch_managed_team", false);}
        intent.putExtra("launch_managed_team_admin", teamModel.isAdmin());
        // The object id must be a decimal int string, or parseInt throws NumberFormatException
        // before the screen opens.
        intent.putExtra("team_id", Integer.parseInt(model.getObjectId()));

        intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
        startActivityForResult(intent, 113);
    }
    public void displayPopMenu() {
        // The popup is null until initViews has run, and showing it needs the host activity to be
        // a TeamsActivity to supply the toolbar anchor.
        if(teamActionPopup!=null) {
            teamActionPopup.show(((TeamsActivity) getActivity()).getToolbar());
        }
    }
}
