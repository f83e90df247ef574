/*
 * Dismisses the dialog EditTeamHandler shows for code 723, after a failed rename; the user stays
 * on the edit screen and can try again.
 */
package com.brilalor.android.app.activity;

import android.content.DialogInterface;

class UpdateFailedDialogListener implements DialogInterface.OnClickListener {
    private final EditTeamHandler handler;

    UpdateFailedDialogListener(EditTeamHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
