/*
 * Shows the organisation's objectives in a vertical, pull-to-refresh list filled from the shared
 * objectives controller. Once the view exists, a request keyed by filter "org_objectives" is sent
 * with empty params, and the anonymous callback reacts to its outcome. A completed request fills
 * the list from the controller's org objective list. A failed one shows the empty-list message and
 * may open a dialog. All view changes are posted through runOnUiThread and skipped while the
 * fragment has no activity, and tapping a row opens ObjectivesActivity for that entry.
 */
package com.brilalor.android.app.objectives;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.torvozo.corelibrary.view.SuperFragment;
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
 * Serves as its own refresh listener and as the click listener of the adapter it creates, so both
 * gestures come back into this class.
 */
public class OrgObjectiveFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerAdapter.ItemClickListener {

    /**
     * Fetched again from WBDataFactory on every fetch; updateListView reads results from it, which
     * works because fetchOrgObjectives sets it before makeRequest can complete.
     */
    private ObjectiveController mObjectiveController = null;
    RecyclerView mRecyclerView = null;
    private SwipeRefreshLayout mSwipeToRefresh = null;
    WBTextView mEmptyListMessage = null;

    /**
     * Created on the first non-empty result and reused afterwards, so later loads only swap its
     * items.
     */
    RecyclerAdapter mRecyclerAdapter = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The layout must be added before the lookups below, which search the returned view for
        // its ids.
        addToContainer(R.layout.fragment_org_objectives);

        mSwipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeToRefresh.setOnRefreshListener(this);

        mEmptyListMessage = (WBTextView) view.findViewById(R.id.emptyListMessage);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.orgObjectiveRecyclerView);

        // Draws the smaller list divider between rows of the vertical list.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, ContextCompat.getDrawable(getActivity(), R.drawable.list_divider_smaller));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
        mRecyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load passes false for isRefresh; only the swipe gesture passes true.
        fetchOrgObjectives(false);
    }

    private void fetchOrgObjectives(boolean isRefresh) {
        mObjectiveController = (ObjectiveController) WBDataFactory.getController(WBDataFactory.EntryType.OBJECTIVES);
        // The filter "org_objectives" is what the callback matches to tell this request's results
        // from others on the same controller.
        CompositeKey key = new CompositeKey("objectives",
                "org_objectives");
        HashMap<String, Object> params = new HashMap<>();
        mObjectiveController.setParams(params);
        mObjectiveController.setCompositeKey(key);

        // The callback is attached before makeRequest so that operationStarted and the result
        // callbacks reach this fragment.
        UICallback_Stub callback = getUICallbackStub();
        mObjectiveController.setUICallBack(callback);
        mObjectiveController.makeRequest(isRefresh);
    }

    private UICallback_Stub getUICallbackStub() {
        return new UICallback_Stub() {
            @Override
            public void operationStarted() {
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object responseId) {
                // Only a completion for the "org_objectives" filter refreshes the list, and the
                // cast expects the response id to be a CompositeKey; the progress bar is hidden
                // either way.
                if ("org_objectives".equals(((CompositeKey) responseId).getFilter())) {
                    updateListView();
                }
                hideProgressBar();
            }

            @Override
            public void operationUnauthorized() {
                // An unauthorized reply logs the user out through the hosting activity, which must
                // be a WBSuperActivity.
                if (getActivity() != null) {
                    ((WBSuperActivity) getActivity()).logoutUser();
                }
            }

            @Override
            public void operationFailed(OperationError operationError, Object id) {
                // Every failure first switches to the empty-list message. A network error then
                // shows the check-internet dialog, and any other error shows the fetch-error
                // dialog only when the id is a CompositeKey with the "org_objectives" filter. The
                // progress bar is hidden on every path.
                boolean isNetworkError = AppUtil.isThisNetworkError(operationError);
                updateNoObjectives();
                if (isNetworkError) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WBDialog wbDialog = new WBDialog(getActivity());
                                wbDialog.setTitle(R.string.app_name)
                                        .setMessage(R.string.text_message_check_internet)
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
                } else if (id instanceof CompositeKey) {
                    if ("org_objectives".equals(((CompositeKey) id).getFilter()) && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WBDialog wbDialog = new WBDialog(getActivity());
                                wbDialog.setTitle(R.string.app_name)
                                        .setMessage(R.string.fetch_org_objectives_error)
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
                hideProgressBar();
            }
        };
    }

    /**
     * Swaps visibility so only the empty-list message shows; callers may run on any thread because
     * the change is posted to the UI thread.
     */
    final void updateNoObjectives() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mEmptyListMessage.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            });
        }
    }

    final void updateListView() {

        // The list is read on the calling thread before posting; a null or empty list falls
        // through to updateNoObjectives, which posts a second runnable.
        final ArrayList list = mObjectiveController.getOrgObjectiveList();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (list != null && list.size() > 0) {
                        mEmptyListMessage.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);

                        if (mRecyclerAdapter == null) {
                            mRecyclerAdapter = new RecyclerAdapter(OrgObjectiveFragment.this);
                            mRecyclerView.setAdapter(mRecyclerAdapter);
                        }

                        // Replaces the adapter's items and redraws every row, since no per-item
                        // change is computed.
                        mRecyclerAdapter.setItems(list);
                        mRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        updateNoObjectives();
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // A refresh re-sends the same request with isRefresh true; the swipe spinner is cleared at
        // once, and progress is then shown by the callback's progress bar.
        fetchOrgObjectives(true);
        mSwipeToRefresh.setRefreshing(false);
    }

    @Override
    public void onClick(GenericViewHolder holder, WBBaseEntry data, int position, View v) {

        if (data != null) {
            // The cast expects every adapter item to be an OrgObjectiveModel.
            final OrgObjectiveModel model = (OrgObjectiveModel) data;

            Intent intent = new Intent(getActivity(), ObjectivesActivity.class);
            // The entry's object id is passed under "user_id", and the hosting WBSuperActivity's
            // index under "from_index".
            intent.putExtra("user_id", model.getObjectId());
            intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
            startActivity(intent);
        }
    }

    /**
     * Nothing is done here; loading happens only in onViewCreated and onRefresh.
     */
    @Override
    public void showFragmentData() {

    }

    @Override
    public void onTabSelected() {

    }
}
