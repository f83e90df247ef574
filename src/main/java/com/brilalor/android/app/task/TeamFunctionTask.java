/*
 * Loads the list of team functions for the launching Activity. The token is read from the app's
 * private preferences file through that Activity, and the GET result is stored in httpResult.
 * onPostExecute parses its JSON array, hands the list to the Activity and sends a Handler message:
 * 740 on success, 741 for a 400 response or an unparseable body, and 203 for a 200 response
 * without an array.
 */
package com.brilalor.android.app.task;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.aware.TeamFunctionsAware;
import com.brilalor.android.app.model.TeamFunction;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;

import java.net.HttpURLConnection;
import java.util.List;

public class TeamFunctionTask extends AsyncTask<Void, Void, Void> {
	private Activity activity;
	private Handler handler;
	private HttpResult httpResult;

	public TeamFunctionTask(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		SharedPreferences sharedPref = activity.getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE);
		String authToken = sharedPref.getString("auth_token", "");

		httpResult = HttpUtils.doHttpGet(AppConstants.URL_TEAM_FUNCTIONS, authToken, true);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (httpResult != null) {
			if (httpResult.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (httpResult.getResultJsonArrayObject() == null) {
					handler.sendEmptyMessage(203);
				} else {
					List<TeamFunction> teamFunctions = JsonParser.parseTeamFunctions(httpResult.getResultJsonArrayObject());
					// The Activity must implement TeamFunctionsAware; otherwise the cast throws
					// ClassCastException before any message is sent.
					if (teamFunctions != null) {
						((TeamFunctionsAware) activity).setTeamFunctions(teamFunctions);
						handler.sendEmptyMessage(740);
					} else {
						handler.sendEmptyMessage(741);
					}
				}
			} else if (httpResult.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
				handler.sendEmptyMessage(741);
			} else if (httpResult.getResponseCode() == 999) {
				handler.sendEmptyMessage(202);
			} else {
				handler.sendEmptyMessage(201);
			}
		} else {
			// A null result, meaning doHttpGet returned null, falls back to 201 like any unmatched
			// code.
			handler.sendEmptyMessage(201);
		}
		super.onPostExecute(result);
	}

}
