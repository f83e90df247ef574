/*
 * Loads the user's notifications behind a modal progress dialog and passes the parsed list to a
 * Fragment or the Activity. onPreExecute shows the dialog on the Activity, so activity must be
 * non-null even when a fragment is given. doInBackground fetches the data with the stored token.
 * onPostExecute parses a JSON array from the result, delivers the list and sends a Handler message
 * for the outcome before dismissing the dialog.
 */
package com.brilalor.android.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.NotificationAware;
import com.brilalor.android.app.model.Notification;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;
import com.zenry.android.app.R;

import java.net.HttpURLConnection;
import java.util.List;

public class NotificationTask extends AsyncTask<Void, Void, Void> {
	private Activity activity;
	private Fragment fragment;
	private Handler handler;
	private HttpResult httpResult;
	private ProgressDialog progressDialog;

	public NotificationTask(Activity activity, Fragment fragment, Handler handler) {
		this.activity = activity;
		this.fragment = fragment;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.text_wait));
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		SharedPreferences appSharedPreferences = BrilaLorApplication.getAppSharedPreferences();
		String authToken = appSharedPreferences.getString("auth_token", "");

		httpResult = HttpUtils.doHttpGet(AppConstants.URL_NOTIFICATION, authToken, true);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (httpResult != null) {
			if (httpResult.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (httpResult.getResultJsonArrayObject() == null) {
					handler.sendEmptyMessage(203);
				} else {
					List<Notification> notifications = JsonParser.parseUserNotifications(httpResult.getResultJsonArrayObject());
					if (notifications != null) {
						// The fragment, when non-null, takes precedence over the activity.
						// Whichever one receives the list must implement NotificationAware, or the
						// cast throws.
						if (fragment != null) {
							((NotificationAware) fragment).setNotifications(notifications);
						} else {
							((NotificationAware) activity).setNotifications(notifications);
						}
						handler.sendEmptyMessage(650);
					} else {
						handler.sendEmptyMessage(651);
					}
				}
			} else if (httpResult.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
				handler.sendEmptyMessage(651);
			} else if (httpResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				handler.sendEmptyMessage(205);
			} else if (httpResult.getResponseCode() == 999) {
				handler.sendEmptyMessage(202);
			} else {
				handler.sendEmptyMessage(201);
			}
		} else {
			handler.sendEmptyMessage(201);
		}
		// The dialog is dismissed after every branch, including a null result, so every path
		// through onPostExecute closes the dialog opened in onPreExecute.
		progressDialog.dismiss();
		super.onPostExecute(result);
	}
}
