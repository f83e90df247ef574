/*
 * Team selection screen for inviting members. onCreate reuses the team map cached on the
 * application, or fetches it with TeamListTask while progressDialog is shown. TeamListHandler
 * turns the fetched teamData into a section-keyed map, caches it on the application with the
 * fetched flag, and calls setupUI. setupUI lists only the managed-teams section. Pulling either
 * SwipeRefreshLayout refetches after a short delay. Tapping a team opens InviteTeamMemberActivity,
 * and onActivityResult either refetches after a team is created or passes success on to the
 * caller. The static BrilaLorApplication.isOnTeamPage flag is set while the screen is created or
 * resumed and cleared on pause and stop.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.adapter.InviteTeamAdapter;
import com.brilalor.android.app.aware.TeamDataAware;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.model.Team;
import com.brilalor.android.app.model.TeamData;
import com.brilalor.android.app.task.TeamListTask;
import com.brilalor.android.app.view.SwipeRefreshLayout;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the teams the user manages so that members can be invited to them.
 */
public class InviteToTeamActivity extends WBSuperActivity implements TeamDataAware,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the cached team map and the fetched flag shared across screens.
     */
    BrilaLorApplication application;
    /**
     * Keyed by localized section titles; setupUI and TeamClickListener both index the
     * managed-section list, so the adapter rows and click positions refer to the same list.
     */
    Map<String, List<Team>> teamList;
    private ListView listView;
    private View headerView;
    /**
     * Filled through setTeamData and read by TeamListHandler when the fetch-success message
     * arrives; it stays null if that was never called.
     */
    TeamData teamData;
    SwipeRefreshLayout mListViewContainer;
    /**
     * Refresh layout that also serves as the list's empty view, so a user with no managed teams
     * can still pull to refresh.
     */
    SwipeRefreshLayout mEmptyViewContainer;


    ProgressDialog progressDialog;
    /**
     * Passed to every TeamListTask started here, so all fetch results reach TeamListHandler.
     */
    Handler handler = new TeamListHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_invite_to_team);
        BrilaLorApplication.isOnTeamPage = true;
        BrilaLorApplication.sendScreenTracker("Invite To Team");
        setUpToolbar();
        application = (BrilaLorApplication) getApplication();
        listView = (ListView) findViewById(R.id.list_view_managed_team);
        // The header is added before any adapter is set, which older platform versions require. It
        // takes list position 0.
        headerView = getLayoutInflater().inflate(
                R.layout.list_view_header_invite_to_team, null);
        listView.addHeaderView(headerView);
        mListViewContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_listView);
        mEmptyViewContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_emptyView);
        onCreateSwipeToRefresh(mListViewContainer);
        onCreateSwipeToRefresh(mEmptyViewContainer);
        listView.setEmptyView(mEmptyViewContainer);
        listView.setOnItemClickListener(new TeamClickListener(this));

        // A fetch runs only when the application has never stored a team list; otherwise the
        // cached map is shown at once.
        if (!application.isTeamListFetched()) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string
                    .text_wait));
            TeamListTask task = new TeamListTask(this, handler);
            task.execute();
        } else {
            teamList = application.getTeamList();
            setupUI();
        }
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_invite_to_team));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(),R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        BrilaLorApplication.isOnTeamPage = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        BrilaLorApplication.isOnTeamPage = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        BrilaLorApplication.isOnTeamPage = false;
    }

    @Override
    public void onRefresh() {
        // The fetch is posted 50 ms later on a handler for the current thread instead of starting
        // inside the refresh callback.
        Handler _Handler = new Handler();
        _Handler.postDelayed(new FetchTeamsRunnable(this), 50L);
    }

    private void onCreateSwipeToRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        /* implements SwipeRefreshLayout OnRefreshListener */
        swipeRefreshLayout.setOnRefreshListener(this);
        // Four colors cycle in the refresh spinner of both layouts.
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
    }

    private void fetchCurrentTeamItems() {
    }

    /**
     * For a non-empty managed list it sets an adapter and hides the empty view. For a null or
     * empty list it clears the adapter and shows the empty view. An empty cached map, for example,
     * makes get return null, so the empty view is shown.
     */
    final void setupUI() {
        List<Team> _ManagedTeamList = teamList.get(getString(R.string.text_team_manage));
        if (_ManagedTeamList != null && _ManagedTeamList.size() > 0) {
            InviteTeamAdapter adapter = new InviteTeamAdapter(_ManagedTeamList, this);
            listView.setAdapter(adapter);
            mEmptyViewContainer.setVisibility(View.INVISIBLE);
        } else {
            listView.setAdapter(null);
            mEmptyViewContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTeamData(TeamData data) {
        this.teamData = data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 107 is the request sent by onCreateTeamClick; result 207 forces a refetch even though
        // the list is cached. 117 comes from tapping a team; its RESULT_OK is passed on to this
        // screen's caller.
        switch (requestCode) {
            case 107: {
                if (resultCode == 207) {
                    progressDialog = ProgressDialog.show(this, "", getString(R.string
                            .text_wait));
                    TeamListTask task = new TeamListTask(this, handler);
                    task.execute();
                }
            }
            break;
            case 117: {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Passes the inherited mIndex as from_index; request code 107 is matched in onActivityResult.
     */
    public void onCreateTeamClick(View v) {
        Intent intent = new Intent(this, AddTeamActivity.class);
        intent.putExtra("from_index", mIndex);
        startActivityForResult(intent, 107);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_brilalor_logo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    static class TeamClickListener implements AdapterView.OnItemClickListener {
        final  InviteToTeamActivity activity;
    
        TeamClickListener(InviteToTeamActivity inviteToTeamActivity) {
            this.activity = inviteToTeamActivity;
        }
    
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // the list view has a header, so positions are shifted by one
            if (position < 1) {
                return;
            }
            // Position 1 is the first row under the header, so it maps to index 0 of the managed
            // list.
            Team team = this.activity.teamList.get(this.activity.getString(R.string.text_team_manage)).get(position - 1);
            Intent intent = new Intent(this.activity, InviteTeamMemberActivity.class);
            intent.putExtra("team_id", team.getId());
            intent.putExtra("from_index", this.activity.mIndex);
            // onActivityResult checks 117 to pass its RESULT_OK on to this screen's caller.
            this.activity.startActivityForResult(intent, 117);
        }
    }

    static class FetchTeamsRunnable implements Runnable {
        final  InviteToTeamActivity activity;
    
        FetchTeamsRunnable(InviteToTeamActivity activity) {
            this.activity = activity;
        }
    
        @Override
        public void run() {
            // Each refresh shows a new wait dialog and replaces the shared field, which
            // TeamListHandler later dismisses.
            this.activity.progressDialog = ProgressDialog.show(this.activity, "", this.activity.getString(R.string.text_wait));
            TeamListTask task = new TeamListTask(this.activity, this.activity.handler);
            task.execute();
        }
    }

    /**
     * Receives TeamListTask results and gives BrilaLorHandler the activity and wait dialog; any other
     * message code goes to the base class.
     */
    static class TeamListHandler extends BrilaLorHandler {
        final  InviteToTeamActivity activity;
    
        TeamListHandler(InviteToTeamActivity inviteToTeamActivity) {
            super();
            this.activity = inviteToTeamActivity;
        }
    
        @Override
        public Activity getCurrentActivity() {
            return this.activity;
        }
    
        @Override
        public ProgressDialog getProgressDialog() {
            return this.activity.progressDialog;
        }
    
        @Override
        public void handleMessage(Message msg) {
            // Both spinners are stopped whichever one started the refresh, since either could have
            // triggered the fetch.
            if((this.activity.mListViewContainer.isRefreshing()) ||
               (this.activity.mEmptyViewContainer.isRefreshing())) {
                this.activity.mListViewContainer.setRefreshing(false);
                this.activity.mEmptyViewContainer.setRefreshing(false);
            }
            if((this.activity.progressDialog != null) && ((this.activity.progressDialog.isShowing()))) {
                this.activity.progressDialog.dismiss();
            }
            switch(msg.what) {
                case 710:{
                    // A LinkedHashMap keeps insertion order, managed teams then member teams. If
                    // teamData is null or both lists are empty, the map stays empty yet is still
                    // cached with the fetched flag set, so later screens reuse the empty result
                    // without fetching again.
                    Map<String,List<Team>> myTeamOnTeamList = new LinkedHashMap<>();
                    if((this.activity.teamData != null) && ((this.activity.teamData.getMyTeams().size() != 0) || (this.activity.teamData.getBelongTeams().size() != 0)))
                    {
                        Resources _Resources = this.activity.getResources();
                        myTeamOnTeamList.put(_Resources.getString(R.string.text_team_manage),this.activity.teamData.getMyTeams());
                        myTeamOnTeamList.put(_Resources.getString(R.string.text_team_on),this.activity.teamData.getBelongTeams());
                    }
                    this.activity.application.setTeamList(myTeamOnTeamList);
                    this.activity.application.setTeamListFetched(true);
                    // Re-read from the application so that this screen and the cache refer to the
                    // map just stored.
                    this.activity.teamList = this.activity.application.getTeamList();
                    List<Team> _ManagedTeamList = this.activity.teamList.get(this.activity.getString(R.string.text_team_manage));
                    if(_ManagedTeamList != null){
                        _ManagedTeamList.size();
                    }
                    this.activity.setupUI();
                    break;
                }
                case 711:{
                    (new WBDialog(this.activity)).setTitle(R.string.app_name).setMessage(R.string.text_message_work_stream_fetch_error).setOnOkClickListener(new FetchErrorOkListener(this)).show();
                    break;
                }
                default:{
                    super.handleMessage(msg);
                }
            }
        }
    }

    static class FetchErrorOkListener implements DialogInterface.OnClickListener {
        final  TeamListHandler handler;
    
        FetchErrorOkListener(TeamListHandler handler) {
            this.handler = handler;
        }
    
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
