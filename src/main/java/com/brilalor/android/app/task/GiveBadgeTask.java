package com.brilalor.android.app.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives a badge to a user, with an optional message, in one form POST. The team and action item
 * ids are 0 when the badge is not given from a team or an action item. The setters must be called
 * before execute().
 */
public class GiveBadgeTask extends AsyncTask<Void, Void, Void> {
    private Activity activity;
    private Handler handler;
    private HttpResult httpResult;
    private int badgeId;
    private int actionItemId;
    private int userId;
    private int teamId;
    private String message;

    public GiveBadgeTask(final Activity activity, final Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String authToken = BrilaLorApplication.getAppSharedPreferences().getString("auth_token", "");

        Map<String, String> params = new HashMap<String, String>();
        params.put("badgeId", badgeId + "");
        params.put("userId", userId + "");
        params.put("teamId", teamId + "");
        params.put("actionItemId", actionItemId + "");
        params.put("message", message);

        httpResult = HttpUtils.doHttpPost(AppConstants.URL_GIVE_BADGE, params, authToken);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (httpResult != null) {
            if (httpResult.getResponseCode() == 200) {
                handler.sendEmptyMessage(782);
            } else if (httpResult.getResponseCode() == 400) {
                handler.sendEmptyMessage(741);
            } else if (httpResult.getResponseCode() == 401) {
                // The server ended the session: 205 logs out, as in the other tasks.
                handler.sendEmptyMessage(205);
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

    public void setBadgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    public void setActionItemId(int actionItemId) {
        this.actionItemId = actionItemId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
