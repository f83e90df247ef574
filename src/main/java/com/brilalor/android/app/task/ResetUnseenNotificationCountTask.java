/*
 * Asks the server to reset the unseen notification count and reports the outcome to a Handler.
 * doInBackground reads the token from the app's private preferences file through the given Context
 * and posts without parameters. onPostExecute maps the stored HttpResult to a message: 550 for
 * 200, 551 for 400, and 201 for a null result or any unmatched code.
 */
package com.brilalor.android.app.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;

import java.net.HttpURLConnection;

public class ResetUnseenNotificationCountTask extends AsyncTask<Void, Void, Void> {
	private static final String TAG = "ResetUnseenNotificationCountTask";
	private Context context;
	private Handler handler;
	private HttpResult httpResult;

	public ResetUnseenNotificationCountTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		SharedPreferences sharedPref = context.getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE);
		String authToken = sharedPref.getString("auth_token", "");

		// A null parameter map is passed; how it becomes the request body is left to
		// HttpUtils.doHttpPost.
		httpResult = HttpUtils.doHttpPost(AppConstants.URL_RESET_NOTIFICATION_COUNT, null, authToken);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (httpResult != null) {
			if (httpResult.getResponseCode() == HttpURLConnection.HTTP_OK) {
				handler.sendEmptyMessage(550);
			} else if (httpResult.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
				handler.sendEmptyMessage(551);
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
