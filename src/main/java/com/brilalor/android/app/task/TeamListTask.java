/*
 * Fetches the team list on a background thread using the stored auth token, then on the main
 * thread turns the outcome into one Handler message code. The httpResult field carries the
 * response from doInBackground to onPostExecute. A parsed TeamData is handed to the TeamDataAware
 * before message 710 is sent, so the receiver can read the data as soon as the message arrives.
 */
package com.brilalor.android.app.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.TeamDataAware;
import com.brilalor.android.app.model.TeamData;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;

public class TeamListTask extends AsyncTask<Void, Void, Void> {
	
	private TeamDataAware teamDataAware;
	private Handler handler;
	private HttpResult httpResult;

	public TeamListTask(TeamDataAware teamDataAware, Handler handler) {
		this.teamDataAware = teamDataAware;
		this.handler = handler;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// A missing token falls back to the default, so the request is still sent.
		String authToken = BrilaLorApplication.getAppSharedPreferences()
				.getString("auth_token", "");
		httpResult = HttpUtils.doHttpGet(AppConstants.URL_TEAMS_LIST, authToken);
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// A null result and any status code not listed below both end in message 201.
		if (httpResult != null) {
			if (httpResult.getResponseCode() == 200) {
				// A 200 with no JSON body gets 203, kept apart from the parse failure code 711.
				if (httpResult.getResultJsonObject() == null) {
					handler.sendEmptyMessage(203);
				} else {
					TeamData teamData = JsonParser.parseTeamData(httpResult
							.getResultJsonObject());
					if (teamData != null) {
						// Stored before 710 is sent, so the handler sees the new data when it
						// reacts.
						teamDataAware.setTeamData(teamData);
						handler.sendEmptyMessage(710);
					} else {
						handler.sendEmptyMessage(711);
					}
				}
			} else if (httpResult.getResponseCode() == 400) {
				// A 400 shares code 711 with a 200 whose body could not be parsed.
				handler.sendEmptyMessage(711);
			} else if (httpResult.getResponseCode() == 401) {
				handler.sendEmptyMessage(205);
	        } else if (httpResult.getResponseCode() == 999) {
				handler.sendEmptyMessage(202);
			} else {
				// Other error cases
				handler.sendEmptyMessage(201);
			}
		} else {
			// Other error cases
			handler.sendEmptyMessage(201);
		}
		super.onPostExecute(result);
	}

}
