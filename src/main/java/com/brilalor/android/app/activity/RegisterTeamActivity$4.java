package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.common.Encryptor;
import com.brilalor.android.app.task.WorkStreamAndMemberTask;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

class RegisterTeamActivity$4 extends BrilaLorHandler {

    final RegisterTeamActivity registerTeamActivity;

    RegisterTeamActivity$4(RegisterTeamActivity registerteamactivity)
    {
        super();
        registerTeamActivity = registerteamactivity;

    }

    public Activity getCurrentActivity() {
        return registerTeamActivity;
    }

    public ProgressDialog getProgressDialog() {
        return registerTeamActivity.progressDialog;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 680:

                SharedPreferences.Editor editor = registerTeamActivity
                        .getSharedPreferences(
                                "com.brilalor.android.app.PREFERENCE_BRILALOR",
                                0).edit();
                editor.putBoolean("logged_in", true);
                try {
                    String encryptedPassword = Encryptor
                            .encryptStrAndToBase64(
                                    "ABCDEF",
                                    "abcdef",
                                    registerTeamActivity.password);
                    editor.putString("logged_in_password",
                            encryptedPassword);
                } catch (UnsupportedEncodingException unsupportedencodingexception) {
                    unsupportedencodingexception.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                editor.putString("auth_token",
                        registerTeamActivity.login.getAccessToken());
                editor.commit();
                if (registerTeamActivity.login.getProfile() != null) {
                    registerTeamActivity.application
                            .setProfile(registerTeamActivity.login
                                    .getProfile());
                    registerTeamActivity.application
                            .setProfileFetched(true);
                    BrilaLorApplication.wbDB
                            .createProfile(registerTeamActivity.login
                                    .getProfile());
                    registerTeamActivity.application.identifyUser();
                }

                WorkStreamAndMemberTask workstreamandmembertask =
                        new   WorkStreamAndMemberTask(registerTeamActivity, registerTeamActivity.handler);
                workstreamandmembertask.execute();
                break;
            case 681:
                if (registerTeamActivity.progressDialog != null
                        && registerTeamActivity.progressDialog.isShowing()) {
                    registerTeamActivity.progressDialog.dismiss();
                }
                String errorMessage = "";
                if (registerTeamActivity.errorMessages == null
                        || registerTeamActivity.errorMessages.size() == 0) {
                    errorMessage = registerTeamActivity
                            .getString(R.string.text_message_server_error);
                } else {
                    for (Iterator iterator = registerTeamActivity.errorMessages
                            .iterator(); iterator.hasNext();) {
                        String message1 = (String) iterator.next();
                        errorMessage = (new
                                StringBuilder())
                                .append(errorMessage)
                                .append(message1)
                                .append("\n")
                                .toString();
                    }

                }
                (new WBDialog(registerTeamActivity))
                        .setTitle(R.string.app_name)
                        .setMessage(errorMessage)
                        .setOnOkClickListener(new RegisterTeamActivity$4$1(this)).show();
                break;
            case 520:
                if (registerTeamActivity.progressDialog != null
                        && registerTeamActivity.progressDialog
                        .isShowing()) {
                    registerTeamActivity.progressDialog.dismiss();
                }
                registerTeamActivity.application
                        .setWorkStreamMemberData(registerTeamActivity.workStreamMemberData);
                registerTeamActivity.application
                        .setWorkStreamMemberDataFetched(true);
                Intent i = (new Intent(
                        registerTeamActivity,
                        com.brilalor.android.app.activity.TodayActivity.class))
                        .putExtra("from_index", 1);
                registerTeamActivity.startActivity(i);
                registerTeamActivity.finish();
                break;
            case 521:
                if (registerTeamActivity.progressDialog != null
                        && registerTeamActivity.progressDialog
                        .isShowing()) {
                    registerTeamActivity.progressDialog.dismiss();
                }
                i = (new Intent(
                        registerTeamActivity,
                        com.brilalor.android.app.activity.TodayActivity.class))
                        .putExtra("from_index", 1);
                registerTeamActivity.startActivity(i);
                registerTeamActivity.finish();
                break;
            default:
                super.handleMessage(message);
                break;
        }
    }
}
