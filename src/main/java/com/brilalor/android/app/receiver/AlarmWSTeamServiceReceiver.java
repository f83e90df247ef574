package com.brilalor.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilalor.android.app.service.WSTeamDataService;

/**
 * Fired by the repeating alarm BrilaLorApplication schedules; queues WSTeamDataService to refresh the
 * cached workstreams and members.
 */
public class AlarmWSTeamServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WSTeamDataService.enqueueWork(context, new Intent(context, WSTeamDataService.class));
    }

}
