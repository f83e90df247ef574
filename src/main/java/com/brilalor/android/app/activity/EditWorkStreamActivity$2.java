package com.brilalor.android.app.activity;

import android.content.DialogInterface;

/**
 * Closes the blank-name warning and leaves the user on the form to correct it.
 */
class EditWorkStreamActivity$2 implements DialogInterface.OnClickListener {
    final EditWorkStreamActivity activity;

    EditWorkStreamActivity$2(EditWorkStreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
