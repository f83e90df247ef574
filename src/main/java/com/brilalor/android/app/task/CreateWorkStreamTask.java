/*
 * Creates a work stream for a team while a modal wait dialog is shown, and hands the new work
 * stream id to the activity. The caller sets the name, objective, team id and board type before
 * execute. doInBackground sends them with doHttpPostJSON and stores the response. onPostExecute
 * picks a message code, stores the id on success and then closes the dialog.
 */
package com.brilalor.android.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.AddWorkStreamIdAware;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;
import com.zenry.android.app.R;

import java.util.HashMap;
import java.util.Map;

public class CreateWorkStreamTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "CreateWorkStreamTask";
    private Activity activity;
    private Handler handler;
    /**
     * Kept as text; the concatenation with "" in doInBackground turns a null into the string
     * "null".
     */
    private String teamId;
    private String workStreamName;
    private String objective;
    private String mBoardType;
    private HttpResult httpResult;
    private ProgressDialog progressDialog;

    public CreateWorkStreamTask(final Activity activity, final Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        // Shown before the request starts, and dismissed at the end of onPostExecute on every
        // branch.
        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.text_wait));
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String authToken = BrilaLorApplication.getAppSharedPreferences().getString("auth_token", "");
        Map<String, String> params = new HashMap<>();
        params.put("wsName", workStreamName);
        params.put("obj", objective);
        params.put("teamId", "" + teamId);
        params.put("board_type", mBoardType);
        httpResult = HttpUtils.doHttpPostJSON(AppConstants.URL_CREATE_WORK_STREAM, params, authToken);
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
                    int workStreamId = JsonParser.parseAddWorkStreamId(httpResult.getResultJsonObject());
                    // A zero id from the parser counts as failure and shares code 727 with a 400
                    // response.
                    if (workStreamId != 0) {
                        ((AddWorkStreamIdAware) activity).setWorkStreamId(workStreamId);
                        // Sent only after the activity, which must implement AddWorkStreamIdAware,
                        // has received the id.
                        handler.sendEmptyMessage(726);
                    } else {
                        handler.sendEmptyMessage(727);
                    }
                }
            } else if (httpResult.getResponseCode() == 400) {
                handler.sendEmptyMessage(727);
            } else if (httpResult.getResponseCode() == 999) {
                handler.sendEmptyMessage(202);
            } else {
                handler.sendEmptyMessage(201);
            }
        } else {
            handler.sendEmptyMessage(201);
        }
        // Runs after the handler message is queued, whichever branch was taken.
        progressDialog.dismiss();
        super.onPostExecute(aVoid);
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setWorkStreamName(String workStreamName) {
        this.workStreamName = workStreamName;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    /**
     * Returns the value last passed to setBoardType, or null if that setter was never called.
     */
    public String getBoardType() {
        return mBoardType;
    }

    /**
     * The stored value is sent as the board_type field.
     */
    public void setBoardType(String board_type) {
        this.mBoardType = board_type;
    }
}
