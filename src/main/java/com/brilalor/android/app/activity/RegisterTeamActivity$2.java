package com.brilalor.android.app.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.brilalor.android.app.task.UserRegisterTask;
import com.brilalor.android.app.util.WBUtils;
import com.zenry.android.app.R;

class RegisterTeamActivity$2 implements android.view.View.OnClickListener {

    final RegisterTeamActivity registerTeamActivity;

    RegisterTeamActivity$2(RegisterTeamActivity registerteamactivity) {
        super();
        registerTeamActivity = registerteamactivity;
    }

    public void onClick(View view) {
        if (WBUtils.isInternetConnected()) {
            registerTeamActivity.progressDialog = ProgressDialog.show(
                    registerTeamActivity, "",
                    registerTeamActivity.getString(R.string.text_wait));
            UserRegisterTask userregistertask = new UserRegisterTask( registerTeamActivity, registerTeamActivity.handler);
            userregistertask.setFirstName(registerTeamActivity.firstName);
            userregistertask.setLastName(registerTeamActivity.lastName);
            userregistertask.setEmail(registerTeamActivity.email);
            userregistertask.setPassword(registerTeamActivity.password);
            userregistertask.setStep("finish");
            userregistertask.execute();
        } else {
            registerTeamActivity.handler.sendEmptyMessage(202);
        }
    }
}
