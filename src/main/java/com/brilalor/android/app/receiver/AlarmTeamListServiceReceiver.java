package com.brilalor.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilalor.android.app.service.TeamListDataService;

/**
 * Fired by the repeating alarm BrilaLorApplication schedules; queues TeamListDataService to refresh the
 * cached team list.
 */
public class AlarmTeamListServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TeamListDataService.enqueueWork(context, new Intent(context, TeamListDataService.class));
    }

}
