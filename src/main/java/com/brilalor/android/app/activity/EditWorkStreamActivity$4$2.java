package com.brilalor.android.app.activity;

import android.content.DialogInterface;

/**
 * After a failed update, OK only closes the dialog, so the user can save again.
 */
class EditWorkStreamActivity$4$2 implements DialogInterface.OnClickListener {
    final EditWorkStreamActivity$4 handler;

    EditWorkStreamActivity$4$2(EditWorkStreamActivity$4 handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
