/*
 * Dismisses a validation dialog from EditTeamActivity.onSaveClick and leaves the typed team name
 * in place for correction.
 */
package com.brilalor.android.app.activity;

import android.content.DialogInterface;

class OkDialogListener implements DialogInterface.OnClickListener {
    private final EditTeamActivity activity;

    OkDialogListener(EditTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
