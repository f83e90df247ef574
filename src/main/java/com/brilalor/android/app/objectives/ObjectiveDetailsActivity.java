package com.brilalor.android.app.objectives;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one objective, whose id comes from the "objective_id" extra: a header with the goal and
 * its progress, one row per key result, then the Comments row and, when the goal has workstreams,
 * the Workstreams row. Closing returns RESULT_OK only if a key result or comment changed.
 */
public class ObjectiveDetailsActivity extends WBSuperActivity implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerAdapter.ItemClickListener {

    /**
     * The update icon of a key result row (KeyResultViewHolder) starts the update screen with this
     * request code.
     */
    private static final int REQ_CODE_UPDATE_KEY_RESULT = 11;
    private static final int REQ_CODE_KEY_RESULT = 12;
    private static final int REQ_CODE_COMMENTS = 13;

    private String mObjectiveId = "";
    private ObjectiveDetailController mObjectiveDetailController = null;
    private RecyclerView mRecyclerView = null;
    private RecyclerAdapter mRecyclerAdapter = null;
    private WBTextView mEmptyListMessage = null;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private boolean isObjectiveUpdated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_objective_details);
        fetchIntentContent();
        initViews();
        setUpToolbar();
        fetchObjectiveDetail(false);
    }

    private void fetchIntentContent() {
        if (getIntent() != null) {
            mObjectiveId = getIntent().getStringExtra("objective_id");
        }
    }

    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mEmptyListMessage = (WBTextView) findViewById(R.id.emptyListMessage);
        mRecyclerView = (RecyclerView) findViewById(R.id.metricListRecyclerView);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, 1, ContextCompat.getDrawable(this, R.drawable.list_divider_smaller));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(CoreApplication.getInstance().getAppContext()));
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText("Objective");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * refresh is false on the first load and true after pull to refresh or a change made on a
     * screen opened from here.
     */
    private void fetchObjectiveDetail(boolean refresh) {
        if (mObjectiveDetailController == null) {
            mObjectiveDetailController = (ObjectiveDetailController) WBDataFactory.getController(WBDataFactory.EntryType.OBJECTIVE_DETAIL);
        }
        CompositeKey key = new CompositeKey(ObjectiveDetailController.TYPE_OBJECTIVE_DETAIL,
                ObjectiveDetailController.FILTER_FETCH_MY_OBJECTIVE_DETAIL);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goal_id", mObjectiveId);
        mObjectiveDetailController.setParams(params);
        mObjectiveDetailController.setCompositeKey(key);
        mObjectiveDetailController.setUICallBack(getUICallbackStub());
        mObjectiveDetailController.makeRequest(refresh);
    }

    private UICallback_Stub getUICallbackStub() {
        return new UICallback_Stub() {

            @Override
            public void operationStarted() {
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object response) {
                hideProgressBar();
                CompositeKey compositeKey = (CompositeKey) response;
                if (ObjectiveDetailController.FILTER_FETCH_MY_OBJECTIVE_DETAIL.equals(compositeKey.getFilter())) {
                    updateListView();
                }
            }

            @Override
            public void operationUnauthorized() {
                logoutUser();
            }

            @Override
            public void operationFailed(OperationError error, Object response) {
                final int message = AppUtil.isThisNetworkError(error) ? R.string.text_message_check_internet
                        : R.string.fetch_my_objectives_error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateNoObjective();
                        WBDialog dialog = new WBDialog(ObjectiveDetailsActivity.this);
                        dialog.setTitle(R.string.app_name).setMessage(message).setOnOkClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                hideProgressBar();
            }
        };
    }

    final void updateListView() {
        // Read before posting, so the runnable shows this response's model.
        final ObjectiveDetailModel model = mObjectiveDetailController.getObjectiveDetailModel();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<WBBaseEntry> rows = (model != null) ? model.getMetricModelList() : null;
                if (rows != null && rows.size() > 0) {
                    mEmptyListMessage.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Built with this activity so the key result rows can start the update screen.
                    if (mRecyclerAdapter == null) {
                        mRecyclerAdapter = new RecyclerAdapter(ObjectiveDetailsActivity.this, ObjectiveDetailsActivity.this);
                        mRecyclerView.setAdapter(mRecyclerAdapter);
                    }
                    mRecyclerAdapter.setItems(rows);
                    mRecyclerAdapter.notifyDataSetChanged();
                } else {
                    updateNoObjective();
                }
            }
        });
    }

    /**
     * The empty message is shown only when nothing was loaded before, so a failed refresh keeps
     * the rows already shown.
     */
    final void updateNoObjective() {
        if (mRecyclerAdapter == null || mRecyclerAdapter.getItemCount() == 0) {
            mEmptyListMessage.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * A key result row opens the key result, the Comments row the goal's comments and the
     * Workstreams row the goal's workstreams. The header row opens nothing.
     */
    @Override
    public void onClick(GenericViewHolder holder, WBBaseEntry entry, int position, View view) {
        if (entry == null) {
            return;
        }
        if (entry.getRowType() == WBBaseEntry.RowType.METRIC_CONTENT.ordinal()) {
            Intent intent = new Intent(this, KeyResultActivity.class);
            intent.putExtra("metric_id", entry.getObjectId());
            intent.putExtra("from_index", mIndex);
            startActivityForResult(intent, REQ_CODE_KEY_RESULT);
        } else if (entry.getRowType() == WBBaseEntry.RowType.COMMENT_WORKSTREAM.ordinal()) {
            if (ObjectiveDetailController.KEY_COMMENTS.equals(entry.getHeaderText())) {
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("goal_id", entry.getObjectId());
                intent.putExtra("from_index", mIndex);
                startActivityForResult(intent, REQ_CODE_COMMENTS);
            } else if (ObjectiveDetailController.KEY_WORKSTREAMS.equals(entry.getHeaderText())) {
                Intent intent = new Intent(this, WSObjectiveDetailActivity.class);
                intent.putExtra("goal_id", entry.getObjectId());
                intent.putExtra("from_index", mIndex);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRefresh() {
        fetchObjectiveDetail(true);
        // The request's own progress bar shows the loading.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A changed key result or comment reloads the goal, whose progress and counts follow them.
        if ((requestCode == REQ_CODE_UPDATE_KEY_RESULT || requestCode == REQ_CODE_KEY_RESULT
                || requestCode == REQ_CODE_COMMENTS) && resultCode == RESULT_OK) {
            isObjectiveUpdated = true;
            fetchObjectiveDetail(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Tells the caller to reload when something changed here.
        if (isObjectiveUpdated) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
