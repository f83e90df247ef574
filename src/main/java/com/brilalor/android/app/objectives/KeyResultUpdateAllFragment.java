/*
 * Shows a list of key-result updates fetched in a single request. Once the view exists,
 * onViewCreated calls fetchKRUpdate, which configures the KeyResultController returned by
 * WBDataFactory with an empty parameter map and a CompositeKey whose filter is
 * "fetch_key_result_update_all", and then starts the request. The callback from getUICallbackStub
 * shows a progress bar while the request runs. When a request with that filter completes, it calls
 * updateListView, which reads the controller's list and applies the view changes on the UI thread.
 * On failure it shows a dialog, and on an unauthorized response it logs out through the hosting
 * WBSuperActivity.
 */
package com.brilalor.android.app.objectives;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class KeyResultUpdateAllFragment extends SuperFragment implements RecyclerAdapter.ItemClickListener {

    /**
     * Reassigned on every fetchKRUpdate call; updateListView later reads its results, so it is
     * only valid once a fetch has been started.
     */
    private KeyResultController mKeyResultController = null;
    RecyclerView mRecyclerView = null;
    /**
     * Created lazily on the first non-empty result and reused on later fetches; updateNoObjectives
     * checks its item count to decide whether to show the empty message.
     */
    RecyclerAdapter mRecyclerAdapter = null;
    WBTextView mEmptyListMessage = null;
    LinearLayout mHeaderView;
    WBTextView mHeaderText = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // addToContainer must run before the lookups, because they search the returned view for
        // ids from fragment_kr_update_all.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        addToContainer(R.layout.fragment_kr_update_all);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.kRUpdateRecyclerView);
        mEmptyListMessage = (WBTextView) view.findViewById(R.id.emptyListMessage);
        mHeaderView = (LinearLayout) view.findViewById(R.id.headerView);
        // Stays hidden until updateListView receives a non-empty list.
        mHeaderView.setVisibility(View.GONE);
        mHeaderText = (WBTextView) mHeaderView.findViewById(R.id.header_text);

        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
        mRecyclerView.setLayoutManager(linearlayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, ContextCompat.getDrawable(getActivity(), R.drawable.list_divider_bigger));
        mRecyclerView.addItemDecoration(decoration);
        // Tells RecyclerView that changes to its items never change its own size, so it can skip a
        // relayout of the list itself.
        mRecyclerView.setHasFixedSize(true);
        return view;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void showFragmentData() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch starts here rather than in onCreateView, so every view field is already bound
        // before a callback can touch them.
        fetchKRUpdate();
    }

    public void fetchKRUpdate() {
        // Dereferences mHeaderView without a check, so this must only be called after onCreateView
        // has run.
        AppUtil.hideKeyboard(mHeaderView);
        mKeyResultController = (KeyResultController) WBDataFactory.getController(WBDataFactory.EntryType.KEY_RESULT);
        CompositeKey compositeKey = new CompositeKey("metric", "fetch_key_result_update_all");
        // Sent empty; the filter in the CompositeKey alone identifies this request.
        HashMap<String, Object> reqParamMap = new HashMap<>();
        mKeyResultController.setParams(reqParamMap);
        mKeyResultController.setCompositeKey(compositeKey);
        UICallback_Stub uiCallback = getUICallbackStub();
        mKeyResultController.setUICallBack(uiCallback);
        mKeyResultController.makeRequest(true);
    }

    private UICallback_Stub getUICallbackStub() {
        return new UICallback_Stub() {

            @Override
            public void operationStarted() {
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object request) {
                // Assumes the controller hands back the CompositeKey set in fetchKRUpdate. Only
                // that filter refreshes the list, but the progress bar is hidden for any completed
                // request.
                CompositeKey compositeKey = (CompositeKey) request;
                if ("fetch_key_result_update_all".equals(compositeKey.getFilter())) {
                    updateListView();
                }
                hideProgressBar();
            }

            @Override
            public void operationUnauthorized() {
                // Does nothing when the fragment is detached; otherwise the host must be a
                // WBSuperActivity or the cast throws.
                if (getActivity() != null) {
                    ((WBSuperActivity) getActivity()).logoutUser();
                }
            }

            @Override
            public void operationFailed(OperationError err, Object requestContext) {
                // Network errors get the generic internet message whatever the request was. Other
                // errors show the fetch error only for this filter, and only while the fragment is
                // attached. The progress bar is hidden in every case.
                if (AppUtil.isThisNetworkError(err)) {
                    if (getActivity() != null) {
                        // Builds the dialog through runOnUiThread, whichever thread delivers the
                        // failure.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                WBDialog dlg = new WBDialog(getActivity());
                                dlg.setTitle(R.string.app_name)
                                        .setMessage(R.string.text_message_check_internet)
                                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                dlg.show();
                            }
                        });
                    }
                } else {
                    if (requestContext instanceof CompositeKey) {
                        if ("fetch_key_result_update_all".equals(((CompositeKey) requestContext).getFilter()) && getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    WBDialog dlg = new WBDialog(getActivity());
                                    dlg.setTitle(R.string.app_name)
                                            .setMessage(R.string.fetch_key_results_all_error)
                                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    dlg.show();
                                }
                            });
                        }
                    }
                }
                hideProgressBar();
            }
        };
    }

    final void updateListView() {
        // Read before posting and captured as final so the Runnable sees the list returned at
        // callback time.
        final ArrayList allObjectiveModelArrayList = mKeyResultController.getKRUpdateAllModelList();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    // A null or zero-size list falls through to updateNoObjectives, which posts a
                    // second Runnable.
                    if (allObjectiveModelArrayList != null && allObjectiveModelArrayList.size() > 0) {
                        mHeaderView.setVisibility(View.VISIBLE);
                        mEmptyListMessage.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mHeaderText.setText("UPDATE RESULTS");
                        if (mRecyclerAdapter == null) {
                            mRecyclerAdapter = new RecyclerAdapter(KeyResultUpdateAllFragment.this);
                            mRecyclerView.setAdapter(mRecyclerAdapter);
                        }
                        mRecyclerAdapter.setItems(allObjectiveModelArrayList);
                        mRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        updateNoObjectives();
                    }
                }
            });
        }
    }

    final void updateNoObjectives() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The empty message appears only if the adapter holds nothing. For example, if
                    // an earlier fetch filled it with three rows and this one returns none, those
                    // three rows and the header stay visible.
                    if (mRecyclerAdapter == null || mRecyclerAdapter.getItemCount() == 0) {
                        mEmptyListMessage.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Row clicks are deliberately ignored here.
     */
    @Override
    public void onClick(GenericViewHolder holder, WBBaseEntry entry, int position, View selectedView) {
    }

    @Override
    public void onTabSelected() {

    }
}
