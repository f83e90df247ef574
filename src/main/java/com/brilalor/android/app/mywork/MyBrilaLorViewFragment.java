/*
 * Shows my work as a draggable board backed by one BoardViewController. Each request goes through
 * sendRequest with a filter string, and the single callback branches on the filter that comes back
 * in its CompositeKey. The my_work_board_view answer rebuilds the popup menu and every column. A
 * column change, a title rename and a filter save each fetch the board again. Drags record their
 * from and to positions in fields so that a failed move or sort can be undone. A checkbox toggle
 * stays remembered as pending until the filter request succeeds or is reverted.
 */
package com.brilalor.android.app.mywork;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.torvozo.corelibrary.view.SuperFragment;
import com.brilalor.android.app.actionitem.ActionItemDetailsActivity;
import com.brilalor.android.app.common.CustomSwipeToRefresh;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.model.StateType;
import com.brilalor.android.app.popup.PopupTeamActionItem;
import com.brilalor.android.app.teamwork.ActionItemModel;
import com.brilalor.android.app.teamwork.BoardViewController;
import com.brilalor.android.app.teamwork.BoardViewModel;
import com.brilalor.android.app.teamwork.ColumnModel;
import com.brilalor.android.app.teamwork.ItemAdapter;
import com.brilalor.android.app.teamwork.PopupBoardAction;
import com.brilalor.android.app.teamwork.PopupBoardActionItem;
import com.brilalor.android.app.teamwork.PopupBoardColumnAction;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBEditText;
import com.brilalor.android.app.widgets.WBTextView;
import com.woxthebox.draglistview.BoardView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The signed-in user's action items as a board: one column per state, cards dragged between
 * columns or within one, column titles renamed from the column menu, and the
 * toolbar popup setting hide-subactions and done days or switching to the list view. Requests
 * go through the shared BoardViewController with its my-work filters; the columns show through
 * the same ItemAdapter as a workstream board, which shows each card's workstream for my-work items.
 */
public class MyBrilaLorViewFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener,
        ItemAdapter.ActionItemClickListener, PopupBoardAction.OnDoneEditorActionListener {

    /**
     * The four positions hold only the most recent drop; revertChangeAiColumn reads them when a
     * move or sort fails, so a newer drop replaces the positions it would restore.
     */
    int mToRow;
    int mToColumn;
    int mFromRow;
    int mFromColumn;
    /**
     * Count of columns currently on the board, so addColumns can remove exactly that many before
     * adding the new set.
     */
    int mColumns;
    /**
     * -2 means no column position is waiting to be restored after a rebuild.
     */
    int mPreviousCurrentColumn = -2;
    /**
     * Editor and title views of the header being renamed; both are null while no editor is open,
     * and displayColumnText uses that to tell.
     */
    WBEditText mColumnTitleEditText = null;
    WBTextView mColumnTitleText = null;
    /**
     * Id of the column whose title is being edited, read from its header tag.
     */
    String mEditedColumnId;
    BoardViewController mBoardViewController;
    PopupBoardAction mBoardActionPopup;
    /**
     * Done days as last loaded or saved, sent again whenever only the hide-subactions box changes.
     */
    int mDoneItems;
    /**
     * Holds "1" or "0", the form sent as sub_actions.
     */
    String mHideSubActions;
    /**
     * Item whose checkbox was flipped before its filter request was answered; success clears it,
     * and any failure flips it back through revertPendingSubAction.
     */
    private PopupBoardActionItem mPendingSubActionItem;
    private CheckBox mPendingSubActionCheckBox;
    /**
     * Static, so card ids stay unique across rebuilds for the life of the process.
     */
    private static int sCreatedItems;
    CustomSwipeToRefresh mSwipeToRefreshLayout;
    private UICallback mUICallback;
    BoardView mBoardView;
    View mRootView;
    private WBTextView mEmptyListMessage;
    /**
     * Card picked up at drag start, whose object id is sent if the drop lands in another column.
     */
    ActionItemModel mActionItemModel = null;
    /**
     * Latest model from the controller; its column list is in the same order as the board's
     * columns because addColumns adds them in list order.
     */
    BoardViewModel model = null;

    /**
     * The flag is kept in the arguments under is_flow_set; the board does not read it.
     */
    public static MyBrilaLorViewFragment newInstance(boolean isFlowSet) {
        Bundle args = new Bundle();
        args.putBoolean("is_flow_set", isFlowSet);
        MyBrilaLorViewFragment fragment = new MyBrilaLorViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Nothing to do here: the board loads itself from onViewCreated.
     */
    @Override
    public void showFragmentData() {
    }

    @Override
    public void onTabSelected() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews looks views up in mRootView, so it must run after the board layout is added.
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        addToContainer(R.layout.fragment_board_view);
        initViews();
        return mRootView;
    }

    private void initViews() {
        mSwipeToRefreshLayout = (CustomSwipeToRefresh) mRootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeToRefreshLayout.setOnRefreshListener(this);
        // Columns of my work are never added here, so the first-column form stays hidden.
        mRootView.findViewById(R.id.new_column_layout).setVisibility(View.GONE);
        mBoardView = (BoardView) mRootView.findViewById(R.id.boardView);
        mEmptyListMessage = (WBTextView) mRootView.findViewById(R.id.emptyListMessage);
        // The board snaps to a centred column while scrolling and dragging, except in landscape,
        // and keeps the dragged card under the finger.
        mBoardView.setSnapToColumnsWhenScrolling(true);
        mBoardView.setSnapToColumnWhenDragging(true);
        mBoardView.setSnapDragItemToTouch(true);
        mBoardView.setSnapToColumnInLandscape(false);
        mBoardView.setColumnSnapPosition(BoardView.ColumnSnapPosition.CENTER);
        mBoardView.setBoardListener(new BoardView.BoardListener() {
            @Override
            public void onItemDragStarted(int column, int row) {
                // No refresh while a card is dragged; it is turned back on at the drop.
                mSwipeToRefreshLayout.setEnabled(false);
                // Every column's adapter is an ItemAdapter, because addColumnList builds each
                // column with one.
                ItemAdapter itemAdapter = (ItemAdapter) mBoardView.getRecyclerView(column).getAdapter();
                mActionItemModel = itemAdapter.getItemAtPosition(row);
            }

            @Override
            public void onItemDragEnded(int fromColumn, int fromRow, int toColumn, int toRow) {
                mSwipeToRefreshLayout.setEnabled(true);
                // The positions are stored before any branch, so whichever request follows can be
                // reverted from them.
                mToColumn = toColumn;
                mFromColumn = fromColumn;
                mToRow = toRow;
                mFromRow = fromRow;
                if (fromColumn != toColumn) {
                    // Header tags hold the column ids given to addColumnList.
                    String newColumnId = (String) mBoardView.getHeaderView(toColumn).getTag();
                    // The card's object id comes from the model captured at drag start.
                    changeColumnRequest(mActionItemModel.getObjectId(), newColumnId);
                } else if (fromRow != toRow) {
                    String columnId = (String) mBoardView.getHeaderView(fromColumn).getTag();
                    // The board column index also indexes the model's column list, since both are
                    // in the same order.
                    ColumnModel columnModel = (ColumnModel) model.getColumnList().get(fromColumn);
                    if (columnModel.getAIList() != null) {
                        sortColumnRequest(columnId, columnModel.getAIList(), fromRow, toRow);
                    }
                } else {
                    // The card was dropped where it started, so nothing is sent and the revert
                    // moves it onto its own position.
                    revertChangeAiColumn();
                }
            }

            // All the work happens at the drop; these intermediate callbacks are left empty.
            @Override
            public void onItemChangedPosition(int oldColumn, int oldRow, int newColumn, int newRow) {
            }

            @Override
            public void onItemChangedColumn(int oldColumn, int newColumn) {
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load once the views exist; its answer builds the popup and the columns.
        fetchMyWorkBoard();
    }

    /**
     * Same request pattern for every call: the shared controller gets new params and key, then
     * makeRequest; the one callback tells the answers apart by filter.
     */
    final void sendRequest(String filter, HashMap<String, Object> params) {
        // The controller is fetched once and reused. Each request overwrites its params and key
        // before makeRequest, so the callback can tell requests apart only by the filter.
        if (mBoardViewController == null) {
            mBoardViewController = (BoardViewController) WBDataFactory.getController(WBDataFactory.EntryType.BOARD_VIEW);
        }
        // The callback casts its result to CompositeKey and branches on this filter.
        CompositeKey compositeKey = new CompositeKey("board_view", filter);
        mBoardViewController.setParams(params);
        mBoardViewController.setCompositeKey(compositeKey);
        // A single callback is created on first use and serves every request.
        if (mUICallback == null) {
            getUICallbackStub();
        }
        mBoardViewController.setUICallBack(mUICallback);
        mBoardViewController.makeRequest(true);
    }

    final void fetchMyWorkBoard() {
        // Empty params ask for the whole board.
        sendRequest("my_work_board_view", new HashMap<String, Object>());
    }

    final void changeColumnRequest(String actionItemId, String newColumnId) {
        HashMap<String, Object> params = new HashMap<>();
        // act_id is the dragged card's object id, and new_column_id comes from the target header's
        // tag.
        params.put("act_id", actionItemId);
        params.put("new_column_id", newColumnId);
        sendRequest("change_my_work_ai_column", params);
    }

    /**
     * Reorders the model's own list in place (remove at fromRow, insert at toRow) and sends it
     * as the column's new order, e.g. [A, B, C, D] from 0 to 2 gives [B, C, A, D].
     */
    final void sortColumnRequest(String columnId, ArrayList<WBBaseEntry> actionItemList, int fromRow, int toRow) {
        WBBaseEntry baseEntry = actionItemList.remove(fromRow);
        actionItemList.add(toRow, baseEntry);
        HashMap<String, Object> params = new HashMap<>();
        params.put("column_id", columnId);
        // The same list object that the model holds is sent. The model therefore already has the
        // new order, and revertChangeAiColumn swaps it back if the request fails.
        params.put("id_list", actionItemList);
        sendRequest("sort_my_work_column", params);
    }

    final void updateColumn() {
        HashMap<String, Object> params = new HashMap<>();
        // Only called from the title editor's action listener, so the editor is open and
        // mEditedColumnId is set.
        params.put("column_name", mColumnTitleEditText.getText().toString());
        params.put("column_id", mEditedColumnId);
        sendRequest("update_my_work_column", params);
    }

    /**
     * doneItems is stored as an Integer, which the controller and the answer handler read back.
     */
    final void sendBoardFilterRequest(int doneItems) {
        AppUtil.hideKeyboard(mBoardView);
        HashMap<String, Object> params = new HashMap<>();
        // Both filters are sent together each time, so changing one resends the current value of
        // the other.
        params.put("sub_actions", mHideSubActions);
        params.put("done_items", doneItems);
        sendRequest("my_work_board_filters", params);
    }

    private void getUICallbackStub() {
        mUICallback = new UICallback_Stub() {
            @Override
            public void operationStarted() {
                // Every request shows the same progress bar, which the user cannot cancel.
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object result) {
                hideProgressBar();
                // The answer may arrive after the fragment is detached, and then nothing is
                // touched.
                if (getActivity() == null) {
                    return;
                }
                String filter = ((CompositeKey) result).getFilter();
                if ("my_work_board_view".equals(filter)) {
                    // Both calls post to the UI thread in this order, and each reads the model
                    // from the controller afresh.
                    setUpOverFlowMenu();
                    addColumns();
                } else if ("change_my_work_ai_column".equals(filter)) {
                    // A card that changed column changed state, so the board is fetched again.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchMyWorkBoard();
                        }
                    });
                } else if ("update_my_work_column".equals(filter)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The editor is closed and the board is fetched again, so the new
                            // title comes from the server.
                            displayColumnText(false);
                            fetchMyWorkBoard();
                        }
                    });
                } else if ("my_work_board_filters".equals(filter)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The saved value is read from this request's params, which the
                            // controller still holds. The toggle is now saved, so there is nothing
                            // pending to revert.
                            mDoneItems = (Integer) mBoardViewController.getParams().get("done_items");
                            mPendingSubActionItem = null;
                            fetchMyWorkBoard();
                        }
                    });
                }
                // sort_my_work_column: the board already shows the new order.
            }

            @Override
            public void operationUnauthorized() {
                // An unauthorized answer logs the user out of the host activity.
                if (getActivity() != null) {
                    ((WBSuperActivity) getActivity()).logoutUser();
                }
            }

            @Override
            public void operationFailed(OperationError operationError, final Object data) {
                if (getActivity() == null) {
                    return;
                }
                // A network error shows a dialog whose OK reverts a failed card move; any other
                // failure is handled by its filter below.
                if (AppUtil.isThisNetworkError(operationError)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayInternetErrorDialog(data);
                        }
                    });
                } else if (data instanceof CompositeKey) {
                    String filter = ((CompositeKey) data).getFilter();
                    // A failed move or sort puts the card back at once, without a dialog.
                    if ("change_my_work_ai_column".equals(filter) || "sort_my_work_column".equals(filter)) {
                        revertChangeAiColumn();
                    } else if ("update_my_work_column".equals(filter)) {
                        showErrorMessage(R.string.error_update_column);
                    } else if ("my_work_board_filters".equals(filter)) {
                        showErrorMessage(R.string.error_save_board_filters);
                    }
                }
                // Runs for every failure. mPendingSubActionItem is non-null only while a filter
                // save is outstanding, so for any other failure this changes nothing.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        revertPendingSubAction();
                    }
                });
                hideProgressBar();
            }
        };
    }

    private void revertPendingSubAction() {
        if (mPendingSubActionItem != null) {
            // The item is flipped back, mHideSubActions is derived again from it, and the box is
            // synced without firing its listener.
            mPendingSubActionItem.setChecked(!mPendingSubActionItem.isChecked());
            mHideSubActions = mPendingSubActionItem.isChecked() ? "1" : "0";
            syncCheckBox(mPendingSubActionItem, mPendingSubActionCheckBox);
            mPendingSubActionItem = null;
        }
    }

    /**
     * Only a failed card move is put back when the dialog is closed.
     */
    void displayInternetErrorDialog(final Object data) {
        // data is null when this is called for an offline check from the popup, and then OK only
        // closes the dialog.
        WBDialog dialog = new WBDialog(getActivity());
        dialog.setTitle(R.string.app_name).setMessage(R.string.text_message_check_internet).setOnOkClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (data instanceof CompositeKey) {
                    String filter = ((CompositeKey) data).getFilter();
                    if ("change_my_work_ai_column".equals(filter) || "sort_my_work_column".equals(filter)) {
                        revertChangeAiColumn();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * OK also closes an open title editor.
     */
    void showErrorMessage(final int messageId) {
        // Posted to the UI thread because it is called from the request callback.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WBDialog dialog = new WBDialog(getActivity());
                dialog.setTitle(R.string.app_name).setMessage(messageId).setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closing the editor drops the title that was typed.
                        displayColumnText(false);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Moves the last dropped card from where it was dropped back to where it was picked up.
     */
    void revertChangeAiColumn() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The board card goes from the drop position back to the pick-up position. Only a
                // same-column sort changed the model's list, so only that case restores the list,
                // by the inverse remove and add. Example: a sort from 0 to 2 turned [A, B, C, D]
                // into [B, C, A, D]; remove(2) gives A, and add(0, A) restores [A, B, C, D].
                mBoardView.moveItem(mToColumn, mToRow, mFromColumn, mFromRow, true);
                if (mFromColumn == mToColumn && model != null && model.getColumnList() != null
                        && mFromColumn < model.getColumnList().size()) {
                    ArrayList<WBBaseEntry> aiList = ((ColumnModel) model.getColumnList().get(mFromColumn)).getAIList();
                    // The list step is skipped when the stored rows do not fit the list's current
                    // size.
                    if (aiList != null && mToRow < aiList.size() && mFromRow <= aiList.size() - 1) {
                        aiList.add(mFromRow, aiList.remove(mToRow));
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the popup from the latest model: hide-subactions checkbox, done days and the
     * switch to the list view.
     */
    void setUpOverFlowMenu() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the controller has no model, the popup built earlier stays as it was.
                model = mBoardViewController.getBoardViewModel();
                if (model == null) {
                    return;
                }
                mBoardActionPopup = new PopupBoardAction(getActivity());
                PopupBoardActionItem subActionsItem = new PopupBoardActionItem("Hide Subactions");
                // Any value other than "1", null included, is treated as "0".
                mHideSubActions = "1".equals(model.getSubActions()) ? "1" : "0";
                subActionsItem.setChecked("1".equals(mHideSubActions));
                subActionsItem.setViewType(PopupBoardActionItem.VIEW_TYPE.CHECKBOX.ordinal());

                // An empty or null value becomes 0; a non-numeric value would throw
                // NumberFormatException from parseInt.
                mDoneItems = TextUtils.isEmpty(model.getDoneItems()) ? 0 : Integer.parseInt(model.getDoneItems());
                // The edit row shows the number as text, for example 7 shows as "7".
                PopupBoardActionItem doneItem = new PopupBoardActionItem("" + mDoneItems);
                doneItem.setViewType(PopupBoardActionItem.VIEW_TYPE.EDIT.ordinal());

                PopupBoardActionItem listItem = new PopupBoardActionItem("List View");
                listItem.setViewType(PopupBoardActionItem.VIEW_TYPE.NORMAL.ordinal());

                mBoardActionPopup.addActionItem(subActionsItem);
                mBoardActionPopup.addActionItem(doneItem);
                mBoardActionPopup.addActionItem(listItem);
                mBoardActionPopup.setOnDoneEditorActionListener(MyBrilaLorViewFragment.this);
                mBoardActionPopup.setOnActionItemClickListener(new PopupBoardAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(int pos, View view, boolean isChecked) {
                        // Each popup row's tag is its PopupBoardActionItem, and its view type
                        // picks the branch.
                        PopupBoardActionItem actionItem = (PopupBoardActionItem) view.getTag();
                        String title = mBoardActionPopup.getChildTitleAtPos(pos);
                        if (actionItem.getViewType() == PopupBoardActionItem.VIEW_TYPE.CHECKBOX.ordinal()) {
                            onCheckboxItemClick(actionItem, (CheckBox) view.findViewById(R.id.checkbox), isChecked);
                        } else if (actionItem.getViewType() == PopupBoardActionItem.VIEW_TYPE.EDIT.ordinal()) {
                            // Tapping the edit row only hides the keyboard; the days value is sent
                            // from onDoneItemClick.
                            AppUtil.hideKeyboard(mBoardView);
                        } else if (title.startsWith("List") && getActivity() != null) {
                            // The list replaces this screen and loads my work afresh, since cards
                            // may have moved here.
                            Intent intent = new Intent(getActivity(), MyWorkListActivity.class);
                            intent.putExtra(MyWorkListActivity.KEY_REFRESH_MY_WORK_LIST_DATA, true);
                            intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * checkedChanged tells that the box itself was toggled; a row tap leaves the box to be synced
     * here. The box's own listener, kept in its tag, is detached while it is synced.
     */
    final void onCheckboxItemClick(PopupBoardActionItem actionItem, CheckBox checkBox, boolean checkedChanged) {
        // Online, the item is flipped first and the box follows it. Offline, the item stays
        // unchanged, and a box that toggled itself is set back to match it.
        if (WBUtils.isInternetConnected()) {
            actionItem.setChecked(!actionItem.isChecked());
            mHideSubActions = actionItem.isChecked() ? "1" : "0";
            if (!checkedChanged) {
                syncCheckBox(actionItem, checkBox);
            }
            // Remembered so that a failure can flip the item back.
            mPendingSubActionItem = actionItem;
            mPendingSubActionCheckBox = checkBox;
            sendBoardFilterRequest(mDoneItems);
        } else {
            if (checkedChanged) {
                syncCheckBox(actionItem, checkBox);
            }
            displayInternetErrorDialog(null);
        }
    }

    private void syncCheckBox(PopupBoardActionItem actionItem, CheckBox checkBox) {
        // The listener is detached so setChecked does not call onCheckboxItemClick again. The
        // box's tag must hold its listener for it to be restored.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(actionItem.isChecked());
        checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) checkBox.getTag());
    }

    void addColumns() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null model leaves the old columns on the board.
                AppUtil.hideKeyboard(mRootView);
                model = mBoardViewController.getBoardViewModel();
                if (model != null) {
                    for (int i = 0; i < mColumns; i++) {
                        // Each removal shifts the remaining columns down to index 0, so removing
                        // index 0 mColumns times clears the board; for example, 4 columns need 4
                        // calls.
                        mBoardView.removeColumn(0);
                    }
                    // Reset here, then incremented by each addColumnList call.
                    mColumns = 0;
                    if (model.getColumnList() != null && model.getColumnList().size() > 0) {
                        mEmptyListMessage.setVisibility(View.GONE);
                        mBoardView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < model.getColumnList().size(); i++) {
                            addColumnList((ColumnModel) model.getColumnList().get(i));
                        }
                    } else {
                        mBoardView.setVisibility(View.GONE);
                        mEmptyListMessage.setVisibility(View.VISIBLE);
                    }
                    // A touch anywhere outside a text field closes an open title editor.
                    setupUI(mRootView);
                }
                // editColumnName sets the column to come back to; the delay lets the new columns
                // lay out first.
                if (mPreviousCurrentColumn != -2) {
                    // The saved column index is scrolled to 200 ms later, then reset to -2 so
                    // later reloads keep their position.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBoardView.scrollToColumn(mPreviousCurrentColumn, true);
                            mPreviousCurrentColumn = -2;
                        }
                    }, 200);
                }
            }
        });
    }

    final void addColumnList(ColumnModel entry) {
        ArrayList<Pair<Long, WBBaseEntry>> itemArray = new ArrayList<>();
        if (entry.getAIList() != null) {
            for (int i = 0; i < entry.getAIList().size(); i++) {
                // Example: a first load of 3 cards gets ids 0, 1 and 2, and the next load gets 3,
                // 4 and 5.
                long id = sCreatedItems++;
                itemArray.add(new Pair<>(id, entry.getAIList().get(i)));
            }
        }
        // The board type and this fragment, as the click listener, are passed to each column's
        // adapter.
        ItemAdapter listAdapter = new ItemAdapter(getActivity(), itemArray, R.id.item_layout, true, model.getBoardType(), this);
        View headerView = View.inflate(getActivity(), R.layout.column_header, null);
        populateColumnHeader(headerView, entry);
        mBoardView.addColumnList(listAdapter, headerView, entry.getObjectId(), false);
        // Counted so the next rebuild removes this column.
        mColumns++;
    }

    /**
     * On a state board ("1") each column id is a state, which picks the header colour and icon.
     * Cards are not added from here, so the add row stays hidden.
     */
    private void populateColumnHeader(final View headerView, ColumnModel entry) {
        RelativeLayout layout = (RelativeLayout) headerView.findViewById(R.id.column_parent);
        ((WBTextView) headerView.findViewById(R.id.text_column_title)).setText(entry.getTitle());
        headerView.findViewById(R.id.add_ai_image_layout).setVisibility(View.GONE);

        ImageView stateImage = (ImageView) headerView.findViewById(R.id.state_image);
        if ("1".equals(model.getBoardType())) {
            stateImage.setVisibility(View.VISIBLE);
            // On a state board the column's object id must be numeric, or parseInt throws. A state
            // outside the four below keeps the layout's own background and no icon is set.
            int state = Integer.parseInt(entry.getObjectId());
            if (state == StateType.DOING.getValue()) {
                layout.setBackgroundColor(Color.parseColor("#2C9AB7"));
                stateImage.setImageResource(R.drawable.doing_white);
            } else if (state == StateType.PAUSE.getValue()) {
                layout.setBackgroundColor(Color.parseColor("#90A4AE"));
                stateImage.setImageResource(R.drawable.backlog_white);
            } else if (state == StateType.NEXT.getValue()) {
                layout.setBackgroundColor(Color.parseColor("#607D8B"));
                stateImage.setImageResource(R.drawable.next_white);
            } else if (state == StateType.DONE.getValue()) {
                layout.setBackgroundColor(Color.parseColor("#27B87B"));
                stateImage.setImageResource(R.drawable.done_white);
            }
        } else {
            // Other boards use one header colour and show no state icon.
            stateImage.setVisibility(View.GONE);
            layout.setBackgroundColor(Color.parseColor("#184967"));
        }

        ImageView overFlowMenu = (ImageView) headerView.findViewById(R.id.overFlowMenu);
        overFlowMenu.setVisibility(View.VISIBLE);
        // The header layout and the popup are both stored in the menu icon's tags, so the click
        // listener can find them from the icon view alone.
        overFlowMenu.setTag(R.id.TAG_COLUMN_PARENT, layout);
        final PopupBoardColumnAction action = new PopupBoardColumnAction(getActivity());
        action.addActionItem(new PopupTeamActionItem("Edit Name"));
        overFlowMenu.setTag(action);
        action.setOnActionItemClickListener(new PopupBoardColumnAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The row is matched by its title, the only row this popup has.
                if ("Edit Name".equals(action.getChildTitleAtPos(pos))) {
                    editColumnName(headerView);
                }
            }
        });
        overFlowMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the whole header, not just the icon.
                ((PopupBoardColumnAction) v.getTag()).show((View) v.getTag(R.id.TAG_COLUMN_PARENT));
            }
        });
    }

    /**
     * Swaps the column title for its editor. Done sends the new title; an unchanged or empty
     * title sends nothing.
     */
    void editColumnName(View headerView) {
        // Remembered so that addColumns scrolls back to this column after the rename reloads the
        // board.
        mPreviousCurrentColumn = mBoardView.getCurrentColumn();
        // Any other open title editor is closed first, since only one editor is tracked at a time.
        displayColumnText(false);
        // The header's tag is the column id, which updateColumn sends.
        mEditedColumnId = (String) headerView.getTag();
        mColumnTitleEditText = (WBEditText) headerView.findViewById(R.id.et_column_title);
        mColumnTitleEditText.setVisibility(View.VISIBLE);
        mColumnTitleText = (WBTextView) headerView.findViewById(R.id.text_column_title);
        // Cleared and then appended so the cursor lands at the end of the title.
        mColumnTitleEditText.setText("");
        mColumnTitleEditText.append(mColumnTitleText.getText().toString());
        mColumnTitleText.setVisibility(View.GONE);

        mColumnTitleEditText.setKeyImeChangeListener(new WBEditText.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                // The back key has already closed the keyboard, so only the views are swapped
                // back.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    displayColumnText(true);
                }
            }
        });
        mColumnTitleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done and a key-down with IME_NULL both submit. Returning true consumes every
                // action, so the editor stays open until the request answers or the editor is
                // closed.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (TextUtils.isEmpty(v.getText().toString())) {
                        showToast("Column name cannot be empty", Toast.LENGTH_SHORT);
                    } else if (mColumnTitleText.getText().toString().equals(v.getText().toString())) {
                        displayColumnText(false);
                    } else {
                        updateColumn();
                    }
                }
                return true;
            }
        });
        // Posted so that focus and the keyboard are requested after the editor has become visible.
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
     * Closes the title editor if one is open. isBackPressed is true when the back key already
     * closed the keyboard.
     */
    void displayColumnText(boolean isBackPressed) {
        // Closing an editor that is already closed does nothing, so this can be called repeatedly.
        if (!isBackPressed) {
            AppUtil.hideKeyboard(mBoardView);
        }
        if (mColumnTitleEditText != null) {
            mColumnTitleEditText.setVisibility(View.GONE);
            mColumnTitleText.setVisibility(View.VISIBLE);
            mColumnTitleEditText = null;
            mColumnTitleText = null;
        }
    }

    /**
     * Every view but text fields gets a touch listener that closes the title editor; returning
     * false leaves the touch to the view.
     */
    public void setupUI(View view) {
        // Text fields are left alone so that touching the title editor does not close it.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    displayColumnText(false);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Opens the popup anchored to the toolbar; nothing happens until the first board load built
     * it.
     */
    public void displayPopMenu() {
        displayColumnText(false);
        if (mBoardActionPopup != null) {
            // The host activity must be a MyBrilaLorActivity for its toolbar to anchor the popup.
            mBoardActionPopup.show(((MyBrilaLorActivity) getActivity()).getToolbar());
        }
    }

    @Override
    public void onDoneItemClick(String doneItems, EditText editText, String previousValue) {
        AppUtil.hideKeyboard(editText);
        // The exact value "Same String" only hides the keyboard and sends nothing.
        if (doneItems.equals("Same String")) {
            return;
        }
        if (WBUtils.isInternetConnected()) {
            if (TextUtils.isEmpty(doneItems)) {
                showToast("Days cannot be empty", Toast.LENGTH_SHORT);
            } else {
                // A non-numeric value sends nothing; the field is re-filled with the cursor at the
                // end.
                try {
                    // For example, "7" sends 7. "7a" throws, so nothing is sent and the field
                    // keeps "7a" with the cursor at the end.
                    sendBoardFilterRequest(Integer.parseInt(doneItems));
                } catch (NumberFormatException e) {
                    editText.setText("");
                    editText.append(doneItems);
                }
            }
        } else {
            // Offline, the field goes back to its previous value before the dialog shows.
            editText.setText("");
            editText.append(previousValue);
            displayInternetErrorDialog(null);
        }
    }

    @Override
    public void onActionItemClick(int actionItemId) {
        Intent intent = new Intent(getActivity(), ActionItemDetailsActivity.class);
        // The id is passed as text. Request code 105 is the one onActivityResult checks.
        intent.putExtra("action_item_id", String.valueOf(actionItemId));
        intent.putExtra("mode", "update_mode");
        intent.putExtra("launch_from_my_work", true);
        intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
        startActivityForResult(intent, 105);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the details screen reloads the board; any other result leaves it as
        // it is.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            fetchMyWorkBoard();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once; the request shows its own progress bar.
        if (mSwipeToRefreshLayout.isRefreshing()) {
            // The refresh runs only while the layout reports refreshing.
            mSwipeToRefreshLayout.setRefreshing(false);
            fetchMyWorkBoard();
        }
    }
}
