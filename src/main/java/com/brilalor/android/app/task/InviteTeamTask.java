package com.brilalor.android.app.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.ErrorMessageAware;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Invites the given email addresses to a team in one form POST. The setters must be called before
 * execute(). On a 400 the activity, which must implement ErrorMessageAware, receives the server's
 * messages before 761 is sent.
 */
public class InviteTeamTask extends AsyncTask<Void, Void, Void> {
    private Activity activity;
    private Handler handler;
    private HttpResult httpResult;
    private int teamId;
    private List<String> teamEmails;

    public InviteTeamTask(final Activity activity, final Handler handler) {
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
        params.put("teamId", teamId + "");

        Map<String, List<String>> listparams = new LinkedHashMap<String, List<String>>();
        listparams.put("inviteeEmailIds[]", teamEmails);

        httpResult = HttpUtils.doHttpPost(AppConstants.URL_INVITE_TEAM, params, listparams, authToken);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (httpResult != null) {
            if (httpResult.getResponseCode() == 200) {
                handler.sendEmptyMessage(760);
            } else if (httpResult.getResponseCode() == 400) {
                List<String> errors = JsonParser.parseErrorMessages(httpResult.getResultJsonObject());
                // The screen shows a generic error for an empty list, so a body without messages
                // still yields a list.
                ((ErrorMessageAware) activity).setErrorMessages(errors != null ? errors : new ArrayList<String>());
                handler.sendEmptyMessage(761);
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

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setTeamEmails(List<String> teamEmails) {
        this.teamEmails = teamEmails;
    }
}
