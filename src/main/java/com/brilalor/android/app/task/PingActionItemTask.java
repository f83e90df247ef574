/*
 * Posts the action item id given to the constructor to the ping URL on a background thread and
 * reports the result as an empty Handler message. doInBackground stores the HttpResult, and
 * onPostExecute picks the message from its response code: 200 sends 600, 400 sends 601, and a null
 * result or unmatched code sends 201.
 */
package com.brilalor.android.app.task;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class PingActionItemTask extends AsyncTask<Void, Void, Void> {
	private Activity activity;
	private Handler handler;
	private HttpResult httpResult;
	private int id;
	
	public PingActionItemTask(Activity activity, Handler handler, int id) {
		this.activity = activity;
		this.handler = handler;
		this.id = id;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		SharedPreferences appSharedPreferences = BrilaLorApplication.getAppSharedPreferences();
		String authToken = appSharedPreferences.getString("auth_token", "");
		Map<String, String> postParams = new HashMap<String, String>();
		// The int id is sent as its decimal string under actId; for example, 42 becomes "42".
		postParams.put("actId", "" + id);
		
		httpResult = HttpUtils.doHttpPost(AppConstants.URL_PING_ACTION_ITEM, postParams, authToken);
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (httpResult != null) {
			if (httpResult.getResponseCode() == HttpURLConnection.HTTP_OK) {
				handler.sendEmptyMessage(600);
			} else if (httpResult.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
				handler.sendEmptyMessage(601);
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
