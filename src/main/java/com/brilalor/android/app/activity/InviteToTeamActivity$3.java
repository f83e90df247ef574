package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Message;

import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.model.Team;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives TeamListTask results and gives BrilaLorHandler the activity and wait dialog; any other
 * message code goes to the base class.
 */
class InviteToTeamActivity$3 extends BrilaLorHandler {
    final  InviteToTeamActivity activity;
    
    InviteToTeamActivity$3(InviteToTeamActivity inviteToTeamActivity) {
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
        // Both indicators are stopped on every message, success or failure, because either
        // container may have started the refresh.
        if((this.activity.mListViewContainer.isRefreshing()) ||
           (this.activity.mEmptyViewContainer.isRefreshing())) {
            this.activity.mListViewContainer.setRefreshing(false);
            this.activity.mEmptyViewContainer.setRefreshing(false);
        }
        // The dialog is dismissed for every message code before it is handled.
        if((this.activity.progressDialog != null) && ((this.activity.progressDialog.isShowing()))) {
            this.activity.progressDialog.dismiss();
        }
        switch(msg.what) {
            case 710:{
                // LinkedHashMap keeps the managed section ahead of the member section. If teamData
                // is null or both lists are empty, an empty map is cached and still marked
                // fetched, so the empty view shows.
                Map<String,List<Team>> myTeamOnTeamList = new LinkedHashMap<>();
                if((this.activity.teamData != null) && ((this.activity.teamData.getMyTeams().size() != 0) || (this.activity.teamData.getBelongTeams().size() != 0)))
                {
                    Resources _Resources = this.activity.getResources();
                    // Keys are localized strings; setupUI and the item click look teams up by the
                    // same resource.
                    myTeamOnTeamList.put(_Resources.getString(R.string.text_team_manage),this.activity.teamData.getMyTeams());
                    myTeamOnTeamList.put(_Resources.getString(R.string.text_team_on),this.activity.teamData.getBelongTeams());
                }
                this.activity.application.setTeamList(myTeamOnTeamList);
                this.activity.application.setTeamListFetched(true);
                this.activity.teamList = this.activity.application.getTeamList();
                List<Team> _ManagedTeamList = this.activity.teamList.get(this.activity.getString(R.string.text_team_manage));
                if(_ManagedTeamList != null){
                    _ManagedTeamList.size();
                }
                this.activity.setupUI();
                break;
            }
            case 711:{
                (new WBDialog(this.activity)).setTitle(R.string.app_name).setMessage(R.string.text_message_work_stream_fetch_error).setOnOkClickListener(new InviteToTeamActivity$3$1(this)).show();
                break;
            }
            default:{
                super.handleMessage(msg);
            }
        }
    }
}
