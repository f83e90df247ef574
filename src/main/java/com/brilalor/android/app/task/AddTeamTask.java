/*
 * Creates a team, with its work streams and invitee emails, in one POST and reports success or
 * server error messages through the handler. The caller builds the task, sets the team and work
 * stream fields through the setters, and then executes it. doInBackground reads those fields off
 * the UI thread to build the plain parameters and the list parameters. onPostExecute maps the
 * response code to a message and, on a 400, passes the parsed error messages to the activity.
 */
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

public class AddTeamTask extends AsyncTask<Void, Void, Void> {
    private Activity activity;
    private Handler handler;
    private HttpResult httpResult;
    // team prop
    private String selectedTeamName;
    /**
     * Sent as the orgId field after conversion to text, so 12 becomes "12".
     */
    private int selectedFunctionId;
    private List<String> teamEmails;
    // workstream prop
    private ArrayList<String> wsIdList;
    private ArrayList<String> wsNameList;
    private ArrayList<String> wsBoardTypeList;
    /**
     * Sent as default_board_type and stays "1" unless setDefaultBoardType is called.
     */
    private String defaultBoardType = "1";

    public AddTeamTask(final Activity activity, final Handler handler) {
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
        params.put("name", selectedTeamName);
        params.put("orgId", selectedFunctionId + "");
        params.put("default_board_type", defaultBoardType);

        // The LinkedHashMap keeps the four list fields in the order they are put here, which a
        // HashMap would not.
        Map<String, List<String>> listparams = new LinkedHashMap<String, List<String>>();
        listparams.put("wsIds[]", wsIdList);
        listparams.put("wsNames[]", wsNameList);
        listparams.put("inviteeEmailIds[]", teamEmails);
        listparams.put("board_type[]", wsBoardTypeList);

        httpResult = HttpUtils.doHttpPost(AppConstants.URL_ADD_TEAM, params, listparams, authToken);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (httpResult != null) {
            if (httpResult.getResponseCode() == 200) {
                // A 200 response counts as success without the response body being read.
                handler.sendEmptyMessage(750);
            } else if (httpResult.getResponseCode() == 400) {
                // On a 400 the body is parsed for error messages. The activity, cast to
                // ErrorMessageAware, receives them before code 751 is sent.
                List<String> errors = JsonParser.parseErrorMessages(httpResult.getResultJsonObject());
                ((ErrorMessageAware) activity).setErrorMessages(errors);
                handler.sendEmptyMessage(751);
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

    public void setSelectedTeamName(String selectedTeamName) {
        this.selectedTeamName = selectedTeamName;
    }

    public void setSelectedFunctionId(int selectedFunctionId) {
        this.selectedFunctionId = selectedFunctionId;
    }

    public void setWsIdList(ArrayList<String> wsIdList) {
        this.wsIdList = wsIdList;
    }

    public void setWsNameList(ArrayList<String> wsNameList) {
        this.wsNameList = wsNameList;
    }

    public void setTeamEmails(List<String> teamEmails) {
        this.teamEmails = teamEmails;
    }

    public void setWsBoardTypeList(ArrayList<String> wsBoardTypeList) {
        this.wsBoardTypeList = wsBoardTypeList;
    }

    public void setDefaultBoardType(String defaultBoardType) {
        this.defaultBoardType = defaultBoardType;
    }
}
