/*
 * Fetches the badge member list from the server in the background, hands it to a BadgeMembersAware
 * receiver, and reports a result code through the handler. The receiver is passed in directly
 * rather than cast from an activity. httpResult carries the response from doInBackground to
 * onPostExecute, which runs on the UI thread.
 */
package com.brilalor.android.app.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.BadgeMembersAware;
import com.brilalor.android.app.model.BadgeMember;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;

import java.util.List;

public class BadgeMembersTask extends AsyncTask<Void, Void, Void> {
    private Handler handler;
    private HttpResult httpResult;
    private BadgeMembersAware badgeMembersAware;

    public BadgeMembersTask(final BadgeMembersAware badgeMembersAware, final Handler handler) {
        this.badgeMembersAware = badgeMembersAware;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String authToken = BrilaLorApplication.getAppSharedPreferences().getString("auth_token", "");
        // The request carries no parameters apart from the stored auth token.
        httpResult = HttpUtils.doHttpGet(AppConstants.URL_BADGE_USERS, authToken);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (httpResult != null) {
            if (httpResult.getResponseCode() == 200) {
                if (httpResult.getResultJsonObject() == null) {
                    handler.sendEmptyMessage(203);
                } else {
                    // Success
                    List<BadgeMember> badgeMembers = JsonParser.parseBadgeMembers(httpResult.getResultJsonObject());
                    // A null parse result counts as failure and shares code 785 with a 400
                    // response.
                    if (badgeMembers != null) {
                        // The list is set before the handler message is sent, so the message
                        // handler already finds the members in place.
                        badgeMembersAware.setMembers(badgeMembers);
                        handler.sendEmptyMessage(784);
                    } else {
                        handler.sendEmptyMessage(785);
                    }
                }
            } else if (httpResult.getResponseCode() == 400) {
                handler.sendEmptyMessage(785);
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
