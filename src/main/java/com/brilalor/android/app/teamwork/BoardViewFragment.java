/*
 * Runs a drag-and-drop board of action items for one team workstream, with one column per
 * server-side column. Every server call goes through one lazily created BoardViewController: a
 * request method fills the controller's params and a CompositeKey, attaches the single shared
 * UICallback, and calls makeRequest. The callback dispatches on the key's filter. Most successes
 * refetch the whole board with "ai_board", which rebuilds the columns and the toolbar menu.
 * Failures show a dialog and may undo the local change: a dragged card is moved back, or a pending
 * checkbox filter is flipped back. Column editors open one at a time, and displayColumnText closes
 * whichever is open.
 */
package com.brilalor.android.app.teamwork;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.torvozo.corelibrary.view.SuperFragment;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.actionitem.ActionItemDetailsActivity;
import com.brilalor.android.app.activity.ActionItemListActivity;
import com.brilalor.android.app.common.CustomSwipeToRefresh;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.model.StateType;
import com.brilalor.android.app.popup.PopupTeamActionItem;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBEditText;
import com.brilalor.android.app.widgets.WBTextView;
import com.woxthebox.draglistview.BoardView;
import com.woxthebox.draglistview.DragItem;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment that hosts the board and also acts as listener for pull-to-refresh, card taps, the
 * done-items editor in the toolbar popup, and the board's add-column "plus" view.
 */
public class BoardViewFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener, ItemAdapter.ActionItemClickListener, PopupBoardAction.OnDoneEditorActionListener, BoardView.AddColumnClickListener {


    /**
     * Drop position from the last drag, stored by onItemDragEnded. revertChangeAiColumn moves the
     * card from (mToColumn, mToRow) back to (mFromColumn, mFromRow), and a failed sort uses the
     * rows to restore the list order.
     */
    int mToRow;
    int mToColumn;
    int mFromRow;
    int mFromColumn;
    /**
     * Index of the column whose overflow menu was last used. A successful "delete_column" removes
     * the BoardView column at this index.
     */
    int mCurrentColumn;
    /**
     * Number of columns this fragment has added to the BoardView. addColumns removes exactly this
     * many from index 0 before rebuilding, and a delete success lowers it and shows the
     * empty-board layout when it reaches 0.
     */
    int mColumns;
    /**
     * Column to scroll back to after the next rebuild. -2 means none, and addColumns resets it to
     * -2 once it has scrolled.
     */
    int mPreviousCurrentColumn = -2;
    /**
     * Layout shown instead of the board when the model has no columns. It holds the editor for
     * naming the first column.
     */
    View mNewColumnLayout;
    /**
     * Editor in the header of a not-yet-saved column. It is non-null only while that header
     * exists, and addColumns clears it on every rebuild.
     */
    WBEditText mNewColumnEditText;
    /**
     * The column-title editor and the title text it temporarily replaces. Both are null unless a
     * rename is in progress.
     */
    WBEditText mColumnTitleEditText = null;
    WBTextView mColumnTitleText = null;
    /**
     * Views of the "add action item" row in the header that was opened last. All three are null
     * when no add-item editor is open.
     */
    RelativeLayout mAddAiImageLayout;
    WBEditText mAddAIEditText;
    LinearLayout mAddAiLayout;
    /**
     * Shared request controller, created on first use by whichever request method runs first.
     */
    BoardViewController mBoardViewController;
    /**
     * Toolbar popup with the board filters. It is rebuilt after each successful "ai_board" load,
     * so it stays null until the first load succeeds.
     */
    PopupBoardAction mBoardActionPopup;
    /**
     * Done-items value as a number. It is taken from the model when the menu is built, and
     * replaced with the sent value only after a "board_filters" request succeeds.
     */
    int mDoneItems;
    /**
     * Filter flags held as "1" or "0" strings. Both are sent with every "board_filters" request.
     */
    String mHideSubActions;
    String mHighlightMyItems;
    /**
     * Checkbox item and its CheckBox whose toggle is waiting on a "board_filters" request. A
     * failure flips them back, and a success clears the item.
     */
    private PopupBoardActionItem mPendingFilterItem;
    private CheckBox mPendingFilterCheckBox;
    /**
     * Counter shared by all instances that gives every card pair a distinct stable id. It is never
     * reset, so ids keep increasing across reloads.
     */
    private static int sCreatedItems;
    /**
     * Workstream id from the arguments, sent as "team_work_id" with most requests.
     */
    String mWorkstreamType;
    CustomSwipeToRefresh mSwipeToRefreshLayout;
    /**
     * Single callback reused by every request. getUICallbackStub creates it the first time a
     * request needs it.
     */
    private UICallback mUICallback;
    BoardView mBoardView;
    View mRootView;
    Boolean mIsPersonal;
    boolean mActionItemCreateOrUpdate = false;
    private WBTextView mEmptyListMessage;
    /**
     * Card picked up at drag start. Its owner and object id are used when it is dropped in another
     * column.
     */
    ActionItemModel mActionItemModel = null;
    /**
     * Board model fetched from the controller. It supplies role flags, board type and columns, and
     * is refreshed whenever the menu or columns are rebuilt.
     */
    BoardViewModel model = null;

    /**
     * Left empty, so this fragment shows nothing extra when the host asks for its data.
     */
    @Override
    public void showFragmentData() {

    }

    @Override
    public void onTabSelected() {
    }

    /**
     * Inflates the base layout, adds the board layout into it, and reads the workstream id and
     * personal flag written by newInstance. The keys must match those used there.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        addToContainer(R.layout.fragment_board_view);

        Bundle intent = getArguments();
        if (intent != null) {
            mWorkstreamType = intent.getString("type_work_stream");
            mIsPersonal = intent.getBoolean("launch_work_stream_ai_is_personal");
        }
        initViews();
        return mRootView;
    }

    /**
     * Looks up the views and configures BoardView snapping and the custom drag view, then installs
     * the listener that turns drops into requests. Snapping is turned off in landscape.
     */
    private void initViews() {
        mSwipeToRefreshLayout = (CustomSwipeToRefresh) mRootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeToRefreshLayout.setOnRefreshListener(this);
        mNewColumnLayout = mRootView.findViewById(R.id.new_column_layout);
        mBoardView = (BoardView) mRootView.findViewById(R.id.boardView);
        mEmptyListMessage = (WBTextView) mRootView.findViewById(R.id.emptyListMessage);
        mBoardView.setSnapToColumnsWhenScrolling(true);
        mBoardView.setSnapToColumnWhenDragging(true);
        mBoardView.setSnapDragItemToTouch(true);
        mBoardView.setCustomDragItem(new MyDragItem(getActivity()));
        mBoardView.setSnapToColumnInLandscape(false);
        mBoardView.setColumnSnapPosition(BoardView.ColumnSnapPosition.CENTER);
        mBoardView.setBoardListener(new BoardView.BoardListener() {
            // Pull-to-refresh is disabled for the length of the drag so a vertical drag is not
            // taken as a refresh. The dragged card's model is taken from that column's adapter at
            // the pickup row.
            @Override
            public void onItemDragStarted(int column, int row) {
                mSwipeToRefreshLayout.setEnabled(false);
                ItemAdapter itemAdapter = (ItemAdapter) mBoardView.getRecyclerView(column).getAdapter();
                mActionItemModel = itemAdapter.getItemAtPosition(row);
            }

            // All four drop coordinates are saved first, because a later failure or permission
            // refusal moves the card back using these fields.
            @Override
            public void onItemDragEnded(int fromColumn, int fromRow, int toColumn, int toRow) {
                mSwipeToRefreshLayout.setEnabled(true);
                mToColumn = toColumn;
                mFromColumn = fromColumn;
                mToRow = toRow;
                mFromRow = fromRow;
                if (fromColumn != toColumn) {
                    // Moving a card to another column is allowed for managers, co-managers and
                    // team admins (flag == 1), or when the card's owner string equals the
                    // signed-in profile id. Anyone else gets a dialog that moves the card back.
                    int profileId = ((BrilaLorApplication) getActivity().getApplication()).getProfile().getId();
                    if (model.getManager() == 1 || model.getCoManager() == 1 || model.getTeamAdmin() == 1
                            || (mActionItemModel != null && !TextUtils.isEmpty(mActionItemModel.getOwner()) &&
                            mActionItemModel.getOwner().equals(String.valueOf(profileId)))) {
                        // Each header view's tag is read as its column's id. When either header is
                        // missing, no request is sent.
                        if (mBoardView.getHeaderView(fromColumn) != null && mBoardView.getHeaderView(toColumn) != null) {
                            String previousColumnId = (String) mBoardView.getHeaderView(fromColumn).getTag();
                            String currentColumnId = (String) mBoardView.getHeaderView(toColumn).getTag();
                            changeColumnRequest(previousColumnId, currentColumnId, mActionItemModel.getObjectId());
                        }
                    } else {
                        displayPermissionMessage();
                    }
                } else {
                    // A drop in the same column at a new row becomes a sort request. Dropping back
                    // on the same row moves the card to where it already is.
                    if (fromRow != toRow) {
                        if (mBoardView.getHeaderView(fromColumn) != null && mBoardView.getHeaderView(toColumn) != null) {
                            String currentColumnId = (String) mBoardView.getHeaderView(fromColumn).getTag();
                            ArrayList<WBBaseEntry> actionItemList;
                            ArrayList<WBBaseEntry> columnItems = model.getColumnList();
                            int currColumn = fromColumn;
                            // The column model is picked by the dragged card's column and
                            // bounds-checked against the model's column list, so an out-of-range
                            // index sends nothing.
                            if (columnItems != null && columnItems.size()>0 && currColumn< columnItems.size()) {
                                // ColumnModel cast: the model's column list is expected to hold
                                // ColumnModel entries in board order.
                                ColumnModel columnModel = (ColumnModel) columnItems.get(currColumn);
                                if (columnModel != null) {
                                    if (columnModel.getAIList() != null) {
                                        actionItemList = columnModel.getAIList();
                                        sortColumnRequest(currentColumnId, actionItemList, fromRow, toRow);
                                    }
                                }
                            }
                        }
                    } else {
                        revertChangeAiColumn();
                    }
                }
            }

            @Override
            public void onItemChangedColumn(int oldColumn, int newColumn) {

            }

            @Override
            public void onItemChangedPosition(int oldColumn, int oldRow, int newColumn, int newRow) {

            }
        });

    }

    /**
     * Shows a permission dialog on the UI thread. Its OK button moves the dragged card back to
     * where it came from.
     */
    void displayPermissionMessage() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WBDialog dialog = new WBDialog(getActivity());
                dialog.setTitle(R.string.app_name).setMessage(R.string.error_ai_owner_permission).setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        revertChangeAiColumn();
                    }
                });
                dialog.show();
            }
        });
    }


    /**
     * Sends the new card order of one column. The list is reordered in place: the card at fromRow
     * is removed and reinserted at toRow. For example, with [A,B,C], fromRow 0 and toRow 2, the
     * list becomes [B,C,A]. That same list object goes into params as "id_list".
     */
    void sortColumnRequest(String columnId, ArrayList<WBBaseEntry> actionItemList, int fromRow, int toRow) {
        if (mBoardViewController == null) {
            mBoardViewController = (BoardViewController) WBDataFactory.getController(WBDataFactory.EntryType.BOARD_VIEW);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("column_id", columnId);
        params.put("team_work_id", mWorkstreamType);
        WBBaseEntry baseEntry = actionItemList.get(fromRow);
        // Removing before inserting matters, because toRow refers to the list after the card has
        // been taken out, which is how BoardView reports the final row.
        actionItemList.remove(fromRow);
        actionItemList.add(toRow, baseEntry);
        params.put("id_list", actionItemList);
        CompositeKey compositeKey = new CompositeKey("board_view", "sort_column");
        mBoardViewController.setParams(params);
        mBoardViewController.setCompositeKey(compositeKey);
        if (mUICallback == null) {
            getUICallbackStub();
        }
        mBoardViewController.setUICallBack(mUICallback);
        mBoardViewController.makeRequest(true);
    }

    /**
     * Asks the server to move one card between columns, sending the old and new column ids. A
     * success refetches the board, and a failure moves the card back.
     */
    void changeColumnRequest(String previousColumnId, String currentColumnId, String actionItemId) {
        if (mBoardViewController == null) {
            mBoardViewController = (BoardViewController) WBDataFactory.getController(WBDataFactory.EntryType.BOARD_VIEW);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("act_id", actionItemId);
        params.put("column_id", previousColumnId);
        params.put("new_column_id", currentColumnId);
        params.put("team_work_id", mWorkstreamType);
        CompositeKey compositeKey = new CompositeKey("board_view", "change_column");
        mBoardViewController.setParams(params);
        mBoardViewController.setCompositeKey(compositeKey);
        if (mUICallback == null) {
            getUICallbackStub();
        }
        mBoardViewController.setUICallBack(mUICallback);
        mBoardViewController.makeRequest(true);
    }

    /**
     * Walks the whole view tree. Every non-EditText view gets a touch listener that closes any
     * open title or add-item editor. The listener returns false, so the touch still reaches the
     * view's own handling. EditTexts get a focus listener that does nothing.
     */
    public void setupUI(View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    displayColumnText(false);
                    return false;
                }
            });
        } else {
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Recursion covers nested containers, so views at every depth get a listener.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Rebuilds the toolbar popup on the UI thread from the controller's current model. It builds
     * two checkbox filters, an editable done-items count and a "List View" entry. When no
     * controller exists yet, the popup stays empty.
     */
    void setUpOverFlowMenu() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBoardActionPopup = new PopupBoardAction(getActivity());
                if (mBoardViewController != null) {
                    model = mBoardViewController.getBoardViewModel();
                    PopupBoardActionItem item = new PopupBoardActionItem("Hide Subactions");
                    // Model flags are compared to "1", so any other value, including "0", leaves
                    // the box unchecked and stores "0".
                    if (model.getSubActions().equals("1")) {
                        mHideSubActions = "1";
                        item.setChecked(true);
                    } else {
                        mHideSubActions = "0";
                        item.setChecked(false);
                    }
                    item.setViewType(PopupBoardActionItem.VIEW_TYPE.CHECKBOX.ordinal());

                    PopupBoardActionItem item2 = new PopupBoardActionItem("Highlight my items");
                    if (model.getHighlightedMyItems().equals("1")) {
                        mHighlightMyItems = "1";
                        item2.setChecked(true);
                    } else {
                        mHighlightMyItems = "0";
                        item2.setChecked(false);
                    }
                    item2.setViewType(PopupBoardActionItem.VIEW_TYPE.CHECKBOX.ordinal());

                    // An empty done-items value counts as 0. A non-numeric value makes
                    // Integer.parseInt throw.
                    if (TextUtils.isEmpty(model.getDoneItems())) {
                        mDoneItems = 0;
                    } else {
                        mDoneItems = Integer.parseInt(model.getDoneItems());
                    }
                    // The edit item's title carries the current number as text. The popup's editor
                    // shows it and reports edits through onDoneItemClick.
                    PopupBoardActionItem item3 = new PopupBoardActionItem("" + mDoneItems);
                    item3.setViewType(PopupBoardActionItem.VIEW_TYPE.EDIT.ordinal());

                    PopupBoardActionItem item4 = new PopupBoardActionItem("List View");
                    item4.setViewType(PopupBoardActionItem.VIEW_TYPE.NORMAL.ordinal());

                    mBoardActionPopup.addActionItem(item);
                    mBoardActionPopup.addActionItem(item2);
                    mBoardActionPopup.addActionItem(item3);
                    mBoardActionPopup.addActionItem(item4);
                    mBoardActionPopup.setOnDoneEditorActionListener(BoardViewFragment.this);
                    mBoardActionPopup.setOnActionItemClickListener(new PopupBoardAction.OnActionItemClickListener() {
                        @Override
                        public void onItemClick(int pos, View view, boolean isChecked) {
                            PopupBoardActionItem actionItem = (PopupBoardActionItem) view.getTag();
                            String title = mBoardActionPopup.getChildTitleAtPos(pos);
                            // Checkbox rows toggle the item's own checked state and the matching
                            // flag field, then send all filters. Offline, nothing is toggled and
                            // the CheckBox is reset to the unchanged item state.
                            if (actionItem.getViewType() == PopupBoardActionItem.VIEW_TYPE.CHECKBOX.ordinal()) {
                                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                                if (WBUtils.isInternetConnected()) {
                                    if (actionItem.isChecked()) {
                                        actionItem.setChecked(false);
                                    } else {
                                        actionItem.setChecked(true);
                                    }
                                    if (title.equalsIgnoreCase("Hide Subactions")) {
                                        if (actionItem.isChecked()) {
                                            mHideSubActions = "1";
                                        } else {
                                            mHideSubActions = "0";
                                        }
                                    } else if (title.equals("Highlight my items")) {
                                        if (actionItem.isChecked()) {
                                            mHighlightMyItems = "1";
                                        } else {
                                            mHighlightMyItems = "0";
                                        }
                                    }
                                    // The CheckBox is written with its listener detached, so
                                    // setChecked does not fire the listener again. The listener is
                                    // then restored from the box's tag, where the popup keeps it.
                                    if (!isChecked) {
                                        checkBox.setOnCheckedChangeListener(null);
                                        if (actionItem.isChecked()) {
                                            checkBox.setChecked(true);
                                        } else {
                                            checkBox.setChecked(false);
                                        }
                                        checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) checkBox.getTag());
                                    }
                                    // The item and its CheckBox are remembered so
                                    // revertPendingFilterItem can undo this toggle if the request
                                    // fails.
                                    mPendingFilterItem = actionItem;
                                    mPendingFilterCheckBox = checkBox;
                                    sendBoardFilterRequest(mDoneItems);
                                } else {
                                    if (isChecked) {
                                        checkBox.setOnCheckedChangeListener(null);
                                        if (actionItem.isChecked()) {
                                            checkBox.setChecked(true);
                                        } else {
                                            checkBox.setChecked(false);
                                        }
                                        checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) checkBox.getTag());
                                    }
                                    displayInternetErrorDialog(null);
                                }
                            } else if (actionItem.getViewType() == PopupBoardActionItem.VIEW_TYPE.EDIT.ordinal()) {
                                AppUtil.hideKeyboard(mBoardView);
                                AppUtil.hideKeyboard(mBoardView);
                            } else if (actionItem.getViewType() == PopupBoardActionItem.VIEW_TYPE.NORMAL.ordinal()) {
                                // "List View" opens the list screen with the same workstream,
                                // personal flag and name, then finishes this activity. The result
                                // is set to OK first when the flag says items were created or
                                // updated.
                                if (title.startsWith("List") && getActivity() != null) {

                                    Intent intent = new Intent(getActivity(), ActionItemListActivity.class);
                                    intent.putExtra("launch_work_stream_ai_key", mWorkstreamType);
                                    intent.putExtra("launch_work_stream_ai_is_personal", mIsPersonal);
                                    intent.putExtra("launch_work_stream_name_key", model.getTagName());
                                    intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                                    startActivityForResult(intent, 104);
                                    if (mActionItemCreateOrUpdate) {
                                        getActivity().setResult(Activity.RESULT_OK);
                                    }
                                    getActivity().finish();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends both filter flags and the given done-items count. On success, the callback copies
     * "done_items" back from the controller's params into mDoneItems and refetches the board.
     */
    void sendBoardFilterRequest(int doneItems) {
        AppUtil.hideKeyboard(mBoardView);
        if (mBoardViewController == null) {
            mBoardViewController = (BoardViewController) WBDataFactory.getController(WBDataFactory.EntryType.BOARD_VIEW);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("sub_actions", mHideSubActions);
        params.put("highlight_my_items", mHighlightMyItems);
        params.put("done_items", doneItems);
        CompositeKey compositeKey = new CompositeKey("board_view", "board_filters");
        mBoardViewController.setParams(params);
        mBoardViewController.setCompositeKey(compositeKey);
        if (mUICallback == null) {
            getUICallbackStub();
        }
        mBoardViewController.setUICallBack(mUICallback);
        mBoardViewController.makeRequest(true);
    }

    /**
     * The first board fetch starts here, after the views from onCreateView exist, because the
     * results are drawn into them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fetchActionItemsForTeamWork();
    }

    /**
     * Loads the full board for this workstream. Every refetch after an edit goes through here, and
     * its success rebuilds the popup and all columns.
     */
    void fetchActionItemsForTeamWork() {
        if (mBoardViewController == null) {
            mBoardViewController = (BoardViewController) WBDataFactory.getController(WBDataFactory.EntryType.BOARD_VIEW);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("team_work_id", mWorkstreamType);
        CompositeKey compositeKey = new CompositeKey("board_view", "ai_board");
        mBoardViewController.setParams(params);
        mBoardViewController.setCompositeKey(compositeKey);
        if (mUICallback == null) {
            getUICallbackStub();
        }
        mBoardViewController.setUICallBack(mUICallback);
        mBoardViewController.makeRequest(true);
    }

    /**
     * Builds the one callback shared by all requests. It is created lazily by the first request
     * that finds it null.
     */
    private void getUICallbackStub() {
        mUICallback = new UICallback_Stub() {
            @Override
            public void operationStarted() {
                // The progress indicator cannot be cancelled, so the user waits for each request
                // to finish.
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object result) {
                hideProgressBar();
                // The fragment may have been detached while the request ran. With no activity
                // there is nothing to update, so the result is dropped after the progress bar is
                // hidden.
                if (getActivity() == null) {
                    return;
                }
                // The result is the CompositeKey of the finished request. Its filter is matched
                // against the names the request methods use to choose what to redraw.
                String filter = ((CompositeKey) result).getFilter();

                // setUpOverFlowMenu and addColumns each post to the UI thread themselves, so no
                // extra post is needed here.
                if ("ai_board".equals(filter)) {
                    setUpOverFlowMenu();
                    addColumns();
                } else if ("change_column".equals(filter)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchActionItemsForTeamWork();
                        }
                    });
                } else if ("sort_column".equals(filter)) {
                    // the board already shows the new order
                } else if ("delete_column".equals(filter)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Removes the column whose menu started the delete. When none are
                            // left, the board is hidden and the first-column editor is shown.
                            mBoardView.removeColumn(mCurrentColumn);
                            mColumns--;
                            if (mColumns == 0) {
                                mBoardView.setVisibility(View.GONE);
                                mNewColumnLayout.setVisibility(View.VISIBLE);
                                populateNewColumnLayout();
                            }
                        }

                    });
                } else if ("save_column".equals(filter)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchActionItemsForTeamWork();
                        }
                    });
                } else if ("add_ai".equals(filter)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayColumnText(false);
                            fetchActionItemsForTeamWork();
                        }
                    });
                } else if ("update_column".equals(filter)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The new title is copied into the header text before
                            // displayColumnText runs, because that call sets both title fields to
                            // null.
                            mColumnTitleText.setText(mColumnTitleEditText.getText().toString());
                            displayColumnText(false);
                            fetchActionItemsForTeamWork();
                        }
                    });
                } else if ("board_filters".equals(filter)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The done-items value is taken from the params that were sent, so
                            // mDoneItems changes only once the server has accepted it. Clearing
                            // the pending item means the later failure path has nothing to revert.
                            mDoneItems = (Integer) mBoardViewController.getParams().get("done_items");
                            mPendingFilterItem = null;
                            fetchActionItemsForTeamWork();
                        }
                    });
                } else if ("board_preferences".equals(filter)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchActionItemsForTeamWork();
                        }
                    });
                }
            }

            // A request the server rejects as unauthorized signs the user out through the host
            // activity.
            @Override
            public void operationUnauthorized() {
                if (getActivity() != null) {
                    ((WBSuperActivity) getActivity()).logoutUser();
                }
            }

            @Override
            public void operationFailed(OperationError operationError, final Object data) {
                if (getActivity() == null) {
                    return;
                }
                // Network errors show the connectivity dialog. Of those, only change_column
                // moves the card back, when that dialog is dismissed. Other failures are
                // dispatched by filter, and a failed ai_board load shows nothing. A checkbox
                // filter whose save failed, for either reason, is set back below.
                if (AppUtil.isThisNetworkError(operationError)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayInternetErrorDialog(data);
                        }
                    });
                } else {
                    if (data instanceof CompositeKey) {
                        String filter = ((CompositeKey) data).getFilter();
                        // A failed "ai_board" load gets no dialog here, so the board keeps showing
                        // what it showed before.
                        if (!"ai_board".equals(filter)) {
                            if ("change_column".equals(filter)) {
                                revertChangeAiColumn();
                            } else if ("delete_column".equals(filter)) {
                                showDeleteErrorMessage();
                            } else if ("save_column".equals(filter)) {
                                showSaveColumnErrorMessage();
                            } else if ("add_ai".equals(filter)) {
                                showAddAIErrorMessage();
                            } else if ("update_column".equals(filter)) {
                                showUpdateColumnErrorMessage();
                            } else if ("board_filters".equals(filter)) {
                                showSaveBoardFilterErrorMessage();
                            } else if ("board_preferences".equals(filter)) {
                                showSaveBoardPreferencesErrorMessage();
                            } else if ("sort_column".equals(filter)) {
                                // Undoes the in-place reorder made by sortColumnRequest. With
                                // [B,C,A], mFromRow 0 and mToRow 2, removing index 2 gives A, and
                                // inserting it at 0 gives [A,B,C] again. The card is then moved
                                // back on screen too.
                                ArrayList<WBBaseEntry> idList = (ArrayList<WBBaseEntry>) mBoardViewController.getParams().get("id_list");
                                idList.add(mFromRow, idList.remove(mToRow));
                                revertChangeAiColumn();
                            }
                        }
                    }
                }
                // Runs after every failure, network or not. It only has an effect while a checkbox
                // toggle is still pending.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        revertPendingFilterItem();
                    }
                });
                hideProgressBar();
            }
        };
    }

    /**
     * Undoes a checkbox toggle whose save failed. It flips the item back, recomputes the matching
     * flag from the item's title (any title other than "Hide Subactions" is taken as the highlight
     * filter), and writes the CheckBox with its listener detached. The pending item is cleared, so
     * a second failure does nothing.
     */
    private void revertPendingFilterItem() {
        if (mPendingFilterItem != null) {
            mPendingFilterItem.setChecked(!mPendingFilterItem.isChecked());
            if (mPendingFilterItem.getTitle().equalsIgnoreCase("Hide Subactions")) {
                mHideSubActions = mPendingFilterItem.isChecked() ? "1" : "0";
            } else {
                mHighlightMyItems = mPendingFilterItem.isChecked() ? "1" : "0";
            }
            mPendingFilterCheckBox.setOnCheckedChangeListener(null);
            mPendingFilterCheckBox.setChecked(mPendingFilterItem.isChecked());
            mPendingFilterCheckBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) mPendingFilterCheckBox.getTag());
            mPendingFilterItem = null;
        }
    }

    /**
     * Informs the user that hiding or showing a column failed. It builds the dialog on the calling
     * thread instead of posting it.
     */
    void showSaveBoardPreferencesErrorMessage() {
        WBDialog dialog = new WBDialog(getActivity());
        dialog.setTitle(R.string.app_name).setMessage(R.string.error_save_board_preferences_filters).setOnOkClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Connectivity dialog. On OK it moves the dragged card back only when the failed request was
     * "change_column". A null or other data just closes the dialog.
     */
    void displayInternetErrorDialog(final Object data) {
        WBDialog dialog = new WBDialog(getActivity());
        dialog.setTitle(R.string.app_name).setMessage(R.string.text_message_check_internet).setOnOkClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (data != null) {
                    if (data instanceof CompositeKey) {
                        String filter = ((CompositeKey) data).getFilter();
                        if ("change_column".equals(filter)) {
                            revertChangeAiColumn();
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Shown when saving the filters fails. OK also closes any open column editor.
     */
    void showSaveBoardFilterErrorMessage() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WBDialog dialog = new WBDialog(getActivity());
                dialog.setTitle(R.string.app_name).setMessage(R.string.error_save_board_filters).setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        displayColumnText(false);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Shown when renaming a column fails. OK closes the title editor, so the old title shows
     * again.
     */
    void showUpdateColumnErrorMessage() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WBDialog dialog = new WBDialog(getActivity());
                dialog.setTitle(R.string.app_name).setMessage(R.string.error_update_column).setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        displayColumnText(false);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Shown when adding a card fails. The add-item editor is closed before the dialog appears.
     */
    void showAddAIErrorMessage() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                displayColumnText(false);
                WBDialog dialog = new WBDialog(getActivity());
                dialog.setTitle(R.string.app_name).setMessage(R.string.error_add_ai_to_column).setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Shown when creating a column fails. The new-column editor stays as it is.
     */
    void showSaveColumnErrorMessage() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WBDialog dialog = new WBDialog(getActivity());
                dialog.setTitle(R.string.app_name).setMessage(R.string.error_save_board_column).setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }


    /**
     * Shown when deleting a column fails. The column stays on the board.
     */
    void showDeleteErrorMessage() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WBDialog dialog = new WBDialog(getActivity());
                dialog.setTitle(R.string.app_name).setMessage(R.string.error_delete_board_column).setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Moves the last dragged card from its drop position back to its pickup position, using the
     * fields saved in onItemDragEnded. The move is posted to the UI thread because callers may run
     * elsewhere.
     */
    void revertChangeAiColumn() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBoardView.moveItem(mToColumn, mToRow, mFromColumn, mFromRow, true);
            }
        });
    }

    /**
     * Rebuilds the whole board from the controller's model on the UI thread. It removes every
     * column added before, adds one column per ColumnModel, adds the plus view when allowed, then
     * wires the keyboard-dismiss touch listeners over the new views.
     */
    void addColumns() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtil.hideKeyboard(mRootView);
                if (mBoardViewController != null) {
                    model = mBoardViewController.getBoardViewModel();
                    if (model != null) {
                        // Always removing index 0, mColumns times, clears the board from the
                        // front. With 3 columns, three removals at 0 leave it empty.
                        for (int i = 0; i < mColumns; i++) {
                            mBoardView.removeColumn(0);
                        }
                        mColumns = 0;
                        mNewColumnEditText = null;
                        // The plus view is removed before columns are added so that, when
                        // re-added, it ends up after the last column.
                        mBoardView.removePlusView();
                        if (model.getColumnList() != null && model.getColumnList().size() > 0) {
                            //Show List layout
                            mBoardView.setVisibility(View.VISIBLE);
                            mNewColumnLayout.setVisibility(View.GONE);
                            for (int i = 0, size = model.getColumnList().size(); i < size; i++) {
                                ColumnModel column = (ColumnModel) model.getColumnList().get(i);
                                addColumnList(column, false);
                            }

                            // Users may add columns only on boards whose type is not "1", and only
                            // as manager, co-manager or team admin.
                            if (!model.getBoardType().equals("1") && (model.getManager() == 1 || model.getCoManager() == 1 || model.getTeamAdmin() == 1)) {
                                mBoardView.addPlusView(BoardViewFragment.this);
                            }
                        } else {
                            mBoardView.setVisibility(View.GONE);
                            mNewColumnLayout.setVisibility(View.VISIBLE);
                            populateNewColumnLayout();
                        }
                        setupUI(mRootView);
                    }
                }
                // A column recorded by addActionItem or editColumnName is scrolled back into view
                // after a 200 ms delay, once the rebuilt columns are laid out. The marker is then
                // reset to -2.
                if (mPreviousCurrentColumn != -2) {
                    // The Handler is created inside a UI-thread runnable, so it posts to the main
                    // looper.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            mBoardView.scrollToColumn(mPreviousCurrentColumn, true);
                            mPreviousCurrentColumn = -2;
                        }
                    }, 200);
                }
            }
        });
    }


    /**
     * Prepares the empty-board editor for the first column. Done, or a hardware Enter key-down,
     * saves a non-empty name. An empty name only shows a toast.
     */
    void populateNewColumnLayout() {
        final WBEditText editText = (WBEditText) mNewColumnLayout.findViewById(R.id.et_column_title);
        editText.setText("");
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The key event is read only when actionId is IME_NULL. For IME_ACTION_DONE the
                // event may be null, and the || short-circuit never reaches it.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    if (!TextUtils.isEmpty(v.getText().toString())) {
                        AppUtil.hideKeyboard(v);
                        saveColumn(v.getText().toString());
                    } else {
                        showToast("Column name cannot be empty", Toast.LENGTH_SHORT);
                    }
                }
                // Returning true consumes every editor action, so the IME does not act on it as
                // well.
                return true;
            }
        });
        // Focus and the soft keyboard are requested in a post, after the editor has been laid out
        // and can take focus.
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.requestFocusFromTouch();
                InputMethodManager lManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(editText, 0);
            }
        });
    }

    /**
     * Creates a column with the given name in this workstream. On success the board is refetched,
     * and the rebuild replaces the temporary new-column header.
     */
    void saveColumn(String column) {
        if (mBoardViewController == null) {
            mBoardViewController = (BoardViewController) WBDataFactory.getController(WBDataFactory.EntryType.BOARD_VIEW);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("column_name", column);
        params.put("team_work_id", mWorkstreamType);
        CompositeKey compositeKey = new CompositeKey("board_view", "save_column");
        mBoardViewController.setParams(params);
        mBoardViewController.setCompositeKey(compositeKey);
        if (mUICallback == null) {
            getUICallbackStub();
        }
        mBoardViewController.setUICallBack(mUICallback);
        mBoardViewController.makeRequest(true);
    }

    /**
     * Appends one column to the BoardView and counts it in mColumns. With isAddNewColumn, the
     * column is an empty placeholder whose header holds a name editor and whose id is "".
     * Otherwise the entry's cards are wrapped in id pairs and shown under a regular header.
     */
    void addColumnList(ColumnModel entry, boolean isAddNewColumn) {
        final ArrayList<Pair<Long, WBBaseEntry>> mItemArray = new ArrayList<>();
        ItemAdapter listAdapter;
        View headerView;
        if (isAddNewColumn) {
            listAdapter = new ItemAdapter(getActivity(), mItemArray, R.id.item_layout, true, model.getBoardType(), this);
            headerView = View.inflate(getActivity(), R.layout.new_column, null);
            initNewColumnHeader(headerView);
            mBoardView.addColumnList(listAdapter, headerView, "", false);
            // mColumns is still the count before this column, which is the new column's index.
            // With 3 columns, the new one is index 3, and mColumns becomes 4 below.
            mBoardView.scrollToColumn(mColumns, false);
        } else {
            int size = 0;
            if (entry.getAIList() != null) {
                for (int i = 0, len = entry.getAIList().size(); i < len; i++) {
                    // Each card gets the next value of the static counter as its stable id, so ids
                    // never repeat across columns or reloads.
                    final long id = sCreatedItems++;
                    WBBaseEntry item = entry.getAIList().get(i);
                    Pair<Long, WBBaseEntry> pairItem = new Pair<Long, WBBaseEntry>(id, item);
                    mItemArray.add(pairItem);
                    // The header count is the list size. It stays 0 when the list is null or
                    // empty.
                    size = entry.getAIList().size();
                }
            }
            listAdapter = new ItemAdapter(getActivity(), mItemArray, R.id.item_layout, true, model.getBoardType(), this);
            headerView = View.inflate(getActivity(), R.layout.column_header, null);
            populateColumnHeader(headerView, entry, size);
            mBoardView.addColumnList(listAdapter, headerView, entry.getObjectId(), false);

        }
        mColumns++;
    }

    /**
     * Puts the new column's title editor in focus and opens the keyboard once the editor is laid
     * out. Done, or Enter key-down, saves a non-empty name and rejects an empty one with a toast.
     */
    private void initNewColumnHeader(View headerView) {
        mNewColumnEditText = (WBEditText) headerView.findViewById(R.id.et_column_title);
        mNewColumnEditText.requestFocus();

        mNewColumnEditText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager lManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(mNewColumnEditText, 0);
            }
        });

        mNewColumnEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (!TextUtils.isEmpty(v.getText().toString())) {
                        saveColumn(v.getText().toString());
                    } else {
                        showToast("Column name cannot be empty", Toast.LENGTH_SHORT);
                    }
                }
                return true;
            }
        });
    }


    /**
     * Fills a column header: title, background and state icon, the overflow menu for privileged
     * users, and the add-card button. On boards of type "1", the column id must parse as an
     * integer, because it is compared with StateType values.
     */
    private void populateColumnHeader(View headerView, final ColumnModel entry, int size) {
        final RelativeLayout layout = (RelativeLayout) headerView.findViewById(R.id.column_parent);
        WBTextView columnName = (WBTextView) headerView.findViewById(R.id.text_column_title);
        columnName.setText(entry.getTitle());

        final ImageView imageView = (ImageView) headerView.findViewById(R.id.state_image);
        final ImageView overFlowMenu = (ImageView) headerView.findViewById(R.id.overFlowMenu);
        overFlowMenu.setTag(R.id.TAG_COLUMN_PARENT, layout);
        // On type "1" boards, each state column gets its own background and white icon. An id
        // matching none of the four states keeps the layout's defaults. Other boards hide the icon
        // and use one shared color.
        if (model.getBoardType().equals("1")) {
            imageView.setVisibility(View.VISIBLE);
            if (Integer.parseInt(entry.getObjectId()) == StateType.DOING.getValue()) {
                layout.setBackgroundColor(Color.parseColor("#2C9AB7"));
                imageView.setImageResource(R.drawable.doing_white);
            } else if (Integer.parseInt(entry.getObjectId()) == StateType.PAUSE.getValue()) {
                layout.setBackgroundColor(Color.parseColor("#90A4AE"));
                imageView.setImageResource(R.drawable.backlog_white);
            } else if (Integer.parseInt(entry.getObjectId()) == StateType.NEXT.getValue()) {
                layout.setBackgroundColor(Color.parseColor("#607D8B"));
                imageView.setImageResource(R.drawable.next_white);
            } else if (Integer.parseInt(entry.getObjectId()) == StateType.DONE.getValue()) {
                layout.setBackgroundColor((Color.parseColor("#27B87B")));
                imageView.setImageResource(R.drawable.done_white);
            }
        } else {
            imageView.setVisibility(View.GONE);
            layout.setBackgroundColor(Color.parseColor("#184967"));
        }

        // The overflow menu is shown only to managers, co-managers and team admins. Its view
        // carries the column popup as its plain tag and the header layout under TAG_COLUMN_PARENT,
        // and the click handler reads both back.
        if (model.getManager() == 1 || model.getCoManager() == 1 || model.getTeamAdmin() == 1) {
            overFlowMenu.setVisibility(View.VISIBLE);
            populateColumnOverFlowMenu(entry, overFlowMenu);
            overFlowMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupBoardColumnAction popupMenu = (PopupBoardColumnAction) v.getTag();
                    RelativeLayout layout = (RelativeLayout) v.getTag(R.id.TAG_COLUMN_PARENT);
                    if (popupMenu != null)
                        popupMenu.show(layout);
                }
            });
        } else {
            overFlowMenu.setVisibility(View.GONE);
        }

        final RelativeLayout addAiImageLayout = (RelativeLayout) headerView.findViewById(R.id.add_ai_image_layout);
        addAiImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-card editor is looked up in the header of the board's current column,
                // and the fields keep references to it so displayColumnText can close it later.
                final View headerView = mBoardView.getHeaderView(mBoardView.getCurrentColumn());
                mAddAiImageLayout = (RelativeLayout) headerView.findViewById(R.id.add_ai_image_layout);
                mAddAiLayout = (LinearLayout) headerView.findViewById(R.id.add_ai_layout);
                mAddAIEditText = (WBEditText) headerView.findViewById(R.id.et_add_ai);
                mAddAiImageLayout.setVisibility(View.GONE);
                mAddAiLayout.setVisibility(View.VISIBLE);

                mAddAIEditText.setKeyImeChangeListener(new WBEditText.KeyImeChange() {
                    @Override
                    public void onKeyIme(int keyCode, KeyEvent event) {
                        // Pressing Back while the keyboard is up closes the add-card editor. The
                        // true argument skips the explicit keyboard hide.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            displayColumnText(true);
                        }
                    }
                });

                mAddAIEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // A non-empty title adds a card to the current column, using that header's
                        // tag as the column id. An empty title shows a toast and keeps the editor
                        // open.
                        if (actionId == EditorInfo.IME_ACTION_DONE
                                || (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {

                            if (!TextUtils.isEmpty(v.getText().toString())) {
                                int currentColumn = mBoardView.getCurrentColumn();
                                String currentColumnId = (String) mBoardView.getHeaderView(currentColumn).getTag();
                                addActionItem(v.getText().toString(), currentColumnId);
                            } else {
                                showToast("Action Item name cannot be empty", Toast.LENGTH_SHORT);
                            }
                        }
                        return true;
                    }
                });
                mAddAIEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        mAddAIEditText.requestFocusFromTouch();
                        InputMethodManager lManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        lManager.showSoftInput(mAddAIEditText, 0);
                    }
                });
            }
        });
    }

    /**
     * Creates a card in the given column, owned by the signed-in profile, and sends the board type
     * with it. The current column is recorded first so the rebuild after success scrolls back to
     * it.
     */
    void addActionItem(String title, String columnId) {
        mPreviousCurrentColumn = mBoardView.getCurrentColumn();
        if (mBoardViewController == null) {
            mBoardViewController = (BoardViewController) WBDataFactory.getController(WBDataFactory.EntryType.BOARD_VIEW);
        }
        HashMap<String, Object> params = new HashMap<>();
        String boardType = model.getBoardType();
        String selfId = String.valueOf(((BrilaLorApplication) getActivity().getApplication()).getProfile().getId());
        params.put("board_type", boardType);
        params.put("column_id", columnId);
        params.put("description", title);
        params.put("self_id", selfId);
        params.put("team_work_id", mWorkstreamType);
        CompositeKey compositeKey = new CompositeKey("board_view", "add_ai");
        mBoardViewController.setParams(params);
        mBoardViewController.setCompositeKey(compositeKey);
        if (mUICallback == null) {
            getUICallbackStub();
        }
        mBoardViewController.setUICallBack(mUICallback);
        mBoardViewController.makeRequest(true);
    }


    /**
     * Builds the per-column popup and stores it as the overflow view's tag. "Edit Name" is always
     * present. Type "1" boards add "Hide Column" only for the PAUSE and NEXT state columns. Other
     * boards add "Delete".
     */
    private void populateColumnOverFlowMenu(final ColumnModel columnModel, ImageView overFlowMenu) {
        final PopupBoardColumnAction action = new PopupBoardColumnAction(getActivity());
        overFlowMenu.setTag(action);
        PopupTeamActionItem item1 = new PopupTeamActionItem("Edit Name");
        action.addActionItem(item1);
        if (model.getBoardType().equals("1")) {
            if (Integer.parseInt(columnModel.getObjectId()) == StateType.PAUSE.getValue() || Integer.parseInt(columnModel.getObjectId()) == StateType.NEXT.getValue()) {
                PopupTeamActionItem item2 = new PopupTeamActionItem("Hide Column");
                action.addActionItem(item2);
            }

        } else {
            PopupTeamActionItem item2 = new PopupTeamActionItem("Delete");
            action.addActionItem(item2);
        }
        action.setOnActionItemClickListener(new PopupBoardColumnAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The current column is recorded so a successful delete knows which column to
                // remove. The action is chosen by the clicked item's title, so these strings must
                // match those added above.
                mCurrentColumn = mBoardView.getCurrentColumn();
                String title = action.getChildTitleAtPos(pos);
                View headerView = mBoardView.getHeaderView(mCurrentColumn);
                if (title.equals("Edit Name")) {
                    editColumnName(headerView);
                } else if (title.equals("Delete")) {
                    deleteColumn((String) headerView.getTag());
                } else if (title.equals("Hide Column")) {
                    hideColumn((String) headerView.getTag());
                }
            }
        });
    }

    /**
     * Saves board preferences that hide one of the two optional state columns. It sends the
     * column's own flag as "on" and derives the other flag from the model.
     */
    void hideColumn(String columnId) {
        AppUtil.hideKeyboard(mBoardView);
        if (mBoardViewController == null) {
            mBoardViewController = (BoardViewController) WBDataFactory.getController(WBDataFactory.EntryType.BOARD_VIEW);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("tag_id", model.getTagId());
        params.put("team_id", model.getTeamId());
        // Both flags start as "off". For the NEXT column: next becomes "on", and pause becomes
        // "off" if the model reports pause visible, else "on". PAUSE works the same way with the
        // roles swapped. Any other id leaves both "off".
        String pauseVisible = "off";
        String nextVisible = "off";
        if (Integer.parseInt(columnId) == StateType.NEXT.getValue()) {
            nextVisible = "on";
            pauseVisible = (model.isPauseVisible()) ? "off" : "on";
        }
        if (Integer.parseInt(columnId) == StateType.PAUSE.getValue()) {
            pauseVisible = "on";
            nextVisible = (model.isNextVisible()) ? "off" : "on";
        }
        params.put("pause_visible", pauseVisible);
        params.put("next_visible", nextVisible);
        CompositeKey compositeKey = new CompositeKey("board_view", "board_preferences");
        mBoardViewController.setParams(params);
        mBoardViewController.setCompositeKey(compositeKey);
        if (mUICallback == null) {
            getUICallbackStub();
        }
        mBoardViewController.setUICallBack(mUICallback);
        mBoardViewController.makeRequest(true);
    }

    /**
     * Swaps a header's title text for a prefilled editor and opens the keyboard. Any other open
     * editor is closed first, and the column is recorded so the rebuild scrolls back to it.
     */
    void editColumnName(View headerView) {
        mPreviousCurrentColumn = mBoardView.getCurrentColumn();
        displayColumnText(false);
        mColumnTitleEditText = (WBEditText) headerView.findViewById(R.id.et_column_title);
        mColumnTitleEditText.setVisibility(View.VISIBLE);
        mColumnTitleText = (WBTextView) headerView.findViewById(R.id.text_column_title);
        mColumnTitleEditText.setText("");
        // Clearing and then appending loads the current title into the editor.
        mColumnTitleEditText.append(mColumnTitleText.getText().toString());
        mColumnTitleText.setVisibility(View.GONE);

        mColumnTitleEditText.setKeyImeChangeListener(new WBEditText.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    displayColumnText(true);
                }
            }
        });

        mColumnTitleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (!TextUtils.isEmpty(v.getText().toString())) {
                        // A request is sent only when the name actually changed. Pressing Done on
                        // an unchanged name does nothing and leaves the editor open.
                        if (!mColumnTitleText.getText().toString().equals(v.getText().toString())) {
                            updateColumn();
                        }
                    } else {
                        showToast("Column name cannot be empty", Toast.LENGTH_SHORT);
                    }
                }
                return true;
            }
        });

        mColumnTitleEditText.post(new Runnable() {
            @Override
            public void run() {
                mColumnTitleEditText.requestFocusFromTouch();
                InputMethodManager lManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(mColumnTitleEditText, 0);
            }
        });
    }

    /**
     * Sends the rename for the board's current column. It reads the new name from the open title
     * editor, so that editor must still be set when this runs.
     */
    void updateColumn() {
        if (mBoardViewController == null) {
            mBoardViewController = (BoardViewController) WBDataFactory.getController(WBDataFactory.EntryType.BOARD_VIEW);
        }
        HashMap<String, Object> params = new HashMap<>();
        int currentColumn = mBoardView.getCurrentColumn();
        String currentColumnId = (String) mBoardView.getHeaderView(currentColumn).getTag();
        params.put("column_name", mColumnTitleEditText.getText().toString());
        params.put("column_id", currentColumnId);
        params.put("team_work_id", mWorkstreamType);
        CompositeKey compositeKey = new CompositeKey("board_view", "update_column");
        mBoardViewController.setParams(params);
        mBoardViewController.setCompositeKey(compositeKey);
        if (mUICallback == null) {
            getUICallbackStub();
        }
        mBoardViewController.setUICallBack(mUICallback);
        mBoardViewController.makeRequest(true);
    }

    /**
     * Closes whichever inline editor is open: the title editor takes priority, otherwise the
     * add-card editor. The keyboard is hidden unless the caller reports Back was pressed. Calling
     * it with nothing open is harmless.
     */
    void displayColumnText(boolean isBackPressed) {
        if (!isBackPressed) {
            AppUtil.hideKeyboard(mBoardView);
        }
        if (mColumnTitleEditText != null) {
            mColumnTitleEditText.setVisibility(View.GONE);
            mColumnTitleText.setVisibility(View.VISIBLE);
            mColumnTitleEditText = null;
            mColumnTitleText = null;
        } else {
            // The add-card editor is reset only when no unsaved new column is showing.
            if (mNewColumnEditText == null && mAddAIEditText != null) {
                mAddAIEditText.setText("");
                mAddAiImageLayout.setVisibility(View.VISIBLE);
                mAddAiLayout.setVisibility(View.GONE);
                mAddAIEditText = null;
                mAddAiLayout = null;
                mAddAiImageLayout = null;
            }
        }
    }


    /**
     * Deletes a column by id. On success the callback removes the column at mCurrentColumn, which
     * the overflow click set before calling here.
     */
    void deleteColumn(String columnId) {
        if (mBoardViewController == null) {
            mBoardViewController = (BoardViewController) WBDataFactory.getController(WBDataFactory.EntryType.BOARD_VIEW);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("column_id", columnId);
        CompositeKey compositeKey = new CompositeKey("board_view", "delete_column");
        mBoardViewController.setParams(params);
        mBoardViewController.setCompositeKey(compositeKey);
        if (mUICallback == null) {
            getUICallbackStub();
        }
        mBoardViewController.setUICallBack(mUICallback);
        mBoardViewController.makeRequest(true);
    }

    /**
     * Opens the filter popup anchored to the host activity's toolbar, after closing any inline
     * editor. Before the first board load there is no popup, so nothing opens. The host must be a
     * BoardViewActivity.
     */
    public void displayPopMenu() {
        displayColumnText(false);
        if (mBoardActionPopup != null)
            mBoardActionPopup.show(((BoardViewActivity) getActivity()).getToolbar());
    }

    /**
     * The plus view is removed before an empty editable column is added. Saving that column
     * refetches the board, and the rebuild restores the plus view after the real columns.
     */
    @Override
    public void onAddColumnClick() {
        mBoardView.removePlusView();
        ColumnModel column = new ColumnModel();
        addColumnList(column, true);
    }

    /**
     * Handles the done-items editor from the popup. The literal "Same String" means nothing
     * changed and no request is sent. Offline, the previous value is put back and the connectivity
     * dialog shown. An empty value shows a toast, and text that is not an integer is written back
     * unchanged without a request.
     */
    @Override
    public void onDoneItemClick(String doneItems, EditText editText, String previousValue) {
        AppUtil.hideKeyboard(editText);
        if (doneItems.equals("Same String")) {
            return;
        }
        if (WBUtils.isInternetConnected()) {
            if (TextUtils.isEmpty(doneItems)) {
                showToast("Days cannot be empty", Toast.LENGTH_SHORT);
                return;
            } else {
                try {
                    int item = Integer.parseInt(doneItems);
                    sendBoardFilterRequest(item);
                } catch (NumberFormatException e) {
                    editText.setText("");
                    editText.append(doneItems);
                }
            }
        } else {
            editText.setText("");
            editText.append(previousValue);
            displayInternetErrorDialog(null);
        }
    }

    /**
     * Opens the card's details screen for editing with request code 105. onActivityResult
     * refetches the board when that screen returns OK.
     */
    @Override
    public void onActionItemClick(int actionItemId) {
        Intent intent = new Intent(getActivity(), ActionItemDetailsActivity.class);
        intent.putExtra("action_item_id", String.valueOf(actionItemId));
        intent.putExtra("mode", "update_mode");
        intent.putExtra("launch_from_my_work", false);
        intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
        startActivityForResult(intent, 105);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK) {
                fetchActionItemsForTeamWork();
            }
        }
    }

    /**
     * The swipe spinner is stopped at once, and the request's own progress bar shows the loading
     * instead.
     */
    @Override
    public void onRefresh() {
        if (mSwipeToRefreshLayout.isRefreshing()) {
            mSwipeToRefreshLayout.setRefreshing(false);
            fetchActionItemsForTeamWork();
        }
    }

    /**
     * Builds the fragment with the argument keys that onCreateView reads.
     */
    public static BoardViewFragment newInstance(String workstreamType, boolean isPersonal) {
        Bundle args = new Bundle();
        args.putString("type_work_stream", workstreamType);
        args.putBoolean("launch_work_stream_ai_is_personal", isPersonal);
        BoardViewFragment fragment = new BoardViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Drag view for cards. It is inflated from the card layout and made to copy the visible state
     * of the card being dragged.
     */
    private static class MyDragItem extends DragItem {

        public MyDragItem(Context context) {
            super(context, R.layout.board_action_item);
        }

        /**
         * Copies each optional part of the picked card (status strip, description, priority and
         * sub-item icons, due date, state icon, assignee) into the drag view. Each part is shown
         * only if it is visible on the source card.
         */
        @Override
        public void onBindDragView(View clickedView, View dragView) {
            TextView dragView1;
            CardView clickedCard = (CardView) clickedView.findViewById(R.id.card);
            CardView dragCard = (CardView) dragView.findViewById(R.id.card);
            // Only a plain ColorDrawable background is copied. Any other background gives -1,
            // which as a color int is opaque white.
            dragCard.setBackgroundColor(getBackgroundColor(clickedCard));
            if (clickedView.findViewById(R.id.rag_view).getVisibility() == View.VISIBLE) {
                dragView.findViewById(R.id.rag_view).setVisibility(View.VISIBLE);
                int color = getBackgroundColor(clickedView.findViewById(R.id.rag_view));
                dragView.findViewById(R.id.rag_view).setBackgroundColor(color);
            } else {
                dragView.findViewById(R.id.rag_view).setVisibility(View.GONE);
            }

            CharSequence title = ((TextView) clickedView.findViewById(R.id.list_item_ai_description)).getText();
            ((TextView) dragView.findViewById(R.id.list_item_ai_description)).setText(title);

            ImageView priorityImage = (ImageView) clickedView.findViewById(R.id.priority_image);
            if (priorityImage.getVisibility() == View.VISIBLE) {
                dragView.findViewById(R.id.priority_image).setVisibility(View.VISIBLE);
                // The priority icon's tag holds the string resource id of its level. Only high and
                // medium map to icons here.
                int priority = (Integer) priorityImage.getTag();
                if (priority == R.string.high_priority) {
                    ((ImageView) dragView.findViewById(R.id.priority_image)).setImageResource(R.drawable.high);
                } else if (priority == R.string.medium_priority) {
                    ((ImageView) dragView.findViewById(R.id.priority_image)).setImageResource(R.drawable.medium);
                }
            } else {
                dragView.findViewById(R.id.priority_image).setVisibility(View.GONE);
            }

            ImageView subImage = (ImageView) clickedView.findViewById(R.id.sub_ai_image);
            if (subImage.getVisibility() == View.VISIBLE) {
                dragView.findViewById(R.id.sub_ai_image).setVisibility(View.VISIBLE);
                ((ImageView) dragView.findViewById(R.id.sub_ai_image)).setImageResource(R.drawable.subactions);
            } else {
                dragView.findViewById(R.id.sub_ai_image).setVisibility(View.GONE);
            }

            TextView dueDateText = (TextView) clickedView.findViewById(R.id.due_date);
            if (dueDateText.getVisibility() == View.VISIBLE) {
                dragView.findViewById(R.id.due_date).setVisibility(View.VISIBLE);
                ((TextView) dragView.findViewById(R.id.due_date)).setText(dueDateText.getText().toString());
            } else {
                dragView.findViewById(R.id.due_date).setVisibility(View.GONE);
            }

            ImageView stateImage = (ImageView) clickedView.findViewById(R.id.state_image);
            if (stateImage.getVisibility() == View.VISIBLE) {
                dragView.findViewById(R.id.state_image).setVisibility(View.VISIBLE);
                String state = String.valueOf(stateImage.getTag());

                // The state icon's tag is compared as text against the string resource ids of the
                // four states to choose the drag view's icon.
                if (state.equals(String.valueOf(R.string.done))) {
                    ((ImageView) dragView.findViewById(R.id.state_image)).setImageResource(R.drawable.done_green);
                } else if (state.equals(String.valueOf(R.string.doing))) {
                    ((ImageView) dragView.findViewById(R.id.state_image)).setImageResource(R.drawable.doing_blue);
                } else if (state.equals(String.valueOf(R.string.next))) {
                    ((ImageView) dragView.findViewById(R.id.state_image)).setImageResource(R.drawable.next_grey);
                } else if (state.equals(String.valueOf(R.string.pause))) {
                    ((ImageView) dragView.findViewById(R.id.state_image)).setImageResource(R.drawable.backlog_grey);
                }
            } else {
                dragView.findViewById(R.id.state_image).setVisibility(View.GONE);
            }

            dragView1 = (TextView) clickedView.findViewById(R.id.list_item_ai_assignee);
            if (dragView1.getVisibility() == View.VISIBLE) {
                dragView.findViewById(R.id.list_item_ai_assignee).setVisibility(View.VISIBLE);
                ((TextView) dragView.findViewById(R.id.list_item_ai_assignee)).setText(dragView1.getText().toString());
            } else {
                dragView.findViewById(R.id.list_item_ai_assignee).setVisibility(View.GONE);
            }

            CardView dragCard1 = (CardView) dragView.findViewById(R.id.card);
            CardView clickCard1 = (CardView) clickedView.findViewById(R.id.card);
            // The drag card starts at the source card's elevation, so the start animation rises
            // from where the card was.
            dragCard.setMaxCardElevation(40f);
            dragCard1.setCardElevation(clickCard1.getCardElevation());
            dragCard1.setForeground(clickedView.getResources().getDrawable(R.drawable.card_view_drag_foreground));
        }

        /**
         * Returns the color of a plain-color background, or -1 for any other or missing drawable.
         */
        public int getBackgroundColor(View view) {
            Drawable bg = view.getBackground();
            if (bg instanceof ColorDrawable) {
                return ((ColorDrawable) bg).getColor();
            }
            return -1;
        }

        /**
         * Sizes the drag view to the clicked card plus the difference in padding between the two
         * cards, then measures it exactly at that size.
         */
        @Override
        public void onMeasureDragView(View clickedView, View dragView) {
            CardView dragCard = (CardView) dragView.findViewById(R.id.card);
            CardView clickedCard = (CardView) clickedView.findViewById(R.id.card);
            // Worked example: source card 300 by 120 px with 6 px left and right padding, drag
            // card with 10 px on each side. dx = 4 + 4 = 8, so the drag view is 308 px wide.
            int dx = dragCard.getPaddingLeft() - clickedCard.getPaddingLeft();
            dx += dragCard.getPaddingRight() - clickedCard.getPaddingRight();
            int dy = dragCard.getPaddingTop() - clickedCard.getPaddingTop();
            dy += dragCard.getPaddingBottom() - clickedCard.getPaddingBottom();

            int width = clickedView.getMeasuredWidth() + dx;
            int height = clickedView.getMeasuredHeight() + dy;
            dragView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            dragView.measure(widthSpec, heightSpec);
        }

        /**
         * Raises the card's elevation from its current value to 40 over 250 ms. ObjectAnimator
         * finds setCardElevation through the "CardElevation" property name.
         */
        @Override
        public void onStartDragAnimation(View dragView) {
            CardView dragCard = (CardView) dragView.findViewById(R.id.card);
            ObjectAnimator anim = ObjectAnimator.ofFloat(dragCard, "CardElevation", dragCard.getCardElevation(), 40);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250);
            anim.start();
        }

        /**
         * On drop, eases the elevation back down to 6 over the same 250 ms.
         */
        @Override
        public void onEndDragAnimation(View dragView) {
            CardView dragCard = (CardView) dragView.findViewById(R.id.card);
            ObjectAnimator anim = ObjectAnimator.ofFloat(dragCard, "CardElevation", dragCard.getCardElevation(), 6);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250);
            anim.start();
        }
    }

}
