/*
 * Shows and edits the sub-actions of one action item, in a mode read from the launching intent. In
 * "update_mode" each add, check and delete is sent to the server through an ActionItemController
 * request tagged with a CompositeKey filter. One shared UICallback dispatches on that filter,
 * either refetching the list or showing an error dialog. In "create_mode" the sub-actions live
 * only in mLocalSubAIList, are changed in place and redrawn by refreshLocalData. On back, the
 * caller gets either the server's done and total counts, if a server change succeeded, or the
 * local list.
 */
package com.brilalor.android.app.actionitem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.RecyclerItemSwipeHelper;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.teamwork.ActionItemController;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBEditText;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AISubActionItemListActivity extends WBSuperActivity implements
        SwipeRefreshLayout.OnRefreshListener, RecyclerAdapter.ItemClickListener, RecyclerItemSwipeHelper.SwipeListener {

    WBTextView mEmptyListMessage;
    RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeToRefreshLayout;
    RecyclerAdapter mRecyclerAdapter;
    private LinearLayoutManager mLayoutManager;
    WBEditText mAddSubAI;
    ActionItemController mActionItemController;
    /**
     * One callback, built lazily by getUICallbackStub and shared by every request; it tells
     * requests apart by the CompositeKey passed back as the tag.
     */
    UICallback mUiCallback;
    /**
     * Total and done counts from the last fetched SubAIListModel; returned by onBackPressed only
     * when mSubAIUpdated is set.
     */
    int mTotalSubActions;
    int mCheckedSubActions;
    String mActionItemId;
    String mMode;
    /**
     * Sub-actions kept on the device in create mode; taken from the intent extra and handed back
     * in onBackPressed.
     */
    ArrayList<WBBaseEntry> mLocalSubAIList;
    /**
     * Adapter position of the row last swiped left; the dialog listeners and the delete failure
     * handler read it later, so only one pending delete is tracked at a time.
     */
    int mDeletedPosition;
    /**
     * Set only after a successful add, update or delete completes; decides which result
     * onBackPressed returns.
     */
    boolean mSubAIUpdated;
    /**
     * Forwarded to the details screen opened from a row.
     */
    private boolean isFromUriToApp;
    /**
     * Whether the add field is shown; fetchIntentContent defaults it to true when the KEY_CAN_ADD
     * extra is absent.
     */
    private boolean isCanAdd;

    public static final String KEY_CAN_ADD = "can_add";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_ai_sub_action_item_list);
        // Extras must be read before initViews, which uses isCanAdd to show or hide the add field.
        fetchIntentContent();
        initViews();
        setUpToolbar();
        boolean isForUriToApp = false;
        if (getIntent() != null) {
            isForUriToApp = getIntent().getBooleanExtra("is_for_uri_to_app_notification", false);
        }
        // Update mode loads from the server; forceRequest is true only when the screen was opened
        // from a notification.
        if (mMode.equals("update_mode")) {
            if(isForUriToApp) {
                fetchSubAIs(true);
            } else {
                fetchSubAIs(false);
            }
        } else {
            // Create mode shows the list passed in or starts an empty one, and pull-to-refresh is
            // turned off because nothing is fetched.
            if (mLocalSubAIList == null) {
                mLocalSubAIList = new ArrayList<>();
            } else {
                refreshLocalData();
            }
            mSwipeToRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Requests the sub-actions of mActionItemId under the tw_fetch_sub_ai filter, passing
     * forceRequest unchanged to makeRequest. The work is posted with runOnUiThread so callbacks
     * such as operationCompleted can call it directly; the result arrives in the shared callback,
     * which calls updateSubActions.
     */
    final void fetchSubAIs(final boolean forceRequest) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActionItemController = (ActionItemController) WBDataFactory
                        .getController(WBDataFactory.EntryType.ACTION_ITEM);
                // This filter string must match the one operationCompleted checks, or the fetched
                // list is never drawn.
                CompositeKey key = new CompositeKey("action_item",
                        "tw_fetch_sub_ai");
                HashMap<String, Object> params = new HashMap<>();
                params.put("ai_id", mActionItemId);
                mActionItemController.setParams(params);
                mActionItemController.setCompositeKey(key);
                if (mUiCallback == null) {
                    getUICallbackStub();
                }
                mActionItemController.setUICallBack(mUiCallback);
                mActionItemController.makeRequest(forceRequest);
            }
        });
    }

    /**
     * Redraws from mLocalSubAIList, creating the adapter on first use; a null or empty list shows
     * the empty message instead of the RecyclerView.
     */
    final void refreshLocalData() {
        if (mLocalSubAIList != null && mLocalSubAIList.size() > 0) {
            mEmptyListMessage.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            if (null == mRecyclerAdapter) {
                mRecyclerAdapter = new RecyclerAdapter(this, this);
                mRecyclerView.setAdapter(mRecyclerAdapter);
            }
            mRecyclerAdapter.setItems(mLocalSubAIList);
            mRecyclerAdapter.notifyDataSetChanged();
        } else {
            mEmptyListMessage.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the toolbar with the sub-actions title, header colour and white title text.
     */
    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_sub_actions));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    private void initViews() {
        mSwipeToRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeToRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        initSwipe();

        mEmptyListMessage = (WBTextView) findViewById(R.id.emptyListMessage);
        mAddSubAI = (WBEditText) findViewById(R.id.addSubAI);
        // Done on the soft keyboard, or an IME_NULL key-down such as a hardware Enter, submits the
        // text; returning true consumes every editor action, including ones not handled here.
        mAddSubAI.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (!TextUtils.isEmpty(v.getText().toString())) {
                        addSubAction();
                    } else {
                        showToast("Subaction cannot be empty", Toast.LENGTH_SHORT);
                    }
                }
                return true;
            }
        });
        if(isCanAdd) {
            mAddSubAI.setVisibility(View.VISIBLE);
        } else {
            mAddSubAI.setVisibility(View.GONE);
        }
    }

    /**
     * In update mode sends the text as sub_ai_descrition under add_sub_ai, and the field is
     * cleared only after success. Otherwise builds an unchecked SubAIModel parented to
     * mActionItemId, appends it to the local list, clears the field and redraws. Empty input is
     * stopped earlier by the editor listener.
     */
    final void addSubAction() {
        AppUtil.hideKeyboard(mRecyclerView);
        String subAIDescription = mAddSubAI.getText().toString();
        if (mMode.equals("update_mode")) {
            mActionItemController = (ActionItemController) WBDataFactory
                    .getController(WBDataFactory.EntryType.ACTION_ITEM);
            CompositeKey key = new CompositeKey("action_item",
                    "add_sub_ai");
            HashMap<String, Object> params = new HashMap<>();
            params.put("sub_ai_descrition", subAIDescription);
            params.put("ai_id", mActionItemId);
            mActionItemController.setParams(params);
            mActionItemController.setCompositeKey(key);
            if (mUiCallback == null) {
                getUICallbackStub();
            }
            mActionItemController.setUICallBack(mUiCallback);
            mActionItemController.makeRequest(true);
        } else {
            String description = mAddSubAI.getText().toString();
            mAddSubAI.setText("");
            SubAIModel subAIModel = new SubAIModel();
            subAIModel.setDescription(description);
            // The row type must be AI_SUB_AI for onClick to treat the row as a sub-action.
            subAIModel.setRowType(WBBaseEntry.RowType.AI_SUB_AI.ordinal());
            subAIModel.setSubAIChecked(false);
            subAIModel.setParent(mActionItemId);
            // locally created sub actions share a placeholder id
            subAIModel.setObjectId("1");
            BrilaLorApplication.getApp();
            mLocalSubAIList.add(subAIModel);
            refreshLocalData();
        }
    }

    /**
     * The helper gets this activity as its SwipeListener, so left swipes reach onLeftSwipe; no
     * reference to it is kept here.
     */
    private void initSwipe() {
        new RecyclerItemSwipeHelper(this, mRecyclerView, this);
    }

    /**
     * Reads all launch extras; the list extra is cast unchecked and is null when absent, which
     * onCreate handles in create mode.
     */
    private void fetchIntentContent() {
        if (getIntent() != null) {
            mActionItemId = getIntent().getStringExtra("action_item_id");
            mMode = getIntent().getStringExtra("mode");
            mLocalSubAIList = (ArrayList<WBBaseEntry>) getIntent().getSerializableExtra("local_sub_ai_list");
            isFromUriToApp = getIntent().getBooleanExtra("is_for_uri_to_app_notification", false);
            isCanAdd = getIntent().getBooleanExtra(KEY_CAN_ADD, true);
        }
    }

    public boolean canAdd() {
        return isCanAdd;
    }

    /**
     * The swipe spinner is stopped at once because the forced fetch shows its own non-cancellable
     * progress bar through operationStarted.
     */
    @Override
    public void onRefresh() {
        mSwipeToRefreshLayout.setRefreshing(false);
        fetchSubAIs(true);
    }

    /**
     * Builds the shared callback and stores it in mUiCallback; each request method calls this only
     * while the field is null, so one instance serves all four filters.
     */
    final void getUICallbackStub() {
        mUiCallback = new UICallback_Stub() {
            @Override
            public void operationStarted() {
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object tag) {
                hideProgressBar();
                // The tag is the CompositeKey set on the controller, so its filter names the
                // request that finished. A fetch redraws, while a successful update, delete or add
                // sets mSubAIUpdated and refetches so both the rows and the counts match the
                // server.
                final String filter = ((CompositeKey) tag).getFilter();
                if ("tw_fetch_sub_ai".equals(filter)) {
                    updateSubActions();
                } else if ("update_sub_ai".equals(filter)) {
                    mSubAIUpdated = true;
                    fetchSubAIs(true);
                } else if ("delete_sub_ai".equals(filter)) {
                    mSubAIUpdated = true;
                    fetchSubAIs(true);
                } else if ("add_sub_ai".equals(filter)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The input is cleared only after the server accepts it, so a failed
                            // add leaves the text in place to retry.
                            mAddSubAI.setText("");
                            mSubAIUpdated = true;
                            fetchSubAIs(true);
                        }
                    });
                }
            }

            @Override
            public void operationUnauthorized() {
                logoutUser();
            }

            @Override
            public void operationFailed(OperationError error, final Object tag) {
                // Network failures are handled alike for every filter: update and delete rebind
                // the rows from the unchanged data so they show the state before the request, and
                // then an internet dialog appears.
                if (AppUtil.isThisNetworkError(error)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final String filter = ((CompositeKey)tag).getFilter();
                            if ("update_sub_ai".equals(filter)) {
                                mRecyclerAdapter.notifyDataSetChanged();
                            } else if ("delete_sub_ai".equals(filter)) {
                                mRecyclerAdapter.notifyDataSetChanged();
                            }
                            WBDialog dialog = new WBDialog(AISubActionItemListActivity.this);
                            dialog.setTitle(R.string.app_name)
                                    .setMessage(R.string.text_message_check_internet)
                                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.show();
                            // After a failed first fetch there are no rows yet, so this swaps in
                            // the empty message.
                            updateNoSubActions();
                        }
                    });

                } else {
                    // Other failures get a message per filter; a tag that is not a CompositeKey,
                    // or a filter not listed here, only hides the progress bar.
                    if (tag instanceof CompositeKey) {
                        String filter = ((CompositeKey) tag).getFilter();
                        if ("tw_fetch_sub_ai".equals(filter)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WBDialog dialog = new WBDialog(AISubActionItemListActivity.this);
                                    dialog.setTitle(R.string.app_name)
                                            .setMessage(R.string.fetch_sub_ai_error)
                                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    dialog.show();
                                    updateNoSubActions();
                                }
                            });
                        } else if ("delete_sub_ai".equals(filter)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Rebinds the row at mDeletedPosition so the swiped row comes
                                    // back into view, since nothing was deleted.
                                    mRecyclerAdapter.notifyItemChanged(mDeletedPosition);
                                    WBDialog dialog1 = new WBDialog(AISubActionItemListActivity.this);
                                    dialog1.setTitle(R.string.app_name)
                                            .setMessage(R.string.subaction_delete_error)
                                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    dialog1.show();
                                }
                            });
                        } else if ("update_sub_ai".equals(filter)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRecyclerAdapter.notifyDataSetChanged();
                                    WBDialog dialog1 = new WBDialog(AISubActionItemListActivity.this);
                                    dialog1.setTitle(R.string.app_name)
                                            .setMessage(R.string.subaction_update_error)
                                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    dialog1.show();
                                }
                            });

                        } else if ("add_sub_ai".equals(filter)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WBDialog dialog = new WBDialog(AISubActionItemListActivity.this);
                                    dialog.setTitle(R.string.app_name)
                                            .setMessage(R.string.subaction_add_error)
                                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    dialog.show();
                                }
                            });
                        }
                    }
                }
                // Runs on every failure path, right after any dialog runnable has been posted.
                hideProgressBar();
            }
        };
    }

    /**
     * Only ever shows the empty message and never hides it, so existing rows are left as they are.
     */
    final void updateNoSubActions(){
        if((mRecyclerAdapter == null)
                || (mRecyclerAdapter != null && mRecyclerAdapter.getItemCount() == 0)) {
            mEmptyListMessage.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the list from mActionItemController, the controller set by the most recent request
     * method. It stores the counts for onBackPressed, so 2 of 5 checked gives mCheckedSubActions 2
     * and mTotalSubActions 5, then shows the rows or the empty message.
     */
    final void updateSubActions(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActionItemController != null) {
                    SubAIListModel subAIListModel = mActionItemController.getSubAIListModel();
                    if (subAIListModel != null) {
                        ArrayList<WBBaseEntry> aiList = subAIListModel.getSubAIList();
                        mCheckedSubActions = subAIListModel.getCompletedChecklistCount();
                        mTotalSubActions = subAIListModel.getChecklistCount();
                        if (aiList != null && aiList.size() > 0) {
                            mEmptyListMessage.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            if (null == mRecyclerAdapter) {
                                mRecyclerAdapter = new RecyclerAdapter(AISubActionItemListActivity.this, AISubActionItemListActivity.this);
                                mRecyclerView.setAdapter(mRecyclerAdapter);
                            }
                            mRecyclerAdapter.setItems(aiList);
                            mRecyclerAdapter.notifyDataSetChanged();
                        } else {
                            mEmptyListMessage.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        updateNoSubActions();
                    }
                }
            }
        });
    }

    /**
     * Only sub-action rows in update mode open details; the row's own id is passed as
     * action_item_id, and request code 121 ties the result back to onActivityResult.
     */
    @Override
    public void onClick(GenericViewHolder holder, WBBaseEntry item, int position, View view) {
        if (item.getRowType() == WBBaseEntry.RowType.AI_SUB_AI.ordinal()) {
            if (mMode.equals("update_mode")) {
                Intent intent = new Intent(this, ActionItemDetailsActivity.class);
                intent.putExtra("action_item_id", item.getObjectId());
                intent.putExtra("mode", "update_mode");
                intent.putExtra("hide_navigation_drawer", true);
                intent.putExtra("is_for_uri_to_app_notification", isFromUriToApp);
                startActivityForResult(intent, 121);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from the details screen triggers a refetch so edits made there appear; any
        // other result keeps the current list.
        if (requestCode == 121) {
            if(resultCode == RESULT_OK) {
                fetchSubAIs(true);
            }
        }
    }

    /**
     * The result must be set before super.onBackPressed finishes the activity. After a successful
     * server change the caller gets done and total counts from the last fetch; otherwise it gets
     * mLocalSubAIList back under the same key it was passed in.
     */
    @Override
    public void onBackPressed() {
        AppUtil.hideKeyboard(mRecyclerView);
        if (mSubAIUpdated) {
            Intent intent = new Intent();
            intent.putExtra("done_sub_ai_count", mCheckedSubActions);
            intent.putExtra("total_sub_ai_count", mTotalSubActions);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("local_sub_ai_list", mLocalSubAIList);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * Records the swiped position for the dialog listeners and looks up its model, assuming
     * adapter items are SubAIModel; with no adapter the model stays null and no dialog is shown.
     */
    @Override
    public void onLeftSwipe(RecyclerView.ViewHolder viewHolder, int position) {
        mDeletedPosition = viewHolder.getAdapterPosition();
        SubAIModel subAIModel = null;
        if (mRecyclerAdapter != null) {
            subAIModel = (SubAIModel) mRecyclerAdapter.getItem(mDeletedPosition);
        }
        showConfirmationDialog(subAIModel);
    }

    /**
     * Right swipes are ignored.
     */
    @Override
    public void onRightSwipe(RecyclerView.ViewHolder viewHolder, int position) {

    }

    /**
     * Confirming removes the row from the local list in create mode, or calls deleteSubAI in any
     * other mode; cancelling rebinds the row at mDeletedPosition so it slides back. Nothing is
     * shown for a null model.
     */
    private void showConfirmationDialog (final SubAIModel subAIModel) {
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (subAIModel != null) {
                    if (mMode.equals("create_mode")) {
                        // Removal goes by the stored position, so it relies on the adapter showing
                        // mLocalSubAIList in the same order.
                        mLocalSubAIList.remove(mDeletedPosition);
                        refreshLocalData();
                    } else {
                        deleteSubAI(subAIModel.getObjectId());
                    }
                }
                dialog.dismiss();
            }
        };
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if(mRecyclerAdapter != null) {
                    mRecyclerAdapter.notifyItemChanged(mDeletedPosition);
                }
                dialog.dismiss();
            }
        };
        if (subAIModel != null) {
            final AlertDialog dialog = AppUtil.getAlertDialog(this, "",
                    "Are you sure you want to delete this subaction?", "DELETE", positiveListener, getString(R.string.cancel), negativeListener, null);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // An AlertDialog button is only available once the dialog is shown, so the
                    // delete colour is applied in the show listener.
                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setTextColor(ContextCompat.getColor(AISubActionItemListActivity.this, R.color.swipe_action_delete));
                }
            });
            dialog.show();
        }
    }

    /**
     * Sends sub_ai_id and ai_id under the delete_sub_ai filter as a forced request; success
     * refetches through the callback, and failure rebinds the swiped row.
     */
    final void deleteSubAI(String subAIId) {
        mActionItemController = (ActionItemController) WBDataFactory
                .getController(WBDataFactory.EntryType.ACTION_ITEM);
        CompositeKey key = new CompositeKey("action_item",
                "delete_sub_ai");
        HashMap<String, Object> params = new HashMap<>();
        params.put("sub_ai_id", subAIId);
        params.put("ai_id", mActionItemId);
        mActionItemController.setParams(params);
        mActionItemController.setCompositeKey(key);
        if (mUiCallback == null) {
            getUICallbackStub();
        }
        mActionItemController.setUICallBack(mUiCallback);
        mActionItemController.makeRequest(true);
    }

    /**
     * Entry point for row check changes. Create mode sets the flag on the model and redraws; any
     * other mode sends the new state to the server and relies on the callback to refetch or
     * rebind.
     */
    public void onSubAICheckedChange(SubAIModel subAIModel, boolean isChecked) {
        if (mMode.equals("create_mode")) {
            subAIModel.setSubAIChecked(isChecked);
            refreshLocalData();
        } else {
            sendUpdateSubAIRequest(subAIModel, isChecked);
        }
    }

    /**
     * Sends the row's id, the parent id, the new checked flag and the current description under
     * update_sub_ai as a forced request.
     */
    private void sendUpdateSubAIRequest(SubAIModel subAIModel, boolean isChecked) {
        mActionItemController = (ActionItemController) WBDataFactory
                .getController(WBDataFactory.EntryType.ACTION_ITEM);
        CompositeKey key = new CompositeKey("action_item",
                "update_sub_ai");
        HashMap<String, Object> params = new HashMap<>();
        params.put("sub_ai_id", subAIModel.getObjectId());
        params.put("ai_id", mActionItemId);
        params.put("sub_ai_checked", isChecked);
        params.put("sub_ai_descrition", subAIModel.getDescription());
        mActionItemController.setParams(params);
        mActionItemController.setCompositeKey(key);
        if (mUiCallback == null) {
            getUICallbackStub();
        }
        mActionItemController.setUICallBack(mUiCallback);
        mActionItemController.makeRequest(true);
    }
}
