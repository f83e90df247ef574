/*
 * Posts the email address to the reset endpoint and reports the outcome through the handler. A 200
 * gives 620 and a 400 gives 621. A 999 gives 202, and any other status or a null result gives 201.
 */
package com.brilalor.android.app.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to email a password reset link to the given address (form POST, no token).
 * The link leads to ResetPasswordActivity.
 */
public class ForgotPasswordTask extends AsyncTask<Void, Void, Void> {
	private Activity activity;
	private Handler handler;
	private HttpResult httpResult;
	private String email;

	public ForgotPasswordTask(Activity activity, Handler handler, String email) {
		this.activity = activity;
		this.handler = handler;
		this.email = email;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("email", email);

		// No auth token is read from the preferences here, unlike the signed-in tasks, so the
		// request does not depend on a stored session.
		httpResult = HttpUtils.doHttpPost(AppConstants.URL_FORGOT_PASSWORD, postParams, "");

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// A 401 has no branch of its own here, so it falls through to 201.
		if (httpResult != null) {
			if (httpResult.getResponseCode() == HttpURLConnection.HTTP_OK) {
				handler.sendEmptyMessage(620);
			} else if (httpResult.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
				handler.sendEmptyMessage(621);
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
