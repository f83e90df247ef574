package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Message;

import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.Iterator;

class RegisterActivity$3 extends BrilaLorHandler {

    final RegisterActivity registerActivity;

    RegisterActivity$3(RegisterActivity registeractivity)
    {
        super();
        registerActivity = registeractivity;
    }

    public Activity getCurrentActivity() {
        return registerActivity;
    }

    public ProgressDialog getProgressDialog() {
        return registerActivity.progressDialog;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 680:
                if (registerActivity.progressDialog != null
                        && registerActivity.progressDialog.isShowing()) {
                    registerActivity.progressDialog.dismiss();
                }
                Intent intent = new Intent(registerActivity, com.brilalor.android.app.activity.RegisterTeamActivity.class);
                intent.putExtra("firstname", registerActivity.firstNameEditText.getText().toString());
                intent.putExtra("lastname", registerActivity.lastNameEditText.getText().toString());
                intent.putExtra("email", registerActivity.emailEditText.getText().toString());
                intent.putExtra("password", registerActivity.passwordEditText.getText().toString());

		        registerActivity.setResult(-1);
                registerActivity.startActivity(intent);
                registerActivity.finish();
                break;
            case 681:
                if (registerActivity.progressDialog != null
                        && registerActivity.progressDialog.isShowing()) {
                    registerActivity.progressDialog.dismiss();
                }
                // get the error message
                String s = "";
                if (registerActivity.errorMessages == null
                        || registerActivity.errorMessages.size() == 0) {
                    s = registerActivity.getString(R.string.text_message_server_error);
                } else {
                    String errormessage = "";
                    for (Iterator iterator = registerActivity.errorMessages
                            .iterator(); iterator.hasNext(); ) {
                        String s2 = (String) iterator.next();
                        errormessage = (new StringBuilder()).append(errormessage)
                                .append(s2).append("\n").toString();
                    }

                    s = errormessage;
                }
                new WBDialog(registerActivity)
                        .setTitle(R.string.app_name)
                        .setMessage(s)
                        .setOnOkClickListener(new RegisterActivity$3$1(this)).show();
                break;
            default:
                super.handleMessage(message);
                break;
        }
    }


}
