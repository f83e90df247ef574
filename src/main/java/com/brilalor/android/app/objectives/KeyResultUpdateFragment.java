/*
 * Shows a single key result with its metric entries. onViewCreated calls fetchKRUpdate, which
 * sends a request with the filter "fetch_key_result_update" through the KeyResultController from
 * WBDataFactory. It adds the host activity's metric id when the host is a KeyResultUpdateActivity.
 * When that request completes, updateListView reads the controller's KRUpdateModel and fills a
 * header with the name, the colour-coded achieved value and the target, then lists the model's
 * metric entries. Failures show a dialog, unauthorized responses log the user out, and the
 * progress bar brackets each request.
 */
package com.brilalor.android.app.objectives;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class KeyResultUpdateFragment extends SuperFragment implements RecyclerAdapter.ItemClickListener {

    WBTextView mKeyResultHeader = null;
    WBTextView mAchievedTarget = null;
    WBTextView mTotalTarget = null;
    private KeyResultController mKeyResultController = null;
    RecyclerView mRecyclerView = null;
    RecyclerAdapter mRecyclerAdapter = null;
    WBTextView mEmptyListMessage = null;
    /**
     * Hidden until a non-null KRUpdateModel arrives; updateListView never hides it again.
     */
    View mHeaderLayout = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        addToContainer(R.layout.fragment_kr_update);
        mHeaderLayout = view.findViewById(R.id.keyResultHeaderLayout);
        mHeaderLayout.setVisibility(View.GONE);
        mKeyResultHeader = (WBTextView) view.findViewById(R.id.keyResultHeader);
        mAchievedTarget = (WBTextView) view.findViewById(R.id.count);
        mTotalTarget = (WBTextView) view.findViewById(R.id.targetCount);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.kRUpdateRecyclerView);
        mEmptyListMessage = (WBTextView) view.findViewById(R.id.emptyListMessage);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
        mRecyclerView.setLayoutManager(linearlayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, ContextCompat.getDrawable(getActivity(), R.drawable.list_divider_bigger));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setHasFixedSize(true);
        return view;
    }

    @Override
    public void showFragmentData() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fetchKRUpdate();
    }

    public void fetchKRUpdate() {
        // fetchKRUpdate is public, so it may run before onCreateView has bound this field.
        if (mHeaderLayout != null) {
            AppUtil.hideKeyboard(mHeaderLayout);
        }
        mKeyResultController = (KeyResultController) WBDataFactory.getController(WBDataFactory.EntryType.KEY_RESULT);
        CompositeKey compositeKey = new CompositeKey("metric", "fetch_key_result_update");
        HashMap<String, Object> reqParamMap = new HashMap<>();
        // instanceof is already false for a null activity, so metric_id is added only when the
        // host is a KeyResultUpdateActivity; under any other host the request carries no
        // parameters.
        if (getActivity() != null & getActivity() instanceof KeyResultUpdateActivity) {
            reqParamMap.put("metric_id", ((KeyResultUpdateActivity) getActivity()).getMetricId());
        }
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
                // Assumes the request object is the CompositeKey set in fetchKRUpdate; other
                // filters only hide the progress bar.
                CompositeKey compositeKey = (CompositeKey) request;

                if ("fetch_key_result_update".equals(compositeKey.getFilter())) {
                    updateListView();
                }
                hideProgressBar();
            }

            @Override
            public void operationUnauthorized() {
                if (getActivity() != null) {
                    ((WBSuperActivity) getActivity()).logoutUser();
                }
            }

            @Override
            public void operationFailed(OperationError err, Object requestContext) {
                if (AppUtil.isThisNetworkError(err)) {
                    if (getActivity() != null) {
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
                        // Request-specific errors get a dialog only for this filter and only while
                        // attached; network errors were handled above regardless of filter.
                        if ("fetch_key_result_update".equals(((CompositeKey) requestContext).getFilter()) && getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    WBDialog dlg = new WBDialog(getActivity());
                                    dlg.setTitle(R.string.app_name)
                                            .setMessage(R.string.fetch_key_result_update_error)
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

    final void updateListView(){
        // Taken on the callback thread and captured as final before the view changes are posted to
        // the UI thread.
        final KRUpdateModel krUpdateModel = mKeyResultController.getUpdateKRModel();

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (krUpdateModel != null) {
                        mHeaderLayout.setVisibility(View.VISIBLE);
                        mKeyResultHeader.setText(krUpdateModel.getName());
                        mAchievedTarget.setText(krUpdateModel.getAchieveTargetText());
                        // Color.parseColor throws IllegalArgumentException for a string it does
                        // not recognise, such as "greenish". That is caught, so the achieved text
                        // keeps its previous colour and the rest of the update still runs.
                        try {
                            mAchievedTarget.setTextColor(Color.parseColor(krUpdateModel.getProgressColor()));
                        } catch (IllegalArgumentException ile) {
                            ile.printStackTrace();
                        }
                        // Checks getTarget but displays getTargetText. With an empty target, the
                        // view keeps whatever text it already had, for example "Target: 10" from
                        // an earlier load.
                        if (!TextUtils.isEmpty(krUpdateModel.getTarget())) {
                            mTotalTarget.setText("Target: " + krUpdateModel.getTargetText());
                        }

                        // The WBBaseEntry list goes straight to the adapter, so the rows come from
                        // these entries and not from the header fields.
                        final ArrayList<WBBaseEntry> metricListModelArrayList = krUpdateModel.getMetricDataModelList();
                        if (metricListModelArrayList != null && metricListModelArrayList.size() > 0) {
                            mEmptyListMessage.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            if (mRecyclerAdapter == null) {
                                mRecyclerAdapter = new RecyclerAdapter(KeyResultUpdateFragment.this);
                                mRecyclerView.setAdapter(mRecyclerAdapter);
                            }
                            mRecyclerAdapter.setItems(metricListModelArrayList);
                            mRecyclerAdapter.notifyDataSetChanged();
                        } else {
                            // The header stays visible with the model's values even though the
                            // list is empty.
                            updateNoObjectives();
                        }
                    } else {
                        // A null model leaves the header as it was, which is hidden on the first
                        // load.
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
                    // The empty message appears only when no earlier result filled the adapter;
                    // otherwise the old rows stay on screen.
                    if (mRecyclerAdapter == null || mRecyclerAdapter.getItemCount() == 0) {
                        mEmptyListMessage.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Taps on metric rows have no effect in this fragment.
     */
    @Override
    public void onClick(GenericViewHolder holder, WBBaseEntry entry, int position, View selectedView) {
    }

    @Override
    public void onTabSelected() {

    }
}
