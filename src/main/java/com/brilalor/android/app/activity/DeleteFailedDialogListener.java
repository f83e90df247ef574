/*
 * Dismisses the dialog CommentsHandler shows for code 581, when deleting a comment fails; the
 * comments screen stays open.
 */
package com.brilalor.android.app.activity;

import android.content.DialogInterface;

class DeleteFailedDialogListener implements DialogInterface.OnClickListener {
    private final CommentsHandler handler;

    DeleteFailedDialogListener(CommentsHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
