/*
 * Dismisses the dialog PostClickListener shows when the comment box is empty; nothing is posted,
 * and the user can type again.
 */
package com.brilalor.android.app.activity;

import android.content.DialogInterface;

class EmptyCommentDialogListener implements DialogInterface.OnClickListener {
    private final PostClickListener postClickListener;

    EmptyCommentDialogListener(PostClickListener postClickListener) {
        this.postClickListener = postClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
