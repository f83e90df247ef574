package com.brilalor.android.app.activity;

import android.content.DialogInterface;

/**
 * OK after a successful invitation closes the dialog, then leaves the screen. Result 208 is
 * already set, so the caller receives it.
 */
class InviteToBrilaLorActivity$4$1 implements DialogInterface.OnClickListener {
    final  com.brilalor.android.app.activity.InviteToBrilaLorActivity$4 handler;
    
    InviteToBrilaLorActivity$4$1(com.brilalor.android.app.activity.InviteToBrilaLorActivity$4 inviteToBrilaLorActivity$4) {
        this.handler = inviteToBrilaLorActivity$4;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.handler.activity.onBackPressed();
    }
}
