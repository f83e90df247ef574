package com.brilalor.android.app.activity;

import android.content.DialogInterface;

class RegisterTeamActivity$4$1 implements android.content.DialogInterface.OnClickListener {

            final RegisterTeamActivity$4 registerTeamHandler;

            RegisterTeamActivity$4$1(RegisterTeamActivity$4 register4)
            {
                super();
                registerTeamHandler = register4;
            }

            public void onClick(DialogInterface dialoginterface, int i) {
                dialoginterface.dismiss();
            }
        }
