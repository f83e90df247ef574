package com.brilalor.android.app.activity;

import android.content.DialogInterface;

class RegisterTeamActivity$3 implements android.content.DialogInterface.OnClickListener {

            RegisterTeamActivity$3() {
                super();
            }

            public void onClick(DialogInterface dialoginterface, int i) {
                dialoginterface.dismiss();
            }
        }
