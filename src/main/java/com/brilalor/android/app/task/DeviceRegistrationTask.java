package com.brilalor.android.app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends this device's push token to the server for the signed in user, with deviceType "android".
 * The result is 590 when the server took the token and 591 for any failure.
 */
public class DeviceRegistrationTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	private Handler handler;
	private HttpResult httpResult;
	private String token;

	public DeviceRegistrationTask(Context context, Handler handler, String token) {
		this.context = context;
		this.handler = handler;
		this.token = token;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		String authToken = BrilaLorApplication.getAppSharedPreferences().getString("auth_token", "");

		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("deviceToken", token);
		postParams.put("deviceType", "android");

		httpResult = HttpUtils.doHttpPost(AppConstants.URL_DEVICE_REGISTRATION, postParams, authToken);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The receiving handler knows only 590 and 591, so every failure is reported as 591.
		if (httpResult != null && httpResult.getResponseCode() == 200) {
			handler.sendEmptyMessage(590);
		} else {
			handler.sendEmptyMessage(591);
		}
		super.onPostExecute(result);
	}

}
