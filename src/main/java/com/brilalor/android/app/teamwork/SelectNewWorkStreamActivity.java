/*
 * Lets the user pick a workstream, and optionally one of its columns, from a list grouped by team,
 * and hands the choice back to the launching screen. onCreate reads the current ids from the
 * intent, seeds the pending selection with them and asks BoardViewController for the workstream
 * list. When the load completes, the list is sorted, grouped into TeamModel rows and flattened
 * into team and workstream rows for RecyclerAdapter. Typing in the search field filters the
 * grouped teams, and row clicks update the pending ids and redraw the list on screen. The update
 * menu action returns the new ids and names as RESULT_OK, or finishes with RESULT_CANCELED when
 * nothing changed.
 */
package com.brilalor.android.app.teamwork;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.comparator.SelectWorkStreamComparator;
import com.brilalor.android.app.common.CustomSwipeToRefresh;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.model.Column;
import com.brilalor.android.app.model.TeamModel;
import com.brilalor.android.app.model.WorkStream;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBEditText;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as its own listener for pull-to-refresh, the search and cross icons, RecyclerAdapter row
 * clicks and the ParentLevelAdapter column and workstream callbacks.
 */
public class SelectNewWorkStreamActivity extends WBSuperActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,RecyclerAdapter.ItemClickListener, ParentLevelAdapter.SelectColumnListener, ParentLevelAdapter.SelectWorkStreamListener{

    /**
     * These three extra keys are read as ints from the incoming intent and written as ints into
     * the result intent.
     */
    public static final String KEY_WORK_STREAM_ID = "work_stream_id";
    public static final String KEY_COLUMN_ID = "column_id";
    public static final String KEY_TEAM_ID = "team_id";
    /**
     * Kept as a String because workstream object ids are compared as strings; a missing extra
     * becomes "0".
     */
    private String mWorkStreamId;
    private int mColumnId;
    private int mTeamId;
    /**
     * Pending workstream choice, compared by string against each WorkStream object id in
     * populateListView.
     */
    private String mNewSelectedWorkStreamId = "0";

    /**
     * Flat adapter rows, each team followed by its workstreams, rebuilt on every populateListView
     * call.
     */
    private ArrayList<WBBaseEntry> mTeamWSList;
    RecyclerView mRecyclerView;
    CustomSwipeToRefresh mSwipeToRefresh;
    View mNoResultLabel;
    BoardViewController mBoardViewController;
    private UICallback mUICallback;
    private WBEditText mSearchToAdd;
    private View mSearchIcon;
    View mCrossIcon;
    /**
     * Pending column choice as a string; onWorkStreamClick resets it to "0", and it must stay
     * numeric for the parseInt calls in onOptionsItemSelected.
     */
    private String mNewSelctedColumnId = "0";
    RecyclerAdapter mRecyclerAdapater;
    /**
     * Controller result, sorted in place; onOptionsItemSelected also scans it for the names it
     * returns.
     */
    List<WorkStream> workStreamList;
    /**
     * Stays null until the first successful load, which makes search return early.
     */
    ArrayList<TeamModel> mTeamList = null;
    private ArrayList<TeamModel> mFilteredTeamList = null;
    /**
     * Row index of the selected workstream in the last flattened list, used to scroll back to it.
     */
    int mScrolledPosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addToContainer(R.layout.activity_select_workstream);

        // The intent must be read first so that the pending ids below start out equal to the
        // original ones.
        fetchIntentContent();
        mNewSelectedWorkStreamId = mWorkStreamId;
        mNewSelctedColumnId = String.valueOf(mColumnId);

        setUpToolbar();
        initViews();

        // The rows only arrive later, through operationCompleted in mUICallback.
        fetchWorkStreamList(true);

    }



    private void initViews() {

        mSearchToAdd                = (WBEditText)findViewById(R.id.search_assignee);
        mSearchToAdd.addTextChangedListener(mTextChangedListener);
        mSearchIcon                 = (View)findViewById(R.id.search_icon);
        mSearchIcon.setOnClickListener(this);
        mCrossIcon                  = (View)findViewById(R.id.cross_icon);
        mCrossIcon.setOnClickListener(this);
        mRecyclerView               = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager llm     = new LinearLayoutManager(CoreApplication.getInstance().getAppContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        mSwipeToRefresh             = (CustomSwipeToRefresh)findViewById(R.id.swipeRefreshLayout);
        mSwipeToRefresh.setOnRefreshListener(this);
        mNoResultLabel           = findViewById(R.id.no_result_label);

    }
    @Override public void onBackPressed() {
        // Hides the soft keyboard, which the search field may have opened, before leaving.
        AppUtil.hideKeyboard(mRecyclerView);
        super.onBackPressed();
    }

    // Groups the team-sorted workstreams into one TeamModel per team.
    public void generateSectionedList() {

        // Precondition: workStreamList is ordered so that each team's workstreams sit next to each
        // other, and mTeamList is a fresh list. Example with team ids [3,3,5]: i=0 opens team 3,
        // i=1 joins it, i=2 stores team 3 and opens team 5, which is stored at once because it is
        // the last element, giving two TeamModels.
        String currentTeamName = null;
        int currentTeamId = -1;
        TeamModel teamModel = null;
        ArrayList<WorkStream> subWorkStreamList = null;
        for (int i = 0; i < workStreamList.size(); i++) {
            WorkStream ws = workStreamList.get(i);
            ws.setRowType(WBBaseEntry.RowType.AI_WORKSTREAM.ordinal());
            if (ws != null) {
                // A new group starts at the first element, or whenever the team id differs from
                // the previous element's.
                if (currentTeamName == null || currentTeamId != ws.getTeamId()) {
                    if (teamModel != null) {
                        teamModel.setWorkStreamList(subWorkStreamList);
                        teamModel.setRowType(WBBaseEntry.RowType.AI_TEAM.ordinal());
                        mTeamList.add(teamModel);

                    }
                    teamModel = new TeamModel();
                    subWorkStreamList = new ArrayList<>();
                    currentTeamName = ws.getTeamName();
                    currentTeamId = ws.getTeamId();
                    teamModel.setObjectId(String.valueOf(currentTeamId));
                    teamModel.setTeamName(currentTeamName);
                    subWorkStreamList.add(ws);
                    // The last workstream starts its own team; no later stream will add it.
                    if (workStreamList.size() == i + 1) {
                        teamModel.setWorkStreamList(subWorkStreamList);
                        teamModel.setRowType(WBBaseEntry.RowType.AI_TEAM.ordinal());
                        mTeamList.add(teamModel);
                    }
                } else {
                    subWorkStreamList.add(ws);
                    // Stores the final group when the last workstream belongs to a team that was
                    // already open.
                    if (workStreamList.size() == i + 1 && teamModel != null) {
                        teamModel.setWorkStreamList(subWorkStreamList);
                        teamModel.setRowType(WBBaseEntry.RowType.AI_TEAM.ordinal());
                        mTeamList.add(teamModel);
                    }
                }
            }
        }
    }

    private TextWatcher mTextChangedListener =  new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Pull-to-refresh is disabled while a query is present, and the cross icon is shown
            // only when there is text to clear.
            if(s.length() == 0){
                mSwipeToRefresh.setEnabled(true);
                mCrossIcon.setVisibility(View.GONE);
            }
            else {
                mSwipeToRefresh.setEnabled(false);
                mCrossIcon.setVisibility(View.VISIBLE);
            }
            // The filtering runs synchronously inside this callback, so the progress bar is shown
            // and hidden around it.
            showProgressBarNonCancellable("");
            search(s.toString());
            hideProgressBar();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    final synchronized void search(String queryString){
        // Before the first load there is nothing to filter.
        if(mTeamList == null){
            return;
        }
        if(TextUtils.isEmpty(queryString)){
            mNoResultLabel.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // With an empty query the full list comes back; populateListView recomputes
            // mScrolledPosition before the scroll.
            populateListView(mTeamList);
            mRecyclerView.scrollToPosition(mScrolledPosition);
            return;
        }
        // Filtering reads from copies, and each kept team is a clone, so setWorkStreamList below
        // is applied to filteredModel and not to the model object in mTeamList.
        List<TeamModel> sampleList = (ArrayList<TeamModel>) mTeamList.clone();
        mFilteredTeamList = new ArrayList<>();
        for(int i = 0; i < sampleList.size(); i++){
            TeamModel model = sampleList.get(i);
            TeamModel filteredModel = null;
            try {
                filteredModel = (TeamModel)model.clone();
                // Pattern.quote makes the query literal, so "a.b" matches only that text, and the
                // match is a case-insensitive substring search. For example, "des" matches
                // "Design".
                Pattern pattern = Pattern.compile(Pattern.quote(queryString), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(filteredModel.getTeamName());
                // A team whose name matches is kept with all of its workstreams.
                if(matcher.find()) {
                    mFilteredTeamList.add(filteredModel);
                }
                else if(model.getWorkStreamList() != null && model.getWorkStreamList().size() > 0){
                    List<WorkStream> streamList = (List<WorkStream>) model.getWorkStreamList().clone();
                    List<WorkStream> filteredWorkStreamList = new ArrayList<>();
                    for(int j = 0; j < streamList.size(); j++){
                        WorkStream wsModel = streamList.get(j);
                        pattern = Pattern.compile(Pattern.quote(queryString), Pattern.CASE_INSENSITIVE);
                        matcher = pattern.matcher(wsModel.getName());
                        if(matcher.find()){
                            filteredWorkStreamList.add(wsModel);
                        }
                    }
                    if(filteredWorkStreamList.size() > 0){
                        filteredModel.setWorkStreamList((ArrayList<WorkStream>) filteredWorkStreamList);
                        mFilteredTeamList.add(filteredModel);
                    }
                }
            }
            catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

        }
        if(mFilteredTeamList.size() > 0){
            populateListView(mFilteredTeamList);
            // Filtered results start at the top, since positions in the full list do not apply to
            // them.
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoResultLabel.setVisibility(View.GONE);
        }
        else
        {
            mRecyclerView.setVisibility(View.GONE);
            mNoResultLabel.setVisibility(View.VISIBLE);
        }
    }

    private void fetchWorkStreamList(boolean fetchFromNetwork)
    {
        // The controller is fetched from WBDataFactory once, then reused on every refresh.
        if (mBoardViewController == null)
            mBoardViewController                    = (BoardViewController) WBDataFactory.getController(WBDataFactory.EntryType.BOARD_VIEW);

        HashMap<String,Object> map                  = new HashMap<>();
        map.put("team_work_id", mWorkStreamId);

        // The "workstream_list" filter is what the callbacks check to tell that this request
        // finished or failed.
        CompositeKey compositeKey                   = new CompositeKey("board_view", "workstream_list");
        mBoardViewController.setParams(map);
        mBoardViewController.setCompositeKey(compositeKey);
        // The callback is created once and attached to the controller on each request.
        if (this.mUICallback == null) {
            getUICallbackStub();
        }
        mBoardViewController.setUICallBack(this.mUICallback);
        mBoardViewController.makeRequest(true);
    }



    private void fetchIntentContent()
    {
        if(getIntent() != null){

            // Missing extras default to 0, so an absent workstream id becomes the string "0".
            mWorkStreamId       = String.valueOf(getIntent().getIntExtra(KEY_WORK_STREAM_ID, 0));
            mColumnId           = getIntent().getIntExtra(KEY_COLUMN_ID, 0);
            mTeamId             = getIntent().getIntExtra(KEY_TEAM_ID, 0);
        }
    }

    private void setUpToolbar()
    {
        enableToolBar();
        setToolbarTitleText("Workstream");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(),R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }


    private void getUICallbackStub() {
        // View changes made from these callbacks are posted with runOnUiThread.
        mUICallback =  new UICallback_Stub() {
            @Override
            public void operationStarted() {
                SelectNewWorkStreamActivity.this.showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object operationKey) {
                SelectNewWorkStreamActivity.this.hideProgressBar();
                // operationKey must be a CompositeKey here, or the cast throws.
                CompositeKey compositeKey = (CompositeKey) operationKey;

                if ("workstream_list".equals(compositeKey.getFilter())) {
                    SelectNewWorkStreamActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            workStreamList = mBoardViewController.getWorkStreamList();
                            if(workStreamList != null)
                            {
                                mNoResultLabel.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                // mTeamList is rebuilt from scratch on each completion, so a
                                // refresh does not append duplicate teams.
                                mTeamList = new ArrayList<TeamModel>();
                                // generateSectionedList depends on this sort placing each team's
                                // workstreams next to each other.
                                Collections.sort(workStreamList, new SelectWorkStreamComparator());
                                generateSectionedList();
                                if(mTeamList != null && mTeamList.size() > 0){
                                    // Orders the teams by TeamModel's natural ordering.
                                    Collections.sort(mTeamList);
                                }

                                populateListView(mTeamList);
                                mRecyclerView.scrollToPosition(mScrolledPosition);
                            }
                            else if(mRecyclerAdapater != null && mRecyclerAdapater.getItemCount() != 0)
                            {
                                mNoResultLabel.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);

                            }
                            else
                            {

                                mRecyclerView.setVisibility(View.GONE);
                                mNoResultLabel.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

            }

            @Override
            public void operationUnauthorized() {
                SelectNewWorkStreamActivity.this.logoutUser();
            }

            @Override
            public void operationFailed(OperationError error, Object operationKey) {

                // Network errors get the check-internet dialog. Other failures show the fetch
                // error only when the key is the workstream_list request.
                if(AppUtil.isThisNetworkError(error)){
                    SelectNewWorkStreamActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBDialog dialog = new WBDialog(SelectNewWorkStreamActivity.this);
                            dialog.setTitle(R.string.app_name)
                                    .setMessage(R.string.text_message_check_internet)
                                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                        @Override public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.show();
                        }
                    });

                }
                else
                {
                    if (operationKey instanceof CompositeKey) {
                        CompositeKey compositeKey = (CompositeKey) operationKey;
                        if ("workstream_list".equals(compositeKey.getFilter())) {
                            showWorkStreamListErrorMessage();
                        }
                    }
                }
                // The progress bar is hidden on every failure path.
                SelectNewWorkStreamActivity.this.hideProgressBar();
            }
        };
    }

    private void displayNoContentView() {


    }

    /**
     * Flattens the teams into adapter rows and sets selection flags by comparing ids with the
     * pending choice. Example: teams A{w1,w2} and B{w3} with w3 selected give rows [A,w1,w2,B,w3].
     * When w3 is checked the list holds 4 rows, so mScrolledPosition becomes 4, the index w3 then
     * takes.
     */
    final void populateListView(ArrayList<TeamModel> teamList){

        mTeamWSList = new ArrayList<>();
        for(int i = 0; i < teamList.size(); i++) {
            TeamModel teamModel = teamList.get(i);
            mTeamWSList.add(teamModel);
            ArrayList<WorkStream> workStreamList = teamModel.getWorkStreamList();
            if (workStreamList != null && workStreamList.size() > 0) {
                for (int j = 0; j < workStreamList.size(); j++) {
                    WorkStream workStream = workStreamList.get(j);
                    if (workStream.getObjectId().equals(mNewSelectedWorkStreamId)) {
                        workStream.setSelected(true);
                        mScrolledPosition = mTeamWSList.size();
                    } else {
                        workStream.setSelected(false);
                    }
                    if (workStream.getColumnList() != null && workStream.getColumnList().size() > 0) {
                        for (int k = 0; k < workStream.getColumnList().size(); k++) {
                            Column column = (Column) workStream.getColumnList().get(k);

                            // Column flags are matched by string against mNewSelctedColumnId, the
                            // same way as workstreams.
                            if (column.getObjectId().equals(mNewSelctedColumnId)) {
                                column.setSelected(true);
                            } else {
                                column.setSelected(false);
                            }

                        }
                    }
                    mTeamWSList.add(workStream);
                }
            }
        }

        // The adapter is created on the first call only; later calls just swap its items.
        if (mRecyclerAdapater == null) {
            mRecyclerAdapater = new RecyclerAdapter(this,this);
            mRecyclerView.setAdapter(mRecyclerAdapater);
        }
        mRecyclerAdapater.setItems(mTeamWSList);
        mRecyclerAdapater.notifyDataSetChanged();

    }


    final void showWorkStreamListErrorMessage()
    {
        SelectNewWorkStreamActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WBDialog dialog = new WBDialog(SelectNewWorkStreamActivity.this);
                dialog.setTitle(R.string.app_name)
                        .setMessage(R.string.error_fetch_work_stream)
                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }
        });

    }

    @Override
    public void onWorkStreamClick(String workStreamId, int workStreamTeamId) {

        mNewSelectedWorkStreamId    = workStreamId;
        // Picking a workstream clears any column choice, since a column belongs to one workstream.
        mNewSelctedColumnId         = "0";
        mTeamId                     = workStreamTeamId;
        // Redraws whichever list is on screen, full or filtered, so that an active search stays
        // applied.
        if(TextUtils.isEmpty(mSearchToAdd.getText().toString())) {
            populateListView(mTeamList);
        }
        else
        {
            populateListView(mFilteredTeamList);
        }
    }

    @Override
    public void onColumnClick(String columnId) {
        mNewSelctedColumnId     = columnId;
        if(TextUtils.isEmpty(mSearchToAdd.getText().toString())) {
            populateListView(mTeamList);
        }
        else
        {
            populateListView(mFilteredTeamList);
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_update, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_update) {
            AppUtil.hideKeyboard(mRecyclerView);
            Intent intent = new Intent();
            // Both ids must be numeric strings here, because they go through Integer.parseInt.
            boolean isSameWS = mNewSelectedWorkStreamId.equals(mWorkStreamId);
            boolean isSameColumn = mColumnId == Integer.parseInt(mNewSelctedColumnId);
            if (!isSameWS || !isSameColumn) {
                mWorkStreamId = mNewSelectedWorkStreamId;
                intent.putExtra(KEY_WORK_STREAM_ID, Integer.parseInt(mWorkStreamId));
                mColumnId = Integer.parseInt(mNewSelctedColumnId);
                intent.putExtra(KEY_COLUMN_ID, mColumnId);
                intent.putExtra(KEY_TEAM_ID, mTeamId);
                // Stays empty unless a column of the chosen workstream matches mColumnId.
                intent.putExtra("column_name", "");
                for (int i = 0; i < workStreamList.size(); i++) {
                    if (workStreamList.get(i).getObjectId().equals(mWorkStreamId)) {
                        WorkStream workStream = workStreamList.get(i);
                        if (workStream.getColumnList() != null && workStream.getColumnList().size() > 0) {
                            // A chosen workstream that has columns needs a column picked. With
                            // none picked, the dialog is shown and the screen stays open with no
                            // result set.
                            if (mColumnId != 0) {
                                for (int j = 0; j < workStream.getColumnList().size(); j++) {
                                    Column column = (Column) workStream.getColumnList().get(j);
                                    if (mColumnId == Integer.parseInt(column.getObjectId())) {
                                        intent.putExtra("column_name", column.getCName());
                                    }
                                }
                            } else {
                                displayErrorDialog();
                                return true;
                            }
                        }
                        // Passes the team and workstream names along with the ids.
                        intent.putExtra("team_name", workStream.getTeamName());
                        intent.putExtra("work_stream_name", workStream.getName());
                        break;
                    }
                }

                setResult(RESULT_OK, intent);
                finishAndReturnResult();
            } else {
                // With neither id changed, the caller gets RESULT_CANCELED and no extras.
                setResult(RESULT_CANCELED);
                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void displayErrorDialog(){
        WBDialog dialog = new WBDialog(this);
        dialog.setTitle(R.string.app_name)
                .setMessage(R.string.text_message_empty_column)
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void finishAndReturnResult() {
        finish();
        // Sets the exit animation for the finish above.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_up);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.cross_icon) {
            // Clearing the text fires the watcher, which restores the full list.
            mSearchToAdd.setText("");
        }
        else if(v.getId() == R.id.search_icon){
            mSearchToAdd.performClick();
        }

    }

    @Override
    public void onRefresh() {
        fetchWorkStreamList(true);
        // The spinner stops at once, while operationStarted shows the progress bar during the
        // reload.
        mSwipeToRefresh.setRefreshing(false);

    }

    @Override
    public void onClick(GenericViewHolder viewHolder, WBBaseEntry entry, int viewId, View view) {
        // Only workstream rows react here; other rows are ignored.
        if(entry.getRowType() == WBBaseEntry.RowType.AI_WORKSTREAM.ordinal()){
            WorkStream stream = (WorkStream)entry;
            onWorkStreamClick(stream.getObjectId(),stream.getTeamId());
        }
    }
}
