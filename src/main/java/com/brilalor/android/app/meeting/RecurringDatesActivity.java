/*
 * Lists the prior dates of the currently loaded meeting and opens the chosen one. onCreate fixes
 * the order: the toolbar is set up, the meeting model is taken from the meetings controller, and
 * then the list is configured and filled from that model's prior meeting list. fetchMeetingDetails
 * must therefore run before populateViews. A row tap highlights the row, launches a details screen
 * in edit or read mode, reports RESULT_OK and finishes.
 */
package com.brilalor.android.app.meeting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.brilalor.android.app.newmeeting.New1On1MeetingDetailsActivity;
import com.brilalor.android.app.newmeeting.NewMeetingDetailsActivity;
import com.brilalor.android.app.objectives.DividerItemDecoration;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;

public class RecurringDatesActivity extends WBSuperActivity implements RecyclerAdapter.ItemClickListener {

    private RecyclerView mRecyclerView;
    private RecyclerAdapter mRecyclerAdapter;
    /**
     * Set only by fetchMeetingDetails; populateViews and onClick both read it.
     */
    private Meeting mMeetingModel;
    private boolean mDateClicked = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_recurring_dates);
        setUpToolbar();
        fetchMeetingDetails();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1, ContextCompat.getDrawable(this, R.drawable.list_divider_smaller));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
        mRecyclerView.setLayoutManager(layoutManager);
        populateViews();
    }

    private void populateViews() {

        // The adapter is created lazily, so a repeated call reuses it and only replaces its items.
        if (mRecyclerAdapter == null) {
            // Built with this activity, which implements RecyclerAdapter.ItemClickListener, so row
            // taps arrive in onClick below.
            mRecyclerAdapter = new RecyclerAdapter(this);
            mRecyclerView.setAdapter(mRecyclerAdapter);
        }
        // Prior meetings are handed to the adapter as they are; their order decides which row
        // counts as position 0 in onClick.
        ArrayList<WBBaseEntry> priorMeetings = mMeetingModel.getPriorMeetingList();
        mRecyclerAdapter.setItems(priorMeetings);
        mRecyclerAdapter.notifyDataSetChanged();
    }


    private void fetchMeetingDetails() {
        MeetingController meetingController = (MeetingController) WBDataFactory.getController(WBDataFactory.EntryType.MEETINGS);
        mMeetingModel = meetingController.getMeetingDetailModel();

    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText("Choose a Meeting");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public void onClick(GenericViewHolder viewHolder, WBBaseEntry entry, int pos, View v) {

        if (entry != null) {
            mDateClicked = true;
            // The highlight is applied straight to the tapped row view just before the screen
            // closes, not to adapter data.
            v.setBackgroundColor(ContextCompat.getColor(this, R.color.app_color));
            WBTextView dateTV = (WBTextView) v.findViewById(R.id.date);
            dateTV.setTextColor(ContextCompat.getColor(this, R.color.white));
            String objId = entry.getObjectId();

            // The most recent meeting (first row) opens editable, older ones read-only
            if (mMeetingModel.getType().equals("1")) {
                Intent i = new Intent(RecurringDatesActivity.this, New1On1MeetingDetailsActivity.class);
                if (pos == 0) {
                    i.putExtra("mode", "edit_mode");
                } else {
                    i.putExtra("mode", "read_mode");
                }
                i.putExtra("meeting_id", objId);
                // mIndex comes from the WBSuperActivity base and is passed through unchanged.
                i.putExtra("from_index", mIndex);
                startActivity(i);
                // RESULT_OK is set before finish so that a caller which started this screen for a
                // result sees that a date was chosen; the empty intent carries no data.
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                Intent i = new Intent(RecurringDatesActivity.this, NewMeetingDetailsActivity.class);
                if (pos == 0) {
                    i.putExtra("mode", "edit_mode");
                } else {
                    i.putExtra("mode", "read_mode");
                }
                i.putExtra("meeting_id", objId);
                i.putExtra("from_index", mIndex);
                startActivity(i);
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }
}
