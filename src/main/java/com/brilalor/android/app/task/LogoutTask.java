/*
 * Sends a logout request on a background thread and reports the outcome to a Handler as an empty
 * message. doInBackground reads the stored auth token, posts deviceType=android to the logout URL
 * and keeps the HttpResult in a field. onPostExecute then maps its response code to a message, and
 * only a 200 response tears down WBDataFactory first.
 */
package com.brilalor.android.app.task;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class LogoutTask extends AsyncTask<Void, Void, Void> {
	private Activity activity;
	private Handler handler;
	private HttpResult httpResult;
	
	public LogoutTask(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		SharedPreferences appSharedPreferences = BrilaLorApplication.getAppSharedPreferences();
		// getString returns the empty default when no token is stored, and that empty value is
		// passed to doHttpPost unchanged.
		String authToken = appSharedPreferences.getString("auth_token", "");
		
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("deviceType", "android");
		
		httpResult = HttpUtils.doHttpPost(AppConstants.URL_LOGOUT, postParams, authToken);
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (httpResult != null) {
			if (httpResult.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// destroy runs before the 610 message is queued, so whatever handles that message
				// already finds WBDataFactory torn down.
				WBDataFactory.destroy();
				
				handler.sendEmptyMessage(610);
			} else if (httpResult.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
				handler.sendEmptyMessage(611);
			} else if (httpResult.getResponseCode() == 999) {
				// 999 is the app's own "no network" response code
				handler.sendEmptyMessage(202);
			} else {
				handler.sendEmptyMessage(201);
			}
		} else {
			// A null result, which can only come from doHttpPost returning null, gets the same 201
			// message as any unmatched response code.
			handler.sendEmptyMessage(201);
		}
		super.onPostExecute(result);
	}

}
