package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Message;

import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.Iterator;

/**
 * Receives InviteBrilalorTask results; other message codes go to BrilaLorHandler.
 */
class InviteToBrilaLorActivity$4 extends BrilaLorHandler {
    final  InviteToBrilaLorActivity activity;
    
    InviteToBrilaLorActivity$4(InviteToBrilaLorActivity inviteToBrilaLorActivity) {
        super();
        this.activity = inviteToBrilaLorActivity;
    }
    
    @Override
    public Activity getCurrentActivity() {
        return this.activity;
    }
    
    @Override
    public ProgressDialog getProgressDialog() {
        return this.activity.progressDialog;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // The dialog is dismissed for every message code.
        if((this.activity.progressDialog != null) && ((this.activity.progressDialog.isShowing()))) {
            this.activity.progressDialog.dismiss();
        }
        switch(msg.what) {
            case 770:{
                // Result 208 is set before the dialog, so it holds however the screen closes.
                Intent intent = new Intent();
                this.activity.setResult(208, intent);
                (new WBDialog(this.activity)).setTitle(R.string.app_name).setMessage(R.string.text_message_invite_team_success).setOnOkClickListener(new InviteToBrilaLorActivity$4$1(this)).show();
                break;
            }
            case 771:{
                // Relies on setErrorMessages having run first. Messages are joined one per line,
                // each with a trailing newline: ["A","B"] gives "A\nB\n". An empty list falls back
                // to the generic server error.
                String error = "";
                if(this.activity.errorMessages.size() != 0){
                    Iterator<String> iterator = this.activity.errorMessages.iterator();
                    while(iterator.hasNext()){
                        String errorMessage = iterator.next();
                        error += errorMessage+"\n";
                    }
                }else{
                    error = this.activity.getString(R.string.text_message_server_error);
                }
                (new WBDialog(this.activity)).setTitle(R.string.app_name).setMessage(error).setOnOkClickListener(new InviteToBrilaLorActivity$4$2(this)).show();
                break;
            }
            default:{
                super.handleMessage(msg);
            }
        }
    }
}
