/*
 * Shows the people kept in the loop on an action item and lets the user search for members to add
 * or tap a looped member to remove. In "create_mode" every change is made to a list passed in with
 * the intent and handed back when the user goes back. In "update_mode" each change is a server
 * request through the shared ActionItemController: params, composite key and callback are set on
 * it, then makeRequest runs. One UICallback, built lazily, receives every result and routes it by
 * the composite key's filter string. A candidate fetch is chained to a looped-member fetch, and
 * each add or delete reloads the looped list.
 */
package com.brilalor.android.app.actionitem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.model.Member;
import com.brilalor.android.app.model.WorkStreamMemberData;
import com.brilalor.android.app.objectives.DividerItemDecoration;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.teamwork.ActionItemController;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBEditText;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the pull-to-refresh listener, the click listener for the search and cross icons, the
 * pick listener for the candidate adapter and the row-click listener for the looped list.
 */
public class AIAddToLoopActivity extends WBSuperActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        SelectAssigneeAdapter.AssigneeAdapterListener, RecyclerAdapter.ItemClickListener {

    WBEditText mSearchToAdd;
    private ImageView mSearchIcon;
    ImageView mCrossIcon;
    RecyclerView mSearchRecyclerView;
    SwipeRefreshLayout mSwipeToRefreshLayout;
    RecyclerView mRecyclerView;
    WBTextView mNoResultLabel;
    WBTextView mEmptyListMessage;

    private WorkStreamMemberData mWorkStreamMemberData;
    /**
     * Adapter over the candidate members; it is created once and reused, so later passes keep the
     * list it was first built with.
     */
    SelectAssigneeAdapter mSearchRecyclerAdapter;
    /**
     * Adapter for the looped list, created the first time there is a non-empty list to show; until
     * then updateNoLoopedMembers treats the list as empty.
     */
    RecyclerAdapter mRecyclerAdapter;
    /**
     * Shared controller from WBDataFactory; several methods fetch it again before building a
     * request, and each request overwrites its params, key and callback.
     */
    ActionItemController mActionItemController;
    /**
     * Single callback for every request this screen makes, built on first use by
     * getUICallbackStub.
     */
    UICallback mUiCallback;

    /**
     * Sent as "ai_id" with every looped-member, add and delete request.
     */
    String mActionItemId;
    /**
     * Create-mode working list taken from the intent extra; adds and deletes change it directly,
     * and it is returned on back when no server change happened.
     */
    ArrayList<WBBaseEntry> mLocalAddToLoopList;
    /**
     * Position of the last looped row tapped for deletion; it is read later by the dialog buttons
     * and by the delete-failure handler.
     */
    int mDeletedPosition;
    /**
     * Set once a server add or delete has succeeded; it switches the result returned on back from
     * the list to the count.
     */
    boolean mAddToLoopUpdated;
    /**
     * Size of the most recently loaded looped list, or 0 when that list was empty.
     */
    int mLoopedMembers;
    String mMode;
    /**
     * When true, looped-member fetches started from the candidate callback bypass the cache.
     */
    boolean isFromUriToApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated into the base container before initViews looks up its views.
        addToContainer(R.layout.activity_ai_add_to_loop);

        // Mode, id and local list must be read before the mode checks below, and initViews must
        // run before refreshLocalData touches the views.
        fetchIntentContent();
        initViews();
        setUpToolbar();

        // This local reads the same extra as the field and is used only by the branch further down
        // in this method.
        boolean isFromUriToApp = false;

        if (getIntent() != null) {
            isFromUriToApp = getIntent().getBooleanExtra("is_for_uri_to_app_notification", false);
        }

        mActionItemController = (ActionItemController) WBDataFactory.getController(WBDataFactory.EntryType.ACTION_ITEM);
        // With no list in the intent, create mode starts from an empty list; otherwise the passed
        // list is shown at once. Pull-to-refresh is disabled because nothing is reloaded from the
        // server in this mode.
        if (mMode.equals("create_mode")) {
            if (mLocalAddToLoopList == null) {
                mLocalAddToLoopList = new ArrayList<>();
            } else {
                refreshLocalData();
            }
            mSwipeToRefreshLayout.setEnabled(false);
        }
        // Candidates the controller already holds are reused without a request; otherwise they are
        // fetched, and operationCompleted continues the same setup.
        if (mActionItemController.getAddToLoopMemberList() != null && mActionItemController.getAddToLoopMemberList().size() > 0) {
            // Shallow copy, so changeRowType also changes the Member objects the controller holds.
            ArrayList<WBBaseEntry> leaders = (ArrayList<WBBaseEntry>) mActionItemController.getAddToLoopMemberList().clone();
            changeRowType(leaders);
            if (mSearchRecyclerAdapter == null) {
                mSearchRecyclerAdapter = new SelectAssigneeAdapter(this, leaders, this);
            }
            mSearchRecyclerView.setAdapter(mSearchRecyclerAdapter);
            mSearchRecyclerAdapter.notifyDataSetChanged();

            // In update mode the looped list loads only after the candidates are in place; a
            // launch from a notification forces a fresh fetch.
            if (mMode.equals("update_mode")) {
                if (isFromUriToApp) {
                    fetchLoopedMembers(true);
                } else {
                    fetchLoopedMembers(false);
                }
            }
        } else {
            fetchAddToLoopMembers(false);
        }
    }

    /**
     * Marks every candidate as an AI_ADD_TO_LOOP row and clears its selection. Each entry is cast
     * to Member, so a list holding any other WBBaseEntry throws ClassCastException.
     */
    void changeRowType(ArrayList<WBBaseEntry> leaders) {
        for (int i = 0; i < leaders.size(); i++) {
            ((Member) leaders.get(i)).setSelected(false);
            leaders.get(i).setRowType(WBBaseEntry.RowType.AI_ADD_TO_LOOP.ordinal());
        }
    }

    /**
     * Sends no params; the answer comes back to operationCompleted under the filter
     * "tw_fetch_add_to_loop_mem".
     */
    private void fetchAddToLoopMembers(boolean ignoreCache) {
        CompositeKey compositeKey = new CompositeKey("action_item", "tw_fetch_add_to_loop_mem");
        HashMap<String, Object> params = new HashMap<>();
        mActionItemController.setParams(params);
        mActionItemController.setCompositeKey(compositeKey);
        // The callback is created lazily so that every request shares one instance.
        if (mUiCallback == null) {
            getUICallbackStub();
        }
        mActionItemController.setUICallBack(mUiCallback);
        mActionItemController.makeRequest(ignoreCache);
    }

    /**
     * Posts the request to the UI thread because it is also called from callback methods; the
     * result is bound by updateAddToLoopedMembers.
     */
    void fetchLoopedMembers(final boolean ignoreCache) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The controller is fetched again here, so the request is built on whatever
                // instance WBDataFactory returns at this moment.
                mActionItemController = (ActionItemController) WBDataFactory.getController(WBDataFactory.EntryType.ACTION_ITEM);
                CompositeKey compositeKey = new CompositeKey("action_item", "tw_fetch_looped_members");
                HashMap<String, Object> params = new HashMap<>();
                params.put("ai_id", mActionItemId);
                mActionItemController.setParams(params);
                mActionItemController.setCompositeKey(compositeKey);
                if (mUiCallback == null) {
                    getUICallbackStub();
                }
                mActionItemController.setUICallBack(mUiCallback);
                mActionItemController.makeRequest(ignoreCache);
            }
        });
    }

    /**
     * Shows the create-mode list, or the empty message when the list is null or has no items. The
     * adapter is created and attached once, and later calls only swap its items.
     */
    void refreshLocalData() {
        if (mLocalAddToLoopList != null && mLocalAddToLoopList.size() > 0) {
            mEmptyListMessage.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            if (mRecyclerAdapter == null) {
                mRecyclerAdapter = new RecyclerAdapter(this, this);
                mRecyclerView.setAdapter(mRecyclerAdapter);
            }
            mRecyclerAdapter.setItems(mLocalAddToLoopList);
            mRecyclerAdapter.notifyDataSetChanged();
        } else {
            mEmptyListMessage.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_in_the_loop));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Chooses between the candidate list and the "no result" label by the adapter's current item
     * count; for example, 0 items hides the list and shows the label.
     */
    @Override
    public void onPublishResults() {
        if (mSearchRecyclerAdapter.getItemCount() == 0) {
            mSearchRecyclerView.setVisibility(View.GONE);
            mNoResultLabel.setVisibility(View.VISIBLE);
        } else {
            mSearchRecyclerView.setVisibility(View.VISIBLE);
            mNoResultLabel.setVisibility(View.GONE);
        }
    }

    private TextWatcher mTextChangedListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            // An empty query switches back to the looped list and, in update mode, turns
            // pull-to-refresh back on.
            if (s.length() == 0) {
                mCrossIcon.setVisibility(View.GONE);
                // Pull-to-refresh may only come back in update mode; in create mode it stays off.
                mSwipeToRefreshLayout.setEnabled(!"create_mode".equals(mMode));
                mRecyclerView.setVisibility(View.VISIBLE);
                mSearchRecyclerView.setVisibility(View.GONE);
                mNoResultLabel.setVisibility(View.GONE);
                updateNoLoopedMembers();
            } else {
                mCrossIcon.setVisibility(View.VISIBLE);
                // Refresh stays off while a query is typed, so a pull cannot reload the looped
                // list behind the search results.
                mSwipeToRefreshLayout.setEnabled(false);
                mRecyclerView.setVisibility(View.GONE);
                mSearchRecyclerView.setVisibility(View.VISIBLE);
                mEmptyListMessage.setVisibility(View.GONE);
                // The filter runs only once candidates have loaded; before that, typing just
                // switches the views.
                if (mSearchRecyclerAdapter != null) {
                    mSearchRecyclerAdapter.getFilter().filter(s);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Looks up both lists and the search controls and connects their listeners.
     */
    private void initViews() {
        mSearchToAdd = (WBEditText) findViewById(R.id.search_user);
        mSearchToAdd.addTextChangedListener(mTextChangedListener);
        mSearchIcon = (ImageView) findViewById(R.id.search_icon);
        mSearchIcon.setOnClickListener(this);
        mCrossIcon = (ImageView) findViewById(R.id.cross_icon);
        mCrossIcon.setOnClickListener(this);
        mNoResultLabel = (WBTextView) findViewById(R.id.no_result_label);

        // Searching person to add
        mSearchRecyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(CoreApplication.getInstance().getAppContext(), LinearLayoutManager.VERTICAL, false));
        // One divider decoration object is shared by the search list and the looped list.
        DividerItemDecoration lineDivider = new DividerItemDecoration(AIAddToLoopActivity.this, 1, ContextCompat.getDrawable(this, R.drawable.list_divider_smaller));
        mSearchRecyclerView.addItemDecoration(lineDivider);
        // The candidate list stays hidden until text is typed in the search field.
        mSearchRecyclerView.setVisibility(View.GONE);

        // List of looped in members
        mSwipeToRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeToRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(lineDivider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(CoreApplication.getInstance().getAppContext(), LinearLayoutManager.VERTICAL, false));
        mEmptyListMessage = (WBTextView) findViewById(R.id.emptyListMessage);
    }


    /**
     * Reads the extras; a missing list extra leaves mLocalAddToLoopList null, and onCreate then
     * replaces it with an empty list in create mode.
     */
    private void fetchIntentContent() {
        if (getIntent() != null) {
            mActionItemId = getIntent().getStringExtra("action_item_id");
            mMode = getIntent().getStringExtra("mode");
            // The list arrives as a Serializable extra and is cast to ArrayList<WBBaseEntry>.
            mLocalAddToLoopList = (ArrayList<WBBaseEntry>) getIntent().getSerializableExtra("add_to_loop_list");
            isFromUriToApp = getIntent().getBooleanExtra("is_for_uri_to_app_notification", false);
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; the progress bar shown in operationStarted covers the
        // request instead.
        mSwipeToRefreshLayout.setRefreshing(false);
        fetchLoopedMembers(true);
    }

    /**
     * Builds the shared callback. Successful results are routed by the filter of the CompositeKey
     * passed back. Network failures from any request get one common dialog; other failures get a
     * message for each request type.
     */
    void getUICallbackStub() {
        mUiCallback = new UICallback_Stub() {
            @Override
            public void operationStarted() {
                // The progress bar cannot be cancelled, so the screen stays blocked until
                // hideProgressBar runs in completion or failure.
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object arg) {
                hideProgressBar();

                // The completion argument is cast to CompositeKey, so each request made through
                // this callback must return its key here.
                String filter = ((CompositeKey) arg).getFilter();
                // Candidates arrived: bind them, then in update mode chain the looped-member
                // fetch, as onCreate does for cached candidates.
                if ("tw_fetch_add_to_loop_mem".equals(filter)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shallow copy; the Member objects stay shared with the controller. An
                            // empty result leaves the controller's list null.
                            ArrayList<WBBaseEntry> leaders = mActionItemController.getAddToLoopMemberList() == null ? null
                                    : (ArrayList<WBBaseEntry>) mActionItemController.getAddToLoopMemberList().clone();
                            if (leaders != null && leaders.size() > 0) {
                                changeRowType(leaders);
                                if (mSearchRecyclerAdapter == null) {
                                    mSearchRecyclerAdapter = new SelectAssigneeAdapter(AIAddToLoopActivity.this, leaders, AIAddToLoopActivity.this);
                                }
                                mSearchRecyclerView.setAdapter(mSearchRecyclerAdapter);
                                mSearchRecyclerAdapter.notifyDataSetChanged();
                            }
                            if (mMode.equals("update_mode")) {
                                if (isFromUriToApp) {
                                    fetchLoopedMembers(true);
                                } else {
                                    fetchLoopedMembers(false);
                                }
                            }
                        }
                    });
                } else if ("tw_fetch_looped_members".equals(filter)) {
                    // Looped members arrived; binding happens on the UI thread inside
                    // updateAddToLoopedMembers.
                    updateAddToLoopedMembers();
                } else if ("delete_member_from_loop".equals(filter)) {
                    // A delete succeeded: flag the change for the back result and reload the
                    // looped list, bypassing the cache.
                    mAddToLoopUpdated = true;
                    fetchLoopedMembers(true);
                } else if ("add_member_to_loop".equals(filter)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the query lets the text watcher switch the screen back to
                            // the looped list before it is reloaded.
                            mSearchToAdd.setText("");
                            mAddToLoopUpdated = true;
                            fetchLoopedMembers(true);
                        }
                    });
                }
            }

            @Override
            public void operationUnauthorized() {
                // An unauthorized response from any request ends the session.
                logoutUser();
            }

            @Override
            public void operationFailed(OperationError error, Object data) {
                // A network error shows the connection dialog and returns, so the per-request
                // failure handling below never runs for it.
                boolean isNetworkError = AppUtil.isThisNetworkError(error);
                hideProgressBar();
                if (isNetworkError) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBDialog wbDialog = new WBDialog(AIAddToLoopActivity.this);
                            wbDialog.setTitle(R.string.app_name).setMessage(R.string.text_message_check_internet)
                                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            wbDialog.show();
                            // The empty-message state is refreshed from whatever the looped
                            // adapter already holds.
                            updateNoLoopedMembers();
                        }
                    });
                    return;
                }

                if (data instanceof CompositeKey) {
                    String filter = ((CompositeKey) data).getFilter();
                    if ("tw_fetch_add_to_loop_mem".equals(filter)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed candidate fetch still goes on to load the looped list
                                // in update mode, so the screen shows current members even without
                                // search results.
                                if (mMode.equals("update_mode")) {
                                    if (isFromUriToApp) {
                                        fetchLoopedMembers(true);
                                    } else {
                                        fetchLoopedMembers(false);
                                    }
                                }
                                WBDialog wbDialog = new WBDialog(AIAddToLoopActivity.this);
                                wbDialog.setTitle(R.string.app_name).setMessage(R.string.fetch_workstream_data_error)
                                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                wbDialog.show();
                            }
                        });
                    } else if ("tw_fetch_looped_members".equals(filter)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WBDialog wbDialog = new WBDialog(AIAddToLoopActivity.this);
                                wbDialog.setTitle(R.string.app_name).setMessage(R.string.fetch_add_to_loop_member_error)
                                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                wbDialog.show();
                                updateNoLoopedMembers();
                            }
                        });
                    } else if ("delete_member_from_loop".equals(filter)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rebinds the row that was confirmed for deletion, so it is drawn
                                // again in its normal state after the failed request.
                                mRecyclerAdapter.notifyItemChanged(mDeletedPosition);
                                WBDialog wbDialog = new WBDialog(AIAddToLoopActivity.this);
                                wbDialog.setTitle(R.string.app_name).setMessage(R.string.delete_member_from_loop_error)
                                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                wbDialog.show();
                            }
                        });
                    } else if ("add_member_to_loop".equals(filter)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WBDialog wbDialog = new WBDialog(AIAddToLoopActivity.this);
                                wbDialog.setTitle(R.string.app_name).setMessage(R.string.add_member_to_loop_error)
                                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                wbDialog.show();
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Shows the empty message when no looped adapter exists yet or it has no items; otherwise
     * shows the list.
     */
    void updateNoLoopedMembers() {
        if (mRecyclerAdapter == null || mRecyclerAdapter.getItemCount() == 0) {
            mEmptyListMessage.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyListMessage.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the controller's looped list on the UI thread and stores its size for the back result.
     * setItems gets the controller's list itself, not a copy.
     */
    void updateAddToLoopedMembers() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActionItemController != null) {
                    ArrayList<WBBaseEntry> leaders = mActionItemController.getLoopedMemberList();
                    if (leaders != null && leaders.size() > 0) {
                        // This count is returned as "add_to_loop_count" once mAddToLoopUpdated is
                        // set.
                        mLoopedMembers = leaders.size();
                        mEmptyListMessage.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        if (mRecyclerAdapter == null) {
                            mRecyclerAdapter = new RecyclerAdapter(AIAddToLoopActivity.this, AIAddToLoopActivity.this);
                            mRecyclerView.setAdapter(mRecyclerAdapter);
                        }
                        mRecyclerAdapter.setItems(leaders);
                        mRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        mLoopedMembers = 0;
                        mEmptyListMessage.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Only looped-user rows open the delete dialog; the position is stored first because the
     * dialog buttons read it later.
     */
    @Override
    public void onClick(GenericViewHolder holder, WBBaseEntry entry, int position, View view) {
        if (entry.getRowType() == WBBaseEntry.RowType.AI_LOOPED_USER.ordinal()) {
            mDeletedPosition = position;
            showConfirmationDialog(entry);
        }
    }

    /**
     * The result depends on whether the server list changed. After a successful add or delete it
     * carries the looped count; otherwise it carries the local list, which update mode never
     * changes. Both paths report RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        AppUtil.hideKeyboard(mCrossIcon);

        if (mAddToLoopUpdated) {
            Intent intent = new Intent();
            intent.putExtra("add_to_loop_count", mLoopedMembers);
            setResult(Activity.RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("add_to_loop_list", mLocalAddToLoopList);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * Confirm removes the row at mDeletedPosition from the local list in create mode, or sends a
     * server delete for the entry's object id in update mode. Cancel rebinds the row.
     */
    private void showConfirmationDialog(final WBBaseEntry entry) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (entry != null) {
                    if (mMode.equals("create_mode")) {
                        mLocalAddToLoopList.remove(mDeletedPosition);
                        refreshLocalData();
                    } else {
                        deleteLoopedUser(entry.getObjectId());
                    }
                }
                dialog.dismiss();
            }
        };
        DialogInterface.OnClickListener onDismiss = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The null check is needed because the cancel button can be used before any looped
                // adapter exists.
                if (mRecyclerAdapter != null) mRecyclerAdapter.notifyItemChanged(mDeletedPosition);
                dialog.dismiss();
            }
        };
        if (entry != null) {
            final AlertDialog alertDialog = AppUtil.getAlertDialog(AIAddToLoopActivity.this, "",
                            "Are you sure you want to delete this user?",
                                    "DELETE",
                            onClickListener,
                                    getString(R.string.cancel),
                            onDismiss, null);
            // The positive button is coloured in the show listener because AlertDialog creates its
            // buttons only when the dialog is shown.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(ContextCompat.getColor(AIAddToLoopActivity.this, R.color.swipe_action_delete));
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Always bypasses the cache; the result arrives under "delete_member_from_loop" and, on
     * success, triggers a fresh looped fetch.
     */
    void deleteLoopedUser(String memberId) {
        mActionItemController = (ActionItemController) WBDataFactory.getController(WBDataFactory.EntryType.ACTION_ITEM);
        CompositeKey compositeKey = new CompositeKey("action_item", "delete_member_from_loop");
        HashMap<String, Object> params = new HashMap<>();
        params.put("ai_id", mActionItemId);
        params.put("member_id", memberId);

        mActionItemController.setParams(params);
        mActionItemController.setCompositeKey(compositeKey);
        if (mUiCallback == null) {
            getUICallbackStub();
        }
        mActionItemController.setUICallBack(mUiCallback);
        mActionItemController.makeRequest(true);
    }


    @Override
    public void onAssigneeSelected(Member selectedAssignee) {
        AppUtil.hideKeyboard(mSearchToAdd);
        // Clearing the text makes the watcher switch back to the looped list before the add is
        // made.
        mSearchToAdd.setText("");

        // In update mode the pick is sent to the server as an add request, and the list reloads
        // when operationCompleted gets "add_member_to_loop".
        if (mMode.equals("update_mode")) {
            mActionItemController = (ActionItemController) WBDataFactory.getController(WBDataFactory.EntryType.ACTION_ITEM);
            CompositeKey compositeKey = new CompositeKey("action_item", "add_member_to_loop");
            HashMap<String, Object> params = new HashMap<>();
            params.put("ai_id", mActionItemId);
            params.put("member_id", selectedAssignee.getObjectId());

            mActionItemController.setParams(params);
            mActionItemController.setCompositeKey(compositeKey);
            if (mUiCallback == null) {
                getUICallbackStub();
            }
            mActionItemController.setUICallBack(mUiCallback);
            mActionItemController.makeRequest(true);
        } else {
            try {
                // In create mode a clone is added, so setting AI_LOOPED_USER does not change the
                // candidate object the search adapter still shows. A failed clone is only logged,
                // and nothing is added.
                Member member = (Member) selectedAssignee.clone();
                member.setRowType(WBBaseEntry.RowType.AI_LOOPED_USER.ordinal());
                mLocalAddToLoopList.add(member);
                refreshLocalData();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The cross icon clears the query, which lets the watcher restore the looped list, and hides
     * the keyboard. The search icon passes a click on to the text field.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cross_icon || view.getId() == R.id.search_icon) {
            if (view.getId() == R.id.cross_icon) {
                mSearchToAdd.setText("");
                AppUtil.hideKeyboard(mCrossIcon);
            } else if (view.getId() == R.id.search_icon) {
                mSearchToAdd.performClick();
            }
        }
    }
}
