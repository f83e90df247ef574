package com.brilalor.android.app.activity;

import android.content.DialogInterface;

/**
 * After a successful update, OK closes the dialog and leaves the screen with the result already
 * set.
 */
class EditWorkStreamActivity$4$1 implements DialogInterface.OnClickListener {
    final EditWorkStreamActivity$4 handler;

    EditWorkStreamActivity$4$1(EditWorkStreamActivity$4 handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.handler.activity.onBackPressed();
    }
}
