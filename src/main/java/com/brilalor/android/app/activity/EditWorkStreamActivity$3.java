package com.brilalor.android.app.activity;

import android.content.DialogInterface;

/**
 * Closes the duplicate-name warning and leaves the form open for another name.
 */
class EditWorkStreamActivity$3 implements DialogInterface.OnClickListener {
    final EditWorkStreamActivity activity;

    EditWorkStreamActivity$3(EditWorkStreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
