/*
 * Dismisses the dialog CommentsHandler shows for code 787, when a comment edit fails; the comment
 * list is left unchanged.
 */
package com.brilalor.android.app.activity;

import android.content.DialogInterface;

class EditFailedDialogListener implements DialogInterface.OnClickListener {
    private final CommentsHandler handler;

    EditFailedDialogListener(CommentsHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
