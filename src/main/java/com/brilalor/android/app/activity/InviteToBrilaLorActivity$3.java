package com.brilalor.android.app.activity;

import android.content.DialogInterface;

/**
 * OK on a validation error only closes the dialog; the entered addresses stay for correction.
 */
class InviteToBrilaLorActivity$3 implements DialogInterface.OnClickListener {
    final  InviteToBrilaLorActivity activity;
    
    InviteToBrilaLorActivity$3(InviteToBrilaLorActivity inviteToBrilaLorActivity) {
        this.activity = inviteToBrilaLorActivity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
