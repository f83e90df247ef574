package com.brilalor.android.app.activity;

import android.content.DialogInterface;

/**
 * OK on the fetch error dialog only closes it, leaving the current list as it was.
 */
class InviteToTeamActivity$3$1 implements DialogInterface.OnClickListener {
    final  com.brilalor.android.app.activity.InviteToTeamActivity$3 handler;
    
    InviteToTeamActivity$3$1(com.brilalor.android.app.activity.InviteToTeamActivity$3 inviteToTeamActivity$3) {
        this.handler = inviteToTeamActivity$3;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
