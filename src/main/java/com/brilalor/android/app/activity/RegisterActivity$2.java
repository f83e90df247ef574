package com.brilalor.android.app.activity;

import android.content.DialogInterface;

class RegisterActivity$2 implements android.content.DialogInterface.OnClickListener {

    final RegisterActivity registerActivity;

    RegisterActivity$2(RegisterActivity registeractivity) {
        super();
        registerActivity = registeractivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
