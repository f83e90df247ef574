package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Message;

import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

/**
 * Handles UpdateWorkStreamTask results for the edit screen. Codes it does not handle go to
 * BrilaLorHandler.
 */
class EditWorkStreamActivity$4 extends BrilaLorHandler {
    final EditWorkStreamActivity activity;

    EditWorkStreamActivity$4(EditWorkStreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public ProgressDialog getProgressDialog() {
        return activity.progressDialog;
    }

    @Override
    public Activity getCurrentActivity() {
        return activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The wait dialog is closed first for every message, including ones passed to the
        // superclass.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 728: // workstream updated
                // -1 is Activity.RESULT_OK. It is set before the dialog so the caller sees success
                // once the screen closes.
                activity.setResult(-1);
                new WBDialog(activity).setTitle(R.string.app_name).setMessage(R.string.text_message_update_ws_success).setOnOkClickListener(new EditWorkStreamActivity$4$1(this)).show();
                return;
            case 729: // workstream update failed
                new WBDialog(activity).setTitle(R.string.app_name).setMessage(R.string.text_message_workstream_update_failed).setOnOkClickListener(new EditWorkStreamActivity$4$2(this)).show();
                return;
            default:
                super.handleMessage(msg);
                return;
        }
    }
}
