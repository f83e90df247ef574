/*
 * Posts a request for the unseen notification count, parses the count from the JSON reply, hands
 * it to the context and sends 550. The context must implement NotificationCountAware. The
 * httpResult field carries the response from the worker thread to onPostExecute on the main
 * thread. There is no 401 branch, so that status falls through to the generic code 201.
 */
package com.brilalor.android.app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.NotificationCountAware;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.AppLog;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;

public class UnseenNotificationCountTask extends AsyncTask<Void, Void, Void> {

	private Context context;
	private Handler handler;
	private HttpResult httpResult;

	private static final String TAG = "UnseenNotificationCountTask";

	public UnseenNotificationCountTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		String authToken = BrilaLorApplication.getAppSharedPreferences()
				.getString("auth_token", "");
		// No form data is posted; only the auth token accompanies the request.
		httpResult = HttpUtils.doHttpPost(
				AppConstants.URL_GET_UNSEEN_NOTIFICATION_COUNT, null,
				authToken);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (httpResult != null) {
			if (httpResult.getResponseCode() == 200) {
				if (httpResult.getResultJsonObject() == null) {
					handler.sendEmptyMessage(203);
				} else {
					int notificationCount = JsonParser
							.parseUnseenNotificationsCount(httpResult
									.getResultJsonObject());
					// The parsed count is logged and then pushed to the context before 550 is
					// queued, so the receiver already holds the new count.
					AppLog.d(TAG, "Unseen notification count: "
							+ notificationCount);
					((NotificationCountAware) context)
							.setNotificationCount(notificationCount);
					handler.sendEmptyMessage(550);
				}
			} else if (httpResult.getResponseCode() == 400) {
				// A 400 maps to 551, and every other unlisted status maps to 201.
				handler.sendEmptyMessage(551);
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
