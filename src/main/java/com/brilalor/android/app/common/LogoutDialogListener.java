/*
 * Handles the OK button of the unauthorised-session dialog by wiping local session data and
 * sending the user back to the login screen.
 */
package com.brilalor.android.app.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torvozo.corelibrary.core.network.FileUtil;
import com.google.android.gcm.GCMRegistrar;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.activity.WBLoginActivity;
import com.brilalor.android.app.controllers.WBDataFactory;

class LogoutDialogListener implements DialogInterface.OnClickListener {

    final LogoutRunnable runnable;

    LogoutDialogListener(LogoutRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The clearing steps run in order inside one try, so if any step throws, the later ones
        // are skipped. The stack trace is printed and the finally block still runs.
        try {
            WBDataFactory.destroy();
            FileUtil.clearAllCachedFiles();
            GCMRegistrar.unregister(BrilaLorApplication.getContext());
            ((BrilaLorApplication) runnable.activity.getApplication()).clearData();
            ((BrilaLorApplication) runnable.activity.getApplication()).clearApplicationData();
            ((BrilaLorApplication) runnable.activity.getApplication()).clearPreferences();
            SharedPreferences.Editor editor = runnable.activity.getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs even when clearing failed, so the login screen is always started and the
            // current activity finished.
            Intent intent = new Intent(runnable.activity, WBLoginActivity.class);
            runnable.activity.startActivity(intent);
            runnable.activity.finish();

            // Broadcasts action "1", which finishes any WBSuperActivity that registered its kill
            // receiver with menu index 1.
            runnable.activity.sendKillEvent("1");
        }
    }
}
