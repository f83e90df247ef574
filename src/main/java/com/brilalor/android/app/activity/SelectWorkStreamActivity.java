/*
 * Lets the user pick one work stream from a list grouped under team headers and returns its id and
 * name to the caller. onCreate builds the list only if the application reports the work stream
 * data as fetched. It sorts that data, then builds the flat sectionListItems list that both the
 * adapter and the click listener index into. The incoming work_stream_id marks the preselected
 * row, which onResume scrolls near. Picking and cancelling both close with the same slide-out
 * transition.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.adapter.SelectWorkStreamAdapter;
import com.brilalor.android.app.comparator.SelectWorkStreamComparator;
import com.brilalor.android.app.model.WorkStream;
import com.brilalor.android.app.model.WorkStreamSectionListItem;
import com.brilalor.android.app.view.PinnedSectionListView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectWorkStreamActivity extends Activity {

    private Button cancelButton;

    private PinnedSectionListView listView;

    private BrilaLorApplication application;

    private List<WorkStream> workStreamList;

    List<WorkStreamSectionListItem> sectionListItems;

    /**
     * Defaults to 0 when the caller passes no work_stream_id, so then only a work stream with id 0
     * would be marked.
     */
    private int selectedWorkStreamId;

    private SelectWorkStreamAdapter selectWorkStreamAdapter;

    /**
     * One past the list position of the preselected row, or 0 when no row matched; set in
     * generateSectionedList.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_work_stream);

        application = (BrilaLorApplication) getApplication();
        cancelButton = (Button) findViewById(R.id.button_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                setResult(RESULT_CANCELED, data);
                finishAndReturnResult();
            }
        });

        listView = (PinnedSectionListView) findViewById(R.id.list_view_select_work_stream_list);
        selectedWorkStreamId = getIntent().getIntExtra("work_stream_id", 0);
        if (application.isWorkStreamMemberDataFetched()) {
            workStreamList = application.getWorkStreamMemberData().getWorkStreams();
            // Sorting first matters: generateSectionedList opens a new header whenever the team id
            // changes, so a team whose work streams are not adjacent would get more than one
            // header.
            Collections.sort(workStreamList, new SelectWorkStreamComparator());
            generateSectionedList();
            selectWorkStreamAdapter = new SelectWorkStreamAdapter(this, sectionListItems, android.R.layout.simple_list_item_1, android.R.id.text1);
            listView.setAdapter(selectWorkStreamAdapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                // Position maps straight onto sectionListItems, the same list the adapter was
                // built from; clicks on header rows (type 1) do nothing.
                WorkStreamSectionListItem sectionListItem = sectionListItems.get(position);
                // type 0 is a work stream item, 1 is a section header
                if (sectionListItem.getType() == 0) {
                    WorkStream workStream = sectionListItem.getWorkStream();
                    Intent data = new Intent();
                    data.putExtra("work_stream_id", workStream.getId());
                    data.putExtra("work_stream_name", workStream.getName());
                    setResult(RESULT_OK, data);
                    finishAndReturnResult();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // selectedIndex - 2 is the row just above the selected item. For example, selectedIndex 5
        // (item at position 4) scrolls to position 3, which is its header when it is the first
        // item of its team.
        if (selectedIndex > 1) {
            listView.setSelection(selectedIndex - 2);
        }
    }

    /**
     * Walks the sorted list once. It adds a header row before the first item and whenever the team
     * id differs from the previous item's, then one indented row per work stream. Example: team A
     * with streams 5 and 6, team B with stream 7. The positions are header A 0, stream 5 at 1,
     * stream 6 at 2, header B 3, stream 7 at 4. Headers get section positions 0 and 1 while their
     * items get 1 and 2, because sectionPosition rises right after each header.
     */
    public void generateSectionedList() {
        sectionListItems = new ArrayList<WorkStreamSectionListItem>();
        String teamName = null;
        int teamId = -1;
        int sectionPosition = 0;
        int listPosition = 0;
        for (WorkStream workStream : workStreamList) {
            // teamName starts null, so the first work stream always opens a section.
            if (teamName == null || teamId != workStream.getTeamId()) {
                teamName = workStream.getTeamName();
                teamId = workStream.getTeamId();
                WorkStreamSectionListItem sectionListItem = new WorkStreamSectionListItem(1, teamName + ":");
                sectionListItem.setSectionPosition(sectionPosition);
                sectionListItem.setListPosition(listPosition++);
                sectionListItems.add(sectionListItem);
                sectionPosition++;
                WorkStreamSectionListItem workStreamListItem = new WorkStreamSectionListItem(0, "   " + workStream.getName());
                workStreamListItem.setSectionPosition(sectionPosition);
                workStreamListItem.setWorkStream(workStream);
                workStreamListItem.setListPosition(listPosition++);
                if (workStream.getId() == selectedWorkStreamId) {
                    workStreamListItem.setSelected(true);
                    // listPosition has already been incremented, so this stores the item's
                    // position plus one.
                    selectedIndex = listPosition;
                }

                sectionListItems.add(workStreamListItem);
            } else {
                WorkStreamSectionListItem workStreamListItem = new WorkStreamSectionListItem(0, "   " + workStream.getName());
                workStreamListItem.setSectionPosition(sectionPosition);
                workStreamListItem.setWorkStream(workStream);
                workStreamListItem.setListPosition(listPosition++);
                if (workStream.getId() == selectedWorkStreamId) {
                    workStreamListItem.setSelected(true);
                    selectedIndex = listPosition;
                }

                sectionListItems.add(workStreamListItem);
            }
        }
    }

    /**
     * overridePendingTransition has to follow finish directly so that this animation replaces the
     * default exit animation.
     */
    final void finishAndReturnResult() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_up);
    }
}
