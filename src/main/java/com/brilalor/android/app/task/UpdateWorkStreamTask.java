/*
 * Updates a work stream's name and objective with a form PUT while a progress dialog blocks the
 * activity. The four setters must be called before execute. The work stream id is appended to the
 * URL, and the team id goes into the form. On a 200, JsonParser.parseUpdateWorkStreamStatus
 * returns a boolean that picks 728 or 729. The dialog is dismissed after every branch.
 */
package com.brilalor.android.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;
import com.zenry.android.app.R;

import java.util.HashMap;
import java.util.Map;

public class UpdateWorkStreamTask extends AsyncTask<Void, Void, Void> {
	
	private Activity activity;
	private Handler handler;
	private HttpResult httpResult;
	private ProgressDialog progressDialog;
	/**
	 * Ids are held as strings because they go straight into the URL and the form without
	 * conversion.
	 */
	private String teamId;
	private String workStreamName;
	private String objective;
	private String workStreamId;
	
	private static final String TAG = "UpdateWorkStreamTask";

	public UpdateWorkStreamTask(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		// The activity must be non-null, since the dialog and the string lookup both use it.
		progressDialog = ProgressDialog.show(activity, "",
				activity.getString(R.string.text_wait));
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		String authToken = BrilaLorApplication.getAppSharedPreferences()
				.getString("auth_token", "");
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("wsName", workStreamName);
		postData.put("obj", objective);
		// Appending "" to the String teamId turns an unset null into the text "null".
		postData.put("teamId", teamId + "");
		// String concatenation also makes an unset workStreamId appear in the URL as "null".
		httpResult = HttpUtils.doHttpPut(AppConstants.URL_UPDATE_WORK_STREAM + workStreamId, postData, authToken);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (httpResult != null) {
			if (httpResult.getResponseCode() == 200) {
				if (httpResult.getResultJsonObject() == null) {
					handler.sendEmptyMessage(203);
				} else {
					// A 200 can still fail. A false status from the parser gives 729, the same
					// code as a 400.
					if (JsonParser.parseUpdateWorkStreamStatus(httpResult
							.getResultJsonObject())) {
						handler.sendEmptyMessage(728);
					} else {
						handler.sendEmptyMessage(729);
					}
				}
			} else if (httpResult.getResponseCode() == 400) {
				handler.sendEmptyMessage(729);
			} else if (httpResult.getResponseCode() == 999) {
				handler.sendEmptyMessage(202);
			}
			else {
				handler.sendEmptyMessage(201);
			}
		} else {
			handler.sendEmptyMessage(201);
		}
		// Dismissed only after the handler message has been queued, on every path.
		progressDialog.dismiss();
		super.onPostExecute(result);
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
	
	public void setWorkStreamId(String workStreamId) {
		this.workStreamId = workStreamId;
	}

}
