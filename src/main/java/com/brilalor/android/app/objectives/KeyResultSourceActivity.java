/*
 * Shows the sources linked to one key result metric as a list, and opens a chosen metric source in
 * KeyResultActivity. onCreate inflates the layout, reads the metric id, prepares the views and
 * toolbar, and starts the fetch last, so the views exist before any callback touches them. The
 * fetch goes through a controller from WBDataFactory, which is given a composite key, parameters
 * and a callback. On completion the callback reads the controller's metric list and, on the UI
 * thread, either fills the list or shows an empty message. Failures show a dialog: a network error
 * gets a check-internet message, and a failed fetch gets a fetch-sources error.
 */
package com.brilalor.android.app.objectives;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

public class KeyResultSourceActivity extends WBSuperActivity implements RecyclerAdapter.ItemClickListener {

    RecyclerView mSourceRecyclerView = null;
    WBTextView mEmptyListMessage;

    private KeyResultSourcesController mKeyResultSourcesController = null;
    RecyclerAdapter mRecyclerAdapter = null;
    View mParentLayout = null;
    /**
     * Starts as an empty string, but getStringExtra returns null when the intent lacks the
     * metric_id extra, so after fetchIntentContent this field can hold null.
     */
    private String mMetricId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initViews needs the inflated layout, and fetchSources runs last
        // because its callback writes to views that initViews looks up.
        addToContainer(R.layout.activity_key_result_sources);
        fetchIntentContent();
        initViews();
        setUpToolbar();
        fetchSources();
    }

    private void fetchIntentContent()
    {
        if(getIntent() != null) {
            mMetricId = getIntent().getStringExtra("metric_id");
        }
    }

    private void fetchSources()
    {
        // The controller is looked up once and reused on later fetches; the cast expects the
        // factory to return a KeyResultSourcesController for this entry type.
        if(mKeyResultSourcesController == null) {
            mKeyResultSourcesController = (KeyResultSourcesController) WBDataFactory.getController(WBDataFactory.EntryType.KEY_RESULT_SOURCES);
        }

        // The filter in this key is how both the callback and the controller recognise this
        // request. The metric id param is read back by the controller to build the URL and the
        // cache file name.
        CompositeKey compositeKey = new CompositeKey(KeyResultSourcesController.TYPE_KEY_RESULT_SOURCES, KeyResultSourcesController.FILTER_FETCH_KEY_RESULT_SOURCES);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(KeyResultSourcesController.KEY_METRIC_ID, mMetricId);
        mKeyResultSourcesController.setParams(params);
        mKeyResultSourcesController.setCompositeKey(compositeKey);

        UICallback_Stub UICallbackStub = getUICallbackStub();
        mKeyResultSourcesController.setUICallBack(UICallbackStub);
        mKeyResultSourcesController.makeRequest(true);
    }

    private UICallback_Stub getUICallbackStub()
    {
        UICallback_Stub UICallback = new UICallback_Stub() {
            @Override
            public void operationStarted() {
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object obj) {
                // The completed object is cast to CompositeKey, so the controller must report its
                // key here. A result with any other filter only hides the progress bar.
                CompositeKey compositeKey = (CompositeKey) obj;
                if(KeyResultSourcesController.FILTER_FETCH_KEY_RESULT_SOURCES.equals(compositeKey.getFilter()))
                    updateListView();

                hideProgressBar();
            }

            @Override
            public void operationUnauthorized() {
                logoutUser();
            }

            @Override
            public void operationFailed(OperationError response, Object extraData) {
                // A network error takes precedence and shows the check-internet dialog whatever
                // the request's filter.
                if(AppUtil.isThisNetworkError(response))
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBDialog dialog = new WBDialog(KeyResultSourceActivity.this);
                            dialog.setTitle(R.string.app_name)
                                    .setMessage(R.string.text_message_check_internet)
                                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                        @Override public void onClick(DialogInterface dialog, int which)
                                        { dialog.dismiss(); }
                                    });
                            dialog.show();
                        }
                    });
                else if(extraData instanceof CompositeKey)
                    if(KeyResultSourcesController.FILTER_FETCH_KEY_RESULT_SOURCES.equals(((CompositeKey) extraData).getFilter()))
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                // This dialog appears only for a failure that is not a network
                                // error and whose extraData is a CompositeKey with the fetch
                                // filter. Any other failure just hides the progress bar.
                                WBDialog dialog = new WBDialog(KeyResultSourceActivity.this);
                                dialog.setTitle(R.string.app_name)
                                        .setMessage(R.string.fetch_sources_error)
                                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                            @Override public void onClick(DialogInterface dialog, int which)
                                            { dialog.dismiss(); }
                                        });
                                dialog.show();
                            }
                        });

                hideProgressBar();
            }
        };
        return UICallback;
    }

    final void updateListView()
    {
        // Only the metric list is shown; goal rows parsed by the controller are not displayed
        // here. The list reference is read before posting, so the runnable uses the result as it
        // was at completion.
        final ArrayList<WBBaseEntry> sourcesList = mKeyResultSourcesController.getMetricList();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(sourcesList != null && sourcesList.size() > 0)
                {
                    mEmptyListMessage.setVisibility(View.GONE);
                    mParentLayout.setVisibility(View.VISIBLE);
                    mSourceRecyclerView.setVisibility(View.VISIBLE);
                    // The adapter is created on the first non-empty result and then reused. Later
                    // results replace its items and trigger a full refresh.
                    if(mRecyclerAdapter==null)
                    {
                        mRecyclerAdapter = new RecyclerAdapter(KeyResultSourceActivity.this);
                        mSourceRecyclerView.setAdapter(mRecyclerAdapter);
                    }
                    mRecyclerAdapter.setItems(sourcesList);
                    mRecyclerAdapter.notifyDataSetChanged();
                }
                else
                    updateNoSources();
            }
        });
    }

    final void updateNoSources()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The empty message appears only if nothing is shown yet. When an earlier fetch
                // filled the adapter, an empty or null result leaves the old items visible.
                if(mRecyclerAdapter == null || mRecyclerAdapter.getItemCount() == 0)
                {
                    mEmptyListMessage.setVisibility(View.VISIBLE);
                    mParentLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initViews()
    {
        mParentLayout = findViewById(R.id.parentLayout);
        // The list container starts hidden and is shown only once a non-empty result arrives.
        mParentLayout.setVisibility(View.GONE);

        mEmptyListMessage = (WBTextView) findViewById(R.id.emptyListMessage);

        mSourceRecyclerView = (RecyclerView) findViewById(R.id.sourcesListView);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, ContextCompat.getDrawable(this, R.drawable.list_divider_smaller));
        mSourceRecyclerView.addItemDecoration(dividerItemDecoration);
        // The layout manager is built with the application context rather than the activity.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
        mSourceRecyclerView.setLayoutManager(linearLayoutManager);
    }

    private void setUpToolbar(){
        enableToolBar();
        setToolbarTitleText("Key Results");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * This gives a callback indicating that the sources item has been selected
     * @param holder Denotes the view holder of the item.
     * @param entry Denotes the selected item.
     * @param position Denotes the position of the entry.
     * @param view Denotes the view on which the click has occurred.
     */

    @Override
    public void onClick(GenericViewHolder holder, WBBaseEntry entry, int position, View view)
    {
        // Null entries are ignored. The cast expects every adapter item to be a KRSourceModel.
        if(entry == null)
            return;

        KRSourceModel krSourceModel = (KRSourceModel) entry;
        String objId = krSourceModel.getObjectId();

        // Only rows typed SOURCE_METRIC open a screen; a row of any other type is clicked with no
        // effect.
        if(krSourceModel.getRowType() == WBBaseEntry.RowType.SOURCE_METRIC.ordinal())
        {
            Intent keyResultIntent = new Intent(this, KeyResultActivity.class);
            // mIndex comes from the superclass and is passed on as from_index. The clicked row's
            // object id goes under metric_id, the same key this activity reads from its own
            // intent.
            keyResultIntent.putExtra("from_index", mIndex);
            keyResultIntent.putExtra("metric_id", objId);
            startActivity(keyResultIntent);
        }
    }
}
