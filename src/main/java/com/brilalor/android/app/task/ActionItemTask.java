/*
 * Fetches one action item by its id from the server on a background thread and reports the outcome
 * to the UI through the handler. The constructor stores the caller's activity, handler and id.
 * doInBackground keeps the response in httpResult, and onPostExecute reads it on the UI thread to
 * choose a message code and, on success, to pass the parsed item to the activity.
 */
package com.brilalor.android.app.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.ActionItemAware;
import com.brilalor.android.app.model.ActionItem;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;

public class ActionItemTask extends AsyncTask<Void, Void, Void> {
    private Activity activity;
    private Handler handler;
    private HttpResult httpResult;
    /**
     * Appended straight to the action item URL, so an id of 42 requests URL_ACTION_ITEM followed
     * by "42".
     */
    private int actionItemId;

    public ActionItemTask(final Activity activity, final Handler handler, final int actionItemId) {
        this.activity = activity;
        this.handler = handler;
        this.actionItemId = actionItemId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String authToken = BrilaLorApplication.getAppSharedPreferences().getString("auth_token", "");
        // Runs off the UI thread; the result is only stored here and is interpreted later in
        // onPostExecute.
        httpResult = HttpUtils.doHttpGet(AppConstants.URL_ACTION_ITEM + actionItemId, authToken);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // A null result is reported with code 201, the same code as an unlisted response code.
        if (httpResult != null) {
            if (httpResult.getResponseCode() == 200) {
                if (httpResult.getResultJsonObject() == null) {
                    handler.sendEmptyMessage(203);
                } else {
                    // Success
                    ActionItem actionItem = JsonParser.parseActionItem(httpResult.getResultJsonObject());
                    // The activity must implement ActionItemAware, or the cast on the next line
                    // throws.
                    if (actionItem != null) {
                        ((ActionItemAware) activity).setActionItem(actionItem);
                        handler.sendEmptyMessage(670);
                    } else {
                        handler.sendEmptyMessage(671);
                    }
                }
            } else if (httpResult.getResponseCode() == 400) {
                // A 400 response shares code 671 with a success body that could not be parsed.
                handler.sendEmptyMessage(671);
            } else if (httpResult.getResponseCode() == 999) {
                handler.sendEmptyMessage(202);
            } else {
                handler.sendEmptyMessage(201);
            }
        } else {
            handler.sendEmptyMessage(201);
        }
        super.onPostExecute(aVoid);
    }
}
