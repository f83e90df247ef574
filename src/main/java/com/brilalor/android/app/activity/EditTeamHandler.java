/*
 * Turns UpdateTeamNameTask results into dialogs on EditTeamActivity. Code 722 sets RESULT_OK and
 * shows a success dialog whose OK leaves the screen; code 723 shows a failure dialog. Other codes,
 * including the offline code 202, go to BrilaLorHandler.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Message;

import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

class EditTeamHandler extends BrilaLorHandler {
    /**
     * Package-private so UpdateSuccessDialogListener can reach the activity.
     */
    final EditTeamActivity activity;

    EditTeamHandler(EditTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getCurrentActivity() {
        return activity;
    }

    @Override
    public ProgressDialog getProgressDialog() {
        return activity.progressDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // The progress dialog is closed before the switch, so codes passed to the base class find
        // it already dismissed as well.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 722: {
                // The result is set before the dialog appears, so it holds even if the user leaves
                // with back instead of OK.
                activity.setResult(Activity.RESULT_OK);
                WBDialog dialog = new WBDialog(activity).setTitle(R.string.app_name)
                        .setMessage(R.string.text_message_update_team_name_success)
                        .setOnOkClickListener(new UpdateSuccessDialogListener(this));
                dialog.show();
                break;
            }
            case 723: {
                WBDialog dialog = new WBDialog(activity).setTitle(R.string.app_name)
                        .setMessage(R.string.text_message_update_team_name_failed)
                        .setOnOkClickListener(new UpdateFailedDialogListener(this));
                dialog.show();
                break;
            }
            default:
                super.handleMessage(msg);
                break;
        }

    }
}
