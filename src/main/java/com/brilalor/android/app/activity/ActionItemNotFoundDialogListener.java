/*
 * Closes the dialog that CommentsHandler shows for message code 571, when the action item is not
 * found; pressing OK only dismisses it.
 */
package com.brilalor.android.app.activity;

import android.content.DialogInterface;

class ActionItemNotFoundDialogListener implements DialogInterface.OnClickListener {
    private final CommentsHandler handler;

    ActionItemNotFoundDialogListener(CommentsHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
