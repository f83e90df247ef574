/*
 * Turns an incoming link or notification into an action item id and opens that item, or the login
 * screen, and then closes itself. The id comes from the "id" query parameter of the intent's data
 * URI when the action matches ACTION_VIEW. Otherwise it comes from the "actId" extra, which is
 * read only when a "message" extra is present. A stored "logged_in" flag decides whether the
 * details screen or the login screen receives the id.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.brilalor.android.app.actionitem.ActionItemDetailsActivity;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.AppLog;

public class ActionDetailsNotificationActivity extends Activity {

    private static final String TAG = ActionDetailsNotificationActivity.class.getSimpleName();
    private int actionItemId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        Uri intentUri = null;
        // The data URI is read only when this comparison with ACTION_VIEW holds; otherwise
        // intentUri stays null and the notification extras are tried instead.
        if (intent.getAction() == Intent.ACTION_VIEW) {
            intentUri = intent.getData();
        }

        String message = intent.getStringExtra("message");

        if (intentUri != null) {
            // A missing or non-numeric "id" makes parseInt throw; finish() is called but onCreate
            // keeps running with actionItemId at its default 0.
            try {
                String queryParameter = intentUri.getQueryParameter("id");
                actionItemId = Integer.parseInt(queryParameter);
            } catch (Exception e) {
                finish();
            }
            AppLog.d(TAG, "actionItemId: " + actionItemId);
        } else if (message != null) {
            try {
                actionItemId = Integer.parseInt(intent.getStringExtra("actId"));
            } catch (Exception e) {
                finish();
            }
        } else {
            finish();
        }

        // Zero stands for "no id" here, so a failed parse, an id that parses to 0, or no source at
        // all starts no screen and only reaches the final finish().
        if (actionItemId != 0) {
            SharedPreferences sharedPreferences = getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE);
            boolean isLoggedIn = sharedPreferences.getBoolean("logged_in", false);
            if (isLoggedIn) {
                // getString falls back to the current URL_MAIN, so the shared constant changes
                // only when a saved URL exists, and changeHostURL runs after it.
                AppConstants.URL_MAIN = sharedPreferences.getString("pref_url_main", AppConstants.URL_MAIN);
                AppConstants.changeHostURL();
                Intent intent1 = new Intent(ActionDetailsNotificationActivity.this, ActionItemDetailsActivity.class);
                intent1.putExtra("is_for_uri_to_app_notification", true);
                // The details screen receives the id as a String, while the login screen receives
                // it as an int.
                intent1.putExtra("action_item_id", String.valueOf(actionItemId));
                intent1.putExtra("mode", "update_mode");
                startActivity(intent1);
            } else {
                Intent intent1 = new Intent(ActionDetailsNotificationActivity.this, WBLoginActivity.class);
                intent1.putExtra("is_for_uri_to_app_notification", true);
                intent1.putExtra("action_item_id", actionItemId);
                startActivity(intent1);
                // Returning here keeps the trailing finish() from running a second time on this
                // path.
                finish();
                return;
            }
        }
        finish();
    }
}
