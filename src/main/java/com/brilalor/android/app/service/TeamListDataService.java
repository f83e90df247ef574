/*
 * Fetches the teams the user manages and the teams the user belongs to, and stores both on the
 * application as one ordered map. onHandleWork runs a TeamListTask, passing this service as its
 * TeamDataAware callback and the handler for its result. The data lands in teamData through
 * setTeamData. Message 710 turns it into the map and marks the team list fetched, while 711 only
 * logs.
 */
package com.brilalor.android.app.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.TeamDataAware;
import com.brilalor.android.app.model.TeamData;
import com.brilalor.android.app.task.TeamListTask;
import com.brilalor.android.app.util.AppLog;
import com.brilalor.android.app.util.WBUtils;
import com.zenry.android.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Async Intent service to get the team members lists
 */
public class TeamListDataService extends JobIntentService implements TeamDataAware {

    static final String TAG = "TeamListDataService";

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 710:
                    BrilaLorApplication application = (BrilaLorApplication) getApplication();
                    // LinkedHashMap keeps insertion order, so the managed-teams entry always
                    // precedes the member-of entry.
                    Map comboTeamsList = new LinkedHashMap<>();
                    // Both entries are added when either list is non-empty. For example, with no
                    // managed teams and three joined teams the map still holds two keys, the first
                    // mapping to an empty list. If teamData is null or both lists are empty, an
                    // empty map is stored and the fetched flag is still set.
                    if (teamData != null && (teamData != null &&
                            (teamData.getMyTeams().size() != 0 || teamData.getBelongTeams().size() != 0))) {
                        Resources res = getResources();
                        comboTeamsList.put(res.getString(R.string.text_team_manage), teamData.getMyTeams());
                        comboTeamsList.put(res.getString(R.string.text_team_on), teamData.getBelongTeams());
                    }

                    application.setTeamList(comboTeamsList);
                    application.setTeamListFetched(true);
                    break;
                case 711:
                    AppLog.d(TAG, "Team data list fetch failed");
                    break;
            }
        }
    };

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, TeamListDataService.class,2, intent);
    }

    TeamData teamData;
    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        if (WBUtils.isInternetConnected()) {
            TeamListTask getTeamListDataTask = new TeamListTask(this, handler);
            WBUtils.executeAndWait(getTeamListDataTask);
        }
    }

    @Override
    public void setTeamData(TeamData teamData) {
        this.teamData  = teamData;
    }

}//end of class
