/*
 * Shows the work streams of one goal as a divided vertical list and opens the action items of a
 * tapped row. onViewCreated starts fetchWorkStream. That method takes the work stream controller
 * from the data factory and gives it the host's goal id, a fetch key and a callback, then asks it
 * to make the request. When the fetch completes, the callback calls updateListView, which reads
 * the list the controller parsed. It then either fills the adapter or shows the empty message
 * through updateNoObjectives. Failures show a dialog on the UI thread, and an unauthorized result
 * logs the user out.
 */
package com.brilalor.android.app.objectives;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.brilalor.android.app.activity.ActionItemListActivity;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WSObjectiveDetailFragment extends SuperFragment implements RecyclerAdapter.ItemClickListener {


    /**
     * These view fields are set in onCreateView and used by the callbacks and update methods
     * below, so they are null until the layout exists.
     */
    RecyclerView mWSRecyclerView = null;
    private WorkStreamController mWorkStreamController = null;
    WBTextView mEmptyListMessage = null;
    /**
     * Created on the first non-empty result and reused afterwards, so later fetches only swap its
     * items.
     */
    RecyclerAdapter mRecyclerAdapter = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The lookups below search the view returned by the super class, after addToContainer has
        // added this fragment's layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        addToContainer(R.layout.fragment_wsobjective_detail);
        mWSRecyclerView = (RecyclerView) view.findViewById(R.id.wsRecyclerView);

        // Draws the list_divider_smaller drawable between rows.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1, ContextCompat.getDrawable(getActivity(), R.drawable.list_divider_smaller));
        mWSRecyclerView.addItemDecoration(itemDecoration);

        // Builds the linear layout manager with the application context from CoreApplication
        // rather than the activity.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
        mWSRecyclerView.setLayoutManager(mLayoutManager);
        mEmptyListMessage = (WBTextView) view.findViewById(R.id.emptyListMessage);



        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starting the fetch here, after onCreateView, means the list and empty-message fields are
        // already set when a result is handled.
        fetchWorkStream();
    }

    @Override
    public void onTabSelected() {


    }

    /**
     * The params, key and callback must all be set before makeRequest. The controller's getUrl and
     * getCacheFileName read the goal id from the params, and the key's filter selects the URL and
     * the parser.
     */
    private void fetchWorkStream() {
        mWorkStreamController = (WorkStreamController) WBDataFactory.getController(WBDataFactory.EntryType.WORKSTREAM);
        CompositeKey compositeKey = new CompositeKey(WorkStreamController.TYPE_WORKSTREAMS, WorkStreamController.FILTER_FETCH_WORKSTREAMS);
        HashMap<String, Object> pageParams = new HashMap<String, Object>();
        // Only a WSObjectiveDetailActivity host supplies a goal id; under any other host the
        // params stay empty and no goal id reaches the controller.
        if(getActivity()!=null & getActivity() instanceof WSObjectiveDetailActivity) {
            pageParams.put(WorkStreamController.KEY_GOAL_ID, ((WSObjectiveDetailActivity) getActivity()).getGoalID());
        }
        mWorkStreamController.setParams(pageParams);
        mWorkStreamController.setCompositeKey(compositeKey);
        UICallback_Stub uiCallback_stub = getUICallbackStub();
        mWorkStreamController.setUICallBack(uiCallback_stub);
        mWorkStreamController.makeRequest(true);

    }

    private UICallback_Stub getUICallbackStub() {

        // Dialogs and list updates below are posted through runOnUiThread rather than touched
        // directly from these callbacks.
        UICallback_Stub uiCallback_stub = new UICallback_Stub() {
            @Override
            public void operationStarted() {
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object result) {
                // The result is cast to CompositeKey, and only the fetch filter refreshes the
                // list; the progress bar is hidden for every completed filter.
                if (WorkStreamController.FILTER_FETCH_WORKSTREAMS.equals(((CompositeKey)result).getFilter())) {
                    updateListView();
                }
                hideProgressBar();
            }

            @Override
            public void operationUnauthorized() {
                // The host must be a WBSuperActivity to log the user out; with no host attached
                // nothing happens.
                if (getActivity() != null)
                    ((WBSuperActivity) getActivity()).logoutUser();
            }

            @Override
            public void operationFailed(OperationError operationError, Object request) {

                // A detached fragment has no activity to build a dialog on, so it only hides the
                // progress bar.
                if (getActivity() == null) {
                    hideProgressBar();
                    return;
                }
                // Network errors get the check-internet dialog. Other errors show the fetch error
                // dialog only when the request is a CompositeKey carrying the fetch filter;
                // otherwise they just close the progress bar.
                if (AppUtil.isThisNetworkError(operationError))
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBDialog wbdialog_exit = new WBDialog(getActivity());
                            wbdialog_exit.setTitle(R.string.app_name).setMessage(R.string.text_message_check_internet).setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            wbdialog_exit.show();
                        }

                    });
                else {
                    if (request instanceof CompositeKey) {
                        if (WorkStreamController.FILTER_FETCH_WORKSTREAMS.equals(((CompositeKey) request).getFilter())) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WBDialog wbdialog1 = new WBDialog(getActivity());
                                    wbdialog1.setTitle(R.string.app_name).setMessage(R.string.fetch_workstream_error).setOnOkClickListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    wbdialog1.show();
                                }
                            });
                        }
                    }
                }
                // Reached by every failure branch except the detached case above, after any dialog
                // has been posted.
                hideProgressBar();
            }
        };

        return uiCallback_stub;
    }


    @Override
    public void showFragmentData() {

    }

    final void updateListView() {
        // The list reference is taken before posting, so the runnable shows this list even if a
        // later parse replaces the controller's list.
        final ArrayList<WBBaseEntry> items = mWorkStreamController.getWorkStreamList();
        if(getActivity()!=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null list (nothing parsed yet) and an empty list both go to
                    // updateNoObjectives.
                    if (items != null && items.size() > 0) {
                        mEmptyListMessage.setVisibility(View.GONE);
                        mWSRecyclerView.setVisibility(View.VISIBLE);
                        if (mRecyclerAdapter == null) {
                            mRecyclerAdapter = new RecyclerAdapter(WSObjectiveDetailFragment.this);
                            mWSRecyclerView.setAdapter(mRecyclerAdapter);
                        }
                        mRecyclerAdapter.setItems(items);
                        // Redraws every row with the new items.
                        mRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        updateNoObjectives();
                    }
                }
            });
        }
    }

    /**
     * Shows the empty message only when the adapter has no rows. So an empty or null result after
     * an earlier successful fetch keeps the old rows on screen.
     */
    final void updateNoObjectives(){
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mRecyclerAdapter == null || mRecyclerAdapter.getItemCount() == 0){
                        mEmptyListMessage.setVisibility(View.VISIBLE);
                        mWSRecyclerView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }




    /**
     * Opens ActionItemListActivity for the tapped row; the entry must be a WorkStreamModel, since
     * it is cast without a check.
     */
    @Override
    public void onClick(GenericViewHolder genericViewHolder, WBBaseEntry m, int postion, View view) {

        if (m != null) {
            WorkStreamModel workStreamModel = (WorkStreamModel) m;

            Intent actionItemIntent = new Intent(getActivity(), ActionItemListActivity.class);

            // A team id of 0 marks the work stream as personal: tagTeamId "0" gives true and "12"
            // gives false. The controller stores the id as a decimal string, so parseInt accepts
            // it.
            boolean teamId = (Integer.parseInt(workStreamModel.getTagTeamId()) == 0) ? true : false;
            actionItemIntent.putExtra("launch_work_stream_ai_key", workStreamModel.getWsId() + "");
            actionItemIntent.putExtra("launch_work_stream_ai_is_personal", teamId);
            actionItemIntent.putExtra("launch_work_stream_name_key", workStreamModel.getTagName());
            // The host must be a WBSuperActivity to supply its index.
            actionItemIntent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
            // Request code 104 tags this launch so its result can be told apart when it comes
            // back.
            startActivityForResult(actionItemIntent, 104);

        }

    }
}
