/*
 * Submits a password reset form to a URL supplied by the caller while a progress dialog is shown.
 * The constructor takes the email, the key and both password entries. doInBackground posts them
 * with the stored auth token and keeps the HttpResult. onPostExecute sends a Handler message
 * chosen by response code, then dismisses the dialog.
 */
package com.brilalor.android.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.zenry.android.app.R;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class ResetPasswordTask extends AsyncTask<Void, Void, Void> {
	private Activity activity;
	private Handler handler;
	private HttpResult httpResult;
	private ProgressDialog progressDialog;

	private String email, activeKey, password, verifyPassword, url;

	public ResetPasswordTask(Activity activity, Handler handler, String email, String activeKey, String password, String verifyPassword,
			String url) {
		this.activity = activity;
		this.handler = handler;
		this.email = email;
		this.activeKey = activeKey;
		this.password = password;
		this.verifyPassword = verifyPassword;
		this.url = url;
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
		// Each constructor value is posted as given, including a null one, since HashMap accepts
		// null values.
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("email", email);
		postParams.put("activkey", activeKey);
		postParams.put("password", password);
		postParams.put("verifyPassword", verifyPassword);

		httpResult = HttpUtils.doHttpPost(url, postParams, authToken);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (httpResult != null) {
			if (httpResult.getResponseCode() == HttpURLConnection.HTTP_OK) {
				handler.sendEmptyMessage(630);
			} else if (httpResult.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
				handler.sendEmptyMessage(631);
			} else if (httpResult.getResponseCode() == 999) {
				handler.sendEmptyMessage(202);
			} else {
				handler.sendEmptyMessage(201);
			}
		} else {
			handler.sendEmptyMessage(201);
		}
		// The dialog is dismissed after the message is queued on every path, so a null result also
		// closes the dialog opened in onPreExecute.
		progressDialog.dismiss();
		super.onPostExecute(result);
	}

}
