/*
 * Runs a text search across objectives, teams and users and lists the results; tapping a row opens
 * the screen for that row type. search passes a non-empty query to fetchSearchObjectives. That
 * method sets up the search controller with the query and a key filtered "fetch_comments",
 * attaches a callback, starts the request and hides the list. When the callback reports completion
 * for that filter, updateListView reads the controller's results and, on the UI thread, either
 * fills the adapter or shows the empty message. onCreateView must have run first, because both the
 * fetch and the display paths use the views it looks up.
 */
package com.brilalor.android.app.objectives;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class SearchOrgObjectiveFragment extends SuperFragment implements RecyclerAdapter.ItemClickListener {

    RecyclerView mSearchRecyclerView = null;
    /**
     * Obtained afresh from the data factory on every search. updateListView reads results from
     * whichever controller was set last, and does nothing while this is still null.
     */
    private SearchController mObjectiveSearchController = null;

    WBTextView mEmptyListMessage = null;
    /**
     * Created on the first non-empty result and reused after that; each later result replaces its
     * items.
     */
    RecyclerAdapter mRecyclerAdapter = null;

    public SearchOrgObjectiveFragment() {
    }

    /**
     * @param query searchable query (name/goal/team) to filter objectives
     */
    public void search(String query) {
        // A null or empty query is ignored, so the current list and message stay as they are.
        if (!TextUtils.isEmpty(query)) {
            fetchSearchObjectives(query);
        }
    }

    public void clearData() {
        // Hides only the result list: the adapter keeps its items and the empty message keeps its
        // visibility. The null check lets this be called before onCreateView.
        if (mSearchRecyclerView != null) {
            mSearchRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabSelected() {
    }

    @Override
    public void showFragmentData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The lookups below search the view returned by the superclass, so they depend on
        // addToContainer having added the search layout to it first.
        addToContainer(R.layout.fragment_search_org_objective);

        mSearchRecyclerView = (RecyclerView) view.findViewById(R.id.searchRecyclerView);

        // A LinearLayoutManager built from a context alone lays rows out vertically.
        LinearLayoutManager llm = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
        mSearchRecyclerView.setLayoutManager(llm);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 1,
                ContextCompat.getDrawable(getActivity(), R.drawable.list_divider_smaller));
        mSearchRecyclerView.addItemDecoration(dividerItemDecoration);

        mEmptyListMessage = (WBTextView) view.findViewById(R.id.emptyListMessage);

        return view;
    }

    private void fetchSearchObjectives(String query) {

        if (!TextUtils.isEmpty(query)) {

            // The factory result is cast, so for OBJECTIVE_SEARCH it must return a
            // SearchController.
            mObjectiveSearchController = (SearchController) WBDataFactory.getController(WBDataFactory.EntryType.OBJECTIVE_SEARCH);

            // operationCompleted checks for the filter "fetch_comments". If this string changes
            // without that check changing too, results are never shown.
            CompositeKey compositeKey = new CompositeKey("default", "fetch_comments");

            HashMap<String, Object> pageParams = new HashMap<>();
            // The query goes out as the single page parameter "search_str".
            pageParams.put("search_str", query);

            mObjectiveSearchController.setParams(pageParams);
            mObjectiveSearchController.setCompositeKey(compositeKey);

            UICallback_Stub uiCallbackStub = getUICallbackStub();
            // The callback is attached before makeRequest so that the start, completion and
            // failure events reach this fragment.
            mObjectiveSearchController.setUICallBack(uiCallbackStub);

            mObjectiveSearchController.makeRequest(true);

            // The list stays hidden until updateListView chooses between showing rows and showing
            // the empty message, so old results are not visible during the request.
            mSearchRecyclerView.setVisibility(View.GONE);
        }
    }

    private UICallback_Stub getUICallbackStub() {

        return new UICallback_Stub() {

            @Override
            public void operationStarted() {
                // The progress indicator has an empty message and cannot be cancelled; both
                // completion and failure hide it.
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object responseObj) {
                // The response object is cast to CompositeKey. For any other filter, the only
                // effect is hiding the progress bar.
                if ("fetch_comments".equals(((CompositeKey) responseObj).getFilter())) {
                    updateListView();
                }
                hideProgressBar();
            }

            @Override
            public void operationUnauthorized() {
                // Logout goes through the hosting activity, cast to WBSuperActivity, so nothing
                // happens once the fragment is detached.
                if (getActivity() != null) {
                    ((WBSuperActivity) getActivity()).logoutUser();
                }
            }

            @Override
            public void operationFailed(OperationError operationError, Object key) {

                // Only network errors show the check-internet dialog, posted with runOnUiThread.
                // Other failures just hide the progress bar.
                if (AppUtil.isThisNetworkError(operationError) && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBDialog wbDialog = new WBDialog(getActivity());
                            wbDialog.setTitle(R.string.app_name).setMessage(R.string.text_message_check_internet).setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            wbDialog.show();
                        }
                    });
                }

                hideProgressBar();
            }
        };
    }

    /**
     * Does nothing unless the controller reports new data. The result list is captured before the
     * UI work is posted.
     */
    final void updateListView() {

        if (mObjectiveSearchController != null && mObjectiveSearchController.isNewDataAvailable()) {

            final ArrayList searchList = mObjectiveSearchController.getSearchList();

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A null or empty result, such as a search with zero matches, goes to
                        // updateNoObjectives. The adapter is not cleared and keeps its previous
                        // items while hidden.
                        if (searchList != null && searchList.size() > 0) {

                            mEmptyListMessage.setVisibility(View.GONE);
                            mSearchRecyclerView.setVisibility(View.VISIBLE);

                            if (mRecyclerAdapter == null) {
                                mRecyclerAdapter = new RecyclerAdapter(SearchOrgObjectiveFragment.this);
                                mSearchRecyclerView.setAdapter(mRecyclerAdapter);
                            }

                            mRecyclerAdapter.setItems(searchList);
                            // Redraws all rows after setItems has swapped the list.
                            mRecyclerAdapter.notifyDataSetChanged();

                        } else {

                            updateNoObjectives();
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the empty-list message in place of the list, on the UI thread. Skipped when no
     * activity is attached.
     */
    final void updateNoObjectives() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mEmptyListMessage.setVisibility(View.VISIBLE);
                    mSearchRecyclerView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onClick(GenericViewHolder holder, WBBaseEntry wbBaseEntry, int position, View view) {

        if (wbBaseEntry != null) {

            // Entries are cast to SearchObjModel, so the adapter must hold only that type.
            SearchObjModel searchObjModel = (SearchObjModel) wbBaseEntry;

            // Every branch needs the host activity, so a detached fragment stops here.
            if (searchObjModel == null || getActivity() == null) {
                return;
            }

            // Each row type opens its own activity and passes the host's index as from_index. Row
            // types other than goal, team and user do nothing.
            if (searchObjModel.getRowType() == WBBaseEntry.RowType.SEARCH_GOAL.ordinal()) {

                Intent intent = new Intent(getActivity(), ObjectiveDetailsActivity.class);
                intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                intent.putExtra("objective_id", searchObjModel.getObjectId());
                getActivity().startActivity(intent);

            } else if (searchObjModel.getRowType() == WBBaseEntry.RowType.SEARCH_TEAM.ordinal()) {

                Intent intent = new Intent(getActivity(), ViewTeamObjectivesActivity.class);
                intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                // The team id is sent as an int, so the object id must be a decimal integer, or
                // Integer.parseInt throws NumberFormatException. Goal and user ids are passed as
                // strings.
                intent.putExtra("team_id", Integer.parseInt(searchObjModel.getObjectId()));
                getActivity().startActivity(intent);

            } else if (searchObjModel.getRowType() == WBBaseEntry.RowType.SEARCH_USER.ordinal()) {

                Intent intent = new Intent(getActivity(), ObjectivesActivity.class);
                intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                intent.putExtra("user_id", searchObjModel.getObjectId());
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Click callback taking the row's holder, entry, position and clicked view, with the method
     * spelled onclick.
     */
    interface ClickListener {

        public void onclick(GenericViewHolder holder, WBBaseEntry wbBaseEntry, int position, View v);
    }
}
