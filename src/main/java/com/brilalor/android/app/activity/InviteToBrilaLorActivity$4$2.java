package com.brilalor.android.app.activity;

import android.content.DialogInterface;

/**
 * OK on an invitation failure only closes the dialog, keeping the entered addresses for another
 * try.
 */
class InviteToBrilaLorActivity$4$2 implements DialogInterface.OnClickListener {
    final  com.brilalor.android.app.activity.InviteToBrilaLorActivity$4 handler;
    
    InviteToBrilaLorActivity$4$2(com.brilalor.android.app.activity.InviteToBrilaLorActivity$4 inviteToBrilaLorActivity$4) {
        this.handler = inviteToBrilaLorActivity$4;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
