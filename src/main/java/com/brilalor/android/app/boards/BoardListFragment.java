/*
 * Shows the user's boards, teams and work streams in one RecyclerView whose groups can expand and
 * whose rows can be reordered by dragging. The list is loaded through a BoardsController, and
 * every request reports to one shared UICallback_Stub. That callback picks its action from the
 * CompositeKey filter: "board_list" fills the adapter, while the two reorder filters trigger a
 * fresh fetch from the server on success and show a dialog on failure. onViewCreated must build
 * the expand and drag managers before the first fetch, because populateViews wraps the adapter
 * with both of them. onDestroyView releases them again.
 */
package com.brilalor.android.app.boards;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.torvozo.corelibrary.view.SuperFragment;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.activity.ActionItemListActivity;
import com.brilalor.android.app.common.CustomSwipeToRefresh;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.teamwork.BoardViewActivity;
import com.brilalor.android.app.teamwork.TeamWorkController;
import com.brilalor.android.app.teamwork.WorkStreamsActivity;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the listener for pull-to-refresh, for group expand and collapse, and for the adapter's
 * click and drag callbacks, so the adapter reports every user action back here.
 */
public class BoardListFragment extends SuperFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerViewExpandableItemManager.OnGroupCollapseListener,
        RecyclerViewExpandableItemManager.OnGroupExpandListener,
        BoardListAdapter.BoardItemClickListener,
        BoardListAdapter.BoardItemDragListener{

    /**
     * Bundle key for the expand state; onSaveInstanceState writes it and onViewCreated reads it
     * back.
     */
    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";
    /**
     * Passed to the adapter so a dragged row stays inside its own group.
     */
    private static final boolean ALLOW_ITEMS_MOVE_ACROSS_SECTIONS = false;
    private CustomSwipeToRefresh mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * After populateViews runs, this holds the outermost adapter: the item adapter wrapped first
     * for expanding and then for dragging. onDestroyView releases this whole chain.
     */
    private RecyclerView.Adapter mWrappedAdapter;
    private RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
    private BoardListAdapter mItemAdapter;
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    private RecyclerView.Adapter mAdapter;
    /**
     * Obtained lazily in fetchBoardList and replaced in onBoardListItemDragged. The controller
     * keeps its key, params and callback between calls, so every request sets all three again
     * before makeRequest.
     */
    BoardsController mBoardsController;
    private TeamWorkController mTeamWorkController;
    /**
     * Created once on first use and then shared by the list, board-order and team-order requests.
     */
    private UICallback_Stub mUICallback;

    /**
     * Latest data read from the controller; getDataProvider wraps this object for the adapter.
     */
    BoardListGroup mBoardListGroup;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass builds the base view, and the list layout is added into its container;
        // the views looked up in onViewCreated come from that layout.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        addToContainer(R.layout.fragment_recycler_list_view);
        return v;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mSwipeRefreshLayout = (CustomSwipeToRefresh) v.findViewById(R.id.swipeRefreshLayout_listView);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getContext());


        // Restoring the saved state lets groups the user had expanded stay expanded after the
        // fragment is recreated.
        final Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;
        mRecyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
        mRecyclerViewExpandableItemManager.setOnGroupExpandListener(BoardListFragment.this);
        mRecyclerViewExpandableItemManager.setOnGroupCollapseListener(BoardListFragment.this);

        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        // Dragging starts only on a long press, so a plain touch-and-move still scrolls the list.
        mRecyclerViewDragDropManager.setInitiateOnMove(false);
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);

        // The first load passes false, while pull-to-refresh and the retries after reordering pass
        // true.
        fetchBoardList(false);
    }

    /**
     * Issues the list request with empty params and the "board_list" filter, which is the filter
     * operationCompleted matches to call populateBoardList. The key and params are set on every
     * call because a drag request may have left other values on the controller.
     */
    final void fetchBoardList(boolean loadFromServer) {
        if (mBoardsController == null) {
            mBoardsController = (BoardsController) WBDataFactory.getController(WBDataFactory.EntryType.BOARDS);
        }
        HashMap<String, Object> params = new HashMap<>();
        CompositeKey compositeKey = new CompositeKey("board_list", "board_list");
        mBoardsController.setParams(params);
        mBoardsController.setCompositeKey(compositeKey);
        if (mUICallback == null)
            getUICallbackStub();
        mBoardsController.setUICallBack(mUICallback);
        mBoardsController.makeRequest(loadFromServer);
    }

    /**
     * UICallback for network handling
     */
    private void getUICallbackStub() {
        mUICallback = new UICallback_Stub() {

            @Override
            public void operationStarted() {
                // Shows a progress bar the user cannot dismiss, with an empty message; every
                // completion or failure path hides it again.
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object keyCallback) {
                hideProgressBar();
                // Assumes the key is a CompositeKey and uses its filter to pick what to do after
                // success.
                CompositeKey compositeKey = (CompositeKey) keyCallback;
                String filter = compositeKey.getFilter();
                if ("board_list".equals(filter)) {
                    populateBoardList();
                } else if ("change_team_order_request"
                        .equals(filter)) {
                    // A team reorder succeeded, so the list is fetched from the server again to
                    // show the order the server now holds.
                    fetchBoardList(true);
                }else if ("sort_board_favorites"
                        .equals(filter)) {
                    // A board-favorites reorder succeeded, so the list is reloaded the same way.
                    fetchBoardList(true);
                }
            }

            @Override
            public void operationUnauthorized() {
                // A detached fragment has no activity to log out through, so the call is skipped.
                if (getActivity() != null)
                    ((WBSuperActivity) getActivity()).logoutUser();
            }

            @Override
            public void operationFailed(OperationError errorInfo, final Object keyCallback) {

                boolean isThisNetworkError = AppUtil.isThisNetworkError(errorInfo);
                // When the fragment is detached, no dialog is shown and this returns before the
                // final hideProgressBar call.
                if (getActivity() == null) {
                    return;
                }
                if (isThisNetworkError) {
                    // Any network error gets the same check-internet dialog, whatever the filter;
                    // it is posted to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayInternetErrorDialog(keyCallback);
                        }
                    });
                } else {
                    // Other errors are handled only for CompositeKey callbacks, with one dialog
                    // per filter; keys with an unknown filter show nothing.
                    if (keyCallback instanceof CompositeKey) {
                        CompositeKey compositeKey = (CompositeKey) keyCallback;
                        String filter = compositeKey.getFilter();
                        if ("board_list".equals(filter)) {
                            // This method posts its own dialog to the UI thread.
                            showFetchBoardListError();

                        }else if ("change_team_order_request"
                                .equals(filter)) {
                            // Dialogs are built inside runOnUiThread, in the same way
                            // populateBoardList posts its view updates.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WBDialog errorDialog = new WBDialog(getActivity());
                                    errorDialog.setTitle(R.string.app_name).setMessage(R.string.text_message_team_change_order_error)
                                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    errorDialog.show();
                                }
                            });
                        }else if ("sort_board_favorites"
                                .equals(filter)) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WBDialog errorDialog = new WBDialog(getActivity());
                                    errorDialog.setTitle(R.string.app_name).setMessage(R.string.text_message_board_change_order_error)
                                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    errorDialog.show();
                                }
                            });
                        }
                    }
                }
                // Reached on every path after the attached check, whether or not a dialog was
                // scheduled.
                hideProgressBar();
            }
        };
    }

    /**
     * Reads the controller's group on the UI thread. A null group leaves the current list as it
     * is, and nothing happens while the fragment is detached.
     */
    final void populateBoardList(){
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBoardListGroup = mBoardsController
                            .getBoardListGroup();
                    if (mBoardListGroup != null) {
                        setData(mBoardListGroup);
                        populateViews();
                    }
                }
            });
        }
    }

    /**
     * Builds and shows the dialog directly, so it relies on its caller, which is a UI-thread
     * Runnable, already being on the main thread.
     */
    final void displayInternetErrorDialog (final Object keyCallback){
        WBDialog errorDialog = new WBDialog(getActivity());
        errorDialog.setTitle(R.string.app_name)
                .setMessage(R.string.text_message_check_internet)
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        errorDialog.show();
    }

    /**
     * Calls getActivity() without a null check, so the fragment must be attached; the failure
     * callback checks this before it gets here.
     */
    final void showFetchBoardListError(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WBDialog errorDialog = new WBDialog(getActivity());
                errorDialog.setTitle(R.string.app_name)
                        .setMessage(R.string.error_fetch_board_list)
                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                errorDialog.show();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The manager is null after onDestroyView, so nothing is saved in that case.
        if (mRecyclerViewExpandableItemManager != null) {
            outState.putParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER, mRecyclerViewExpandableItemManager.getSavedState());
        }
    }

    @Override
    public void showFragmentData() {
    }

    @Override
    public void onTabSelected() {

    }


    /**
     * Releases the drag and expand managers first, then detaches the animator and adapter, then
     * releases the wrapper chain. Nulling mItemAdapter makes the next populateViews take its build
     * branch and attach a new chain to the new RecyclerView.
     */
    @Override
    public void onDestroyView() {
        if (mRecyclerViewDragDropManager != null) {
            mRecyclerViewDragDropManager.release();
            mRecyclerViewDragDropManager = null;
        }

        if (mRecyclerViewExpandableItemManager != null) {
            mRecyclerViewExpandableItemManager.release();
            mRecyclerViewExpandableItemManager = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
        mAdapter = null;
        mItemAdapter = null;
        mLayoutManager = null;

        super.onDestroyView();
    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        // Expands done in code do not scroll; only expands by the user do.
        if (fromUser) {
            adjustScrollPositionOnGroupExpanded(groupPosition);
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
    }

    /**
     * Scrolls so the expanded group and its children fit on screen, with 16dp of space above and
     * below. For example, at a density of 2.0 both margins come to 32 px, and list_item_height is
     * used as the height of each child.
     */
    private void adjustScrollPositionOnGroupExpanded(int groupPosition) {
        int childItemHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.list_item_height);
        int topMargin = (int) (getActivity().getResources().getDisplayMetrics().density * 16); // top-spacing: 16dp
        int bottomMargin = topMargin; // bottom-spacing: 16dp

        mRecyclerViewExpandableItemManager.scrollToGroup(groupPosition, childItemHeight, topMargin, bottomMargin);
    }



    /**
     * Returns true on API 21 (Lollipop) and above.
     */
    private boolean supportsViewElevation() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }


    /**
     * Each call builds a new provider around the current mBoardListGroup, so the adapter sees
     * whatever setData stored last.
     */
    public AbstractExpandableDataProvider getDataProvider() {
        return new BoardListDataProvider(mBoardListGroup);
    }

    public void setData (BoardListGroup boardListGroup){
        mBoardListGroup = boardListGroup;
    }

    /**
     * On the first call this builds the adapter chain and attaches both managers. Later calls only
     * swap in a new data provider and notify the adapter. Setting the layout manager, adapter and
     * animator depends on mRecyclerView still being set, so this runs only between onViewCreated
     * and onDestroyView.
     */
    public void populateViews() {

        if (mItemAdapter == null) {
            mItemAdapter = new BoardListAdapter(getDataProvider(), this,this);
            mAdapter = mItemAdapter;

            // The order matters: the expand wrapper goes on first and the drag wrapper on top of
            // it, and the RecyclerView gets the outermost one.
            mWrappedAdapter = mRecyclerViewExpandableItemManager.createWrappedAdapter(mItemAdapter);       // wrap for expanding
            mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(mWrappedAdapter);      // wrap for dragging
            // With drop checking turned off, the drag manager does not ask the adapter whether
            // each target position can accept the row.
            mRecyclerViewDragDropManager.setCheckCanDropEnabled(false);
            mItemAdapter.setAllowItemsMoveAcrossSections(ALLOW_ITEMS_MOVE_ACROSS_SECTIONS);

            final GeneralItemAnimator animator = new DraggableItemAnimator();
            animator.setSupportsChangeAnimations(false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
            mRecyclerView.setItemAnimator(animator);
            mRecyclerView.setHasFixedSize(false);

            // Both managers attach only after the wrapped adapter is set on the RecyclerView.
            mRecyclerViewDragDropManager.attachRecyclerView(mRecyclerView);
            mRecyclerViewExpandableItemManager.attachRecyclerView(mRecyclerView);
        } else {
            mItemAdapter.setDataProvider(getDataProvider());
            mItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Routes a click by comparing the row type with RowType ordinals. A visual board opens its
     * details, a team opens its work streams, and a work stream opens one of two screens depending
     * on the stored view preference. Each intent carries the host activity's index as
     * "from_index".
     */
    @Override
    public void onBoardListItemClick(WBBaseEntry object) {
        if (getActivity() != null) {
            if (object.getRowType() == WBBaseEntry.RowType.VISUAL_BOARD.ordinal()) {
                Intent mBoardDetailsIntent = new Intent(getActivity(), BoardDetailsActivity.class);
                mBoardDetailsIntent.putExtra("from_index",((WBSuperActivity)getActivity()).getIndex());
                mBoardDetailsIntent.putExtra("board_id",object.getObjectId());
                getActivity().startActivity(mBoardDetailsIntent);
            }else if (object.getRowType() == WBBaseEntry.RowType.BOARD_TEAM.ordinal()) {
                Intent teamWorkIntent = new Intent(getActivity(), WorkStreamsActivity.class);
                teamWorkIntent.putExtra("ws_model", ((BoardTeamModel)object).getObjectId());
                teamWorkIntent.putExtra("from_index",((WBSuperActivity)getActivity()).getIndex());
                startActivity(teamWorkIntent);
            }else if (object.getRowType() == WBBaseEntry.RowType.BOARD_WORKSTREAM.ordinal()) {
                BoardWSModel tempBoardWS = (BoardWSModel)object;
                int viewPrefTag = BrilaLorApplication.getApp().getWSViewPreferenceType();
                // The "is_personal" flag is true when the team id is empty or parses to 0. For
                // example, "" gives 0 and so true, while "42" gives false. A team id that is not
                // numeric makes Integer.parseInt throw NumberFormatException.
                boolean mIsTeamBoard = false;
                int mTeamID = 0;
                if (!TextUtils.isEmpty(tempBoardWS.getTeamID()))
                    mTeamID = Integer.parseInt(tempBoardWS.getTeamID());
                if (mTeamID==0)
                    mIsTeamBoard = true;
                // A preference of 1 opens the board view; any other value opens the action item
                // list. The request codes 118 and 104 tell their results apart.
                if(viewPrefTag == 1){
                    Intent ai_intent = new Intent(getActivity(), BoardViewActivity.class);
                    ai_intent.putExtra("type_work_stream", tempBoardWS.getObjectId());
                    ai_intent.putExtra("work_stream_name", tempBoardWS.getName());
                    ai_intent.putExtra("launch_work_stream_ai_is_personal", mIsTeamBoard);
                    ai_intent.putExtra("from_index",((WBSuperActivity)getActivity()).getIndex());
                    startActivityForResult(ai_intent, 118);
                } else {
                    Intent ai_intent = new Intent(getActivity(), ActionItemListActivity.class);
                    ai_intent.putExtra("launch_work_stream_ai_key", tempBoardWS.getObjectId());
                    ai_intent.putExtra("launch_work_stream_ai_is_personal", mIsTeamBoard);
                    ai_intent.putExtra("launch_work_stream_name_key", tempBoardWS.getName());
                    ai_intent.putExtra("from_index",((WBSuperActivity)getActivity()).getIndex());
                    startActivityForResult(ai_intent, 104);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // pull down refresh
        fetchBoardList(true);
        // The swipe spinner stops at once, and the request's own progress bar from
        // operationStarted shows the loading instead.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Sends the new favorites order as prefixed ids under the "sort_board_favorites" filter, so
     * that success re-fetches the list. For example, a work stream with id 7, then a visual board
     * with id 3, then a team gives ["workstream_7", "board_3"]; rows of any other type are
     * dropped.
     */
    @Override
    public void onBoardListItemDragged(ArrayList<WBBaseEntry> boardList) {
        // Replaces mBoardsController with the factory's instance; the later fetchBoardList resets
        // its key and params.
        mBoardsController = (BoardsController) WBDataFactory.getController(WBDataFactory.EntryType.BOARDS);
        CompositeKey compositeKey = new CompositeKey("board_list", "sort_board_favorites");
        mBoardsController.setCompositeKey(compositeKey);
        HashMap<String, Object> params = new HashMap<>();
        ArrayList<String> boardIds = new ArrayList<>();
        for (int k=0 ; k< boardList.size() ; k++){
            if (boardList.get(k).getRowType() == WBBaseEntry.RowType.BOARD_WORKSTREAM.ordinal()) {
                boardIds.add("workstream_"+boardList.get(k).getObjectId());
            }else if (boardList.get(k).getRowType() == WBBaseEntry.RowType.VISUAL_BOARD.ordinal()) {
                boardIds.add("board_"+boardList.get(k).getObjectId());
            }
        }
        params.put("fav_board_list",boardIds);
        mBoardsController.setParams(params);
        if (mUICallback == null)
            getUICallbackStub();
        mBoardsController.setUICallBack(mUICallback);
        mBoardsController.makeRequest(true);
    }

    /**
     * Sends the team ids without a prefix, in their dragged order, through the team-work
     * controller. It shares the same callback, which re-fetches the board list on success.
     */
    @Override
    public void onTeamListItemDragged(ArrayList<WBBaseEntry> teamList) {
        mTeamWorkController = (TeamWorkController)WBDataFactory.getController(WBDataFactory.EntryType.TEAM_WORK);
        CompositeKey mComKey = new CompositeKey("team_work", "change_team_order_request");
        mTeamWorkController.setCompositeKey(mComKey);
        HashMap<String, Object> params = new HashMap<>();
        ArrayList<String> teamIds = new ArrayList<>();
        for (int k=0 ; k< teamList.size() ; k++){
            teamIds.add(teamList.get(k).getObjectId());
        }
        params.put("team_list",teamIds);
        mTeamWorkController.setParams(params);
        if (mUICallback == null)
            getUICallbackStub();
        mTeamWorkController.setUICallBack(mUICallback);
        mTeamWorkController.makeRequest(true);
    }
}
