package com.brilalor.android.app.activity;

import android.app.ProgressDialog;

import com.brilalor.android.app.task.TeamListTask;
import com.zenry.android.app.R;

/**
 * Runs after onRefresh's 50 ms delay. It stores the wait dialog in the activity field so the
 * handler can dismiss it.
 */
class InviteToTeamActivity$2 implements Runnable {
    final  InviteToTeamActivity activity;
    
    InviteToTeamActivity$2(InviteToTeamActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        this.activity.progressDialog = ProgressDialog.show(this.activity, "", this.activity.getString(R.string.text_wait));
        TeamListTask task = new TeamListTask(this.activity, this.activity.handler);
        task.execute();
    }
}
