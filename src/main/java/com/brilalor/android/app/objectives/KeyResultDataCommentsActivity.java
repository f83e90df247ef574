/*
 * Shows the metric data comments of the current key result in a divided vertical list, under a
 * toolbar titled "Key Result Comments". It makes no request of its own. It reads the
 * KeyResultModel held by the controller that WBDataFactory returns for KEY_RESULT, so the list
 * only has rows after a metric detail fetch has been parsed.
 */
package com.brilalor.android.app.objectives;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.zenry.android.app.R;

public class KeyResultDataCommentsActivity extends WBSuperActivity
        implements RecyclerAdapter.ItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_metric_data_comments);
        setUpToolbar();
        // set up the RecyclerView
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.metricDataCommentRecyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1,
                ContextCompat.getDrawable(this, R.drawable.list_divider_smaller)));
        recyclerView.setLayoutManager(new LinearLayoutManager(CoreApplication.getInstance().getAppContext()));
        RecyclerAdapter recyclerAdapter = new RecyclerAdapter(this);
        recyclerView.setAdapter(recyclerAdapter);
        // If the controller or its model is null, the adapter is never given items and the list
        // stays empty.
        KeyResultController keyResultController = (KeyResultController) WBDataFactory.getController(WBDataFactory.EntryType.KEY_RESULT);
        if (keyResultController != null) {
            KeyResultModel keyResultModel = keyResultController.getKeyResultModel();
            if (keyResultModel != null) {
                // The list is filled once, in onCreate, so later fetches do not refresh this
                // screen while it is open.
                recyclerAdapter.setItems(keyResultModel.getMetricCommentList());
                recyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(GenericViewHolder genericViewHolder, WBBaseEntry baseEntry, int adapterPosition, View view) {

    }

    private void setUpToolbar() {
        enableToolBar();
        String titleText = "Key Result Comments";
        setToolbarTitleText(titleText);
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }
}
