package com.brilalor.android.app.activity;

import android.content.DialogInterface;

class RegisterActivity$3$1 implements android.content.DialogInterface.OnClickListener {

    final RegisterActivity$3 registerHandler;

    RegisterActivity$3$1(RegisterActivity$3 registeractivity_3) {
        super();
        registerHandler = registeractivity_3;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
