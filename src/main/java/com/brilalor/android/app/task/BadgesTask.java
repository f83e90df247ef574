/*
 * Fetches badges, either all of them or those of one team, and passes the parsed list to a
 * BadgesAware receiver before it signals the handler. doInBackground builds the URL from teamId
 * and stores the response. onPostExecute reads that response on the UI thread and picks the
 * message code.
 */
package com.brilalor.android.app.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.BadgesAware;
import com.brilalor.android.app.model.Badge;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;

import java.util.List;

public class BadgesTask extends AsyncTask<Void, Void, Void> {
    private Handler handler;
    private HttpResult httpResult;
    private BadgesAware badgesAware;
    /**
     * Zero means no team filter.
     */
    private int teamId;

    public BadgesTask(final BadgesAware badgesAware, final Handler handler, final int teamId) {
        this.badgesAware = badgesAware;
        this.handler = handler;
        this.teamId = teamId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String authToken = BrilaLorApplication.getAppSharedPreferences().getString("auth_token", "");
        // With teamId 5 the request goes to URL_BADGES + "?teamId=5"; with 0 the bare URL is used
        // and no team query is added.
        if (teamId != 0) {
            httpResult = HttpUtils.doHttpGet(AppConstants.URL_BADGES + "?teamId=" + teamId, authToken);
        } else {
            httpResult = HttpUtils.doHttpGet(AppConstants.URL_BADGES, authToken);
        }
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
                    List<Badge> badges = JsonParser.parseBadges(httpResult.getResultJsonObject());
                    // A null result from the parser is reported as 781, the same code as a 400
                    // response.
                    if (badges != null) {
                        // The badges are set before code 780 is sent, so the handler can read them
                        // at once.
                        badgesAware.setBadges(badges);
                        handler.sendEmptyMessage(780);
                    } else {
                        handler.sendEmptyMessage(781);
                    }
                }
            } else if (httpResult.getResponseCode() == 400) {
                handler.sendEmptyMessage(781);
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
