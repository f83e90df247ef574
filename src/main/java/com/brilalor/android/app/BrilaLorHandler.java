/*
 * Reacts to a numeric message code by first dismissing any visible progress dialog and then
 * showing a WBDialog on the subclass's current activity. The dialog's text and its OK action
 * depend on the code. Codes 202, 201 and 203 only close the dialog. Code 206 also goes back, and
 * 204 also finishes the activity. Codes 205 and 401 wipe cached data and stored preferences, then
 * send the user to the login screen. Subclasses supply the activity and progress dialog, and both
 * are fetched again each time they are needed.
 */
package com.brilalor.android.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.torvozo.corelibrary.core.network.FileUtil;
import com.brilalor.android.app.activity.WBLoginActivity;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

/**
 * Subclasses decide which activity and progress dialog these alerts attach to, so one handler type
 * can serve several screens.
 */
public abstract class BrilaLorHandler extends Handler {

   /**
    * Called again inside each OK listener, so the actions apply to whatever activity is current
    * when the user taps, not when the alert was built.
    */
   public abstract Activity getCurrentActivity();
   public abstract ProgressDialog getProgressDialog();
   /**
    * Dismisses the progress dialog and shows an alert matching the message code.
    */
   @Override
   public void handleMessage(Message msg) {
      // A null dialog is allowed, and dismissing it first keeps the spinner from sitting behind
      // the alert.
      final ProgressDialog progress = getProgressDialog();
      if (progress != null && progress.isShowing()) {
         progress.dismiss();
      }
      // Any code not listed falls to default, where only the progress dialog is dismissed and no
      // alert appears.
      switch (msg.what) {

         // Shows the same check-internet text as 202 and 204, but OK also calls onBackPressed to
         // leave the screen.
         case 206:
            // Check internet
            new WBDialog(getCurrentActivity())
                  .setTitle(R.string.app_name)
                  .setMessage(R.string.text_message_check_internet)
                  .setOnOkClickListener(new DialogInterface.OnClickListener() {

                     @Override
                     public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        getCurrentActivity().onBackPressed();
                     }
                  }).show();

            break;

         case 203:
            new WBDialog(getCurrentActivity())
                  .setTitle(R.string.app_name)
                  .setMessage(R.string.text_message_internal_server_error)
                  .setOnOkClickListener(new DialogInterface.OnClickListener() {

                     @Override
                     public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                     }
                  }).show();

            break;

         // Same text as 206, but OK leaves the user on the current screen.
         case 202:

            new WBDialog(getCurrentActivity())
                  .setTitle(R.string.app_name)
                  .setMessage(R.string.text_message_check_internet)
                  .setOnOkClickListener(new DialogInterface.OnClickListener() {

                     @Override
                     public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                     }
                  }).show();
            break;
         case 201:
            new WBDialog(getCurrentActivity())
                  .setTitle(R.string.app_name)
                  .setMessage(R.string.text_message_server_error)
                  .setOnOkClickListener(new DialogInterface.OnClickListener() {

                     @Override
                     public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                     }
                  }).show();

            break;
         // OK finishes the current activity rather than pressing back.
         case 204:
            new WBDialog(getCurrentActivity())
                  .setTitle(R.string.app_name)
                  .setMessage(R.string.text_message_check_internet)
                  .setOnOkClickListener(new DialogInterface.OnClickListener() {

                     @Override
                     public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        getCurrentActivity().finish();
                     }
                  }).show();
            break;

         case 205:
            // Handled the same way as an unauthorised response.
         case 401:
            new WBDialog(getCurrentActivity())
                  .setTitle(R.string.app_name)
                  .setMessage(R.string.text_message_unauthorised_error)
                  .setOnOkClickListener(new DialogInterface.OnClickListener() {

                     @Override
                     public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        // If any cleanup step throws, the finally block still opens the login
                        // screen before the exception continues upward.
                        try {
                           WBDataFactory.destroy();
                           FileUtil.clearAllCachedFiles();
                           ((BrilaLorApplication) getCurrentActivity().getApplication()).clearData();
                           ((BrilaLorApplication) getCurrentActivity().getApplication())
                                 .clearApplicationData();
                           ((BrilaLorApplication) getCurrentActivity().getApplication())
                                 .clearPreferences();
                           // Clears this named preference file in addition to the application's
                           // own clearPreferences call.
                           SharedPreferences sharedPreferences
                                 = getCurrentActivity()
                                 .getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR",
                                                       Context.MODE_PRIVATE);
                           SharedPreferences.Editor editor = sharedPreferences.edit();
                           editor.clear();
                           // commit writes synchronously, so the cleared values are on disk before
                           // the login activity starts.
                           editor.commit();
                        } finally {
                           // Always redirect to the login screen.
                           Intent intent = new Intent(getCurrentActivity(),
                                                      WBLoginActivity.class);
                           // Login is started before finish so the task is not left without a
                           // screen.
                           getCurrentActivity().startActivity(intent);
                           // The kill event with argument "1" is only sent when the activity is a
                           // WBSuperActivity; other activities are just finished.
                           if (getCurrentActivity() instanceof WBSuperActivity) {
                              ((WBSuperActivity) getCurrentActivity()).sendKillEvent("1");
                           }
                           getCurrentActivity().finish();
                        }
                     }
                  }).show();
            break;

         default:
            break;
      }
   }

}
