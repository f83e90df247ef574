/*
 * Closes the rename-success dialog from code 722, then runs the activity's back handling to leave
 * EditTeamActivity with its result already set.
 */
package com.brilalor.android.app.activity;

import android.content.DialogInterface;

class UpdateSuccessDialogListener implements DialogInterface.OnClickListener {
    private final EditTeamHandler handler;

    UpdateSuccessDialogListener(EditTeamHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.activity.onBackPressed();
    }
}
