/*
 * Fetches the details of one team and delivers them to a TeamInfoAware receiver. The team id is
 * fixed at construction and appended to the team URL. doInBackground stores the GET result, and
 * onPostExecute parses the JSON object, passes the TeamInfo to the receiver and sends a Handler
 * message for the outcome. The receiver is held by its interface type, so delivery needs no cast.
 */
package com.brilalor.android.app.task;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.TeamInfoAware;
import com.brilalor.android.app.model.TeamInfo;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;

import java.net.HttpURLConnection;

public class TeamInfoTask extends AsyncTask<Void, Void, Void> {
	private Handler handler;
	private HttpResult httpResult;
	private int teamId;
	private TeamInfoAware teamInfoAware;

	public TeamInfoTask(TeamInfoAware teamInfoAware, Handler handler, int teamId) {
		this.teamInfoAware = teamInfoAware;
		this.handler = handler;
		this.teamId = teamId;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		SharedPreferences appSharedPreferences = BrilaLorApplication.getAppSharedPreferences();
		String authToken = appSharedPreferences.getString("auth_token", "");

		// teamId is appended directly, so teamId 12 requests URL_TEAM followed by 12.
		String url = AppConstants.URL_TEAM + teamId;
		httpResult = HttpUtils.doHttpGet(url, authToken);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (httpResult != null) {
			if (httpResult.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (httpResult.getResultJsonObject() == null) {
					handler.sendEmptyMessage(203);
				} else {
					TeamInfo teamInfo = JsonParser.parseTeamInfo(httpResult.getResultJsonObject());
					if (teamInfo != null) {
						teamInfoAware.setTeamInfo(teamInfo);
						handler.sendEmptyMessage(720);
					} else {
						// A null parse result sends 721, the same message as a 400 response.
						handler.sendEmptyMessage(721);
					}
				}
			} else if (httpResult.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
				handler.sendEmptyMessage(721);
			} else if (httpResult.getResponseCode() == 999) {
				handler.sendEmptyMessage(202);
			} else {
				handler.sendEmptyMessage(201);
			}
		} else {
			handler.sendEmptyMessage(201);
		}
		super.onPostExecute(result);
	}
}
