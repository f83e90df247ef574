package com.brilalor.android.app.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.aware.LoginAware;
import com.brilalor.android.app.model.Login;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs the user in with a form POST of email and password. The first attempt is made with the
 * email alone (the password field is still hidden, so the password is empty); the server then
 * answers with one of:
 * <ul>
 * <li>200 with the tokens and the user: the Login goes to the activity, then 502;</li>
 * <li>200 with "sso_url": the company signs in through SSO, the URL goes to the activity, then 503;</li>
 * <li>400 or 401 with "error" "password_required": 504, the screen asks for the password;</li>
 * <li>400 or 401 with "error" "invalid_email": 505;</li>
 * <li>400 or 401 with any other error (wrong password): 501.</li>
 * </ul>
 * The activity must implement LoginAware. Storing the tokens is left to the activity's handler.
 */
public class LoginTask extends AsyncTask<Void, Void, Void> {

	private Activity activity;
	private Handler handler;
	private HttpResult httpResult;
	private String email;
	private String password;

	public LoginTask(Activity activity, Handler handler, String email, String password) {
		this.activity = activity;
		this.handler = handler;
		this.email = email;
		this.password = password;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("email", email);
		postData.put("password", password);
		postData.put("client_key", "YOUR_CLIENT_KEY");
		// No token exists yet, so no Authorization header is sent.
		httpResult = HttpUtils.doHttpPost(AppConstants.URL_LOGIN, postData, "");
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (httpResult != null) {
			JSONObject jsonObject = httpResult.getResultJsonObject();
			if (httpResult.getResponseCode() == 200) {
				if (jsonObject == null) {
					handler.sendEmptyMessage(203);
				} else if (jsonObject.has("sso_url")) {
					((LoginAware) activity).setSSOUrl(jsonObject.optString("sso_url"));
					handler.sendEmptyMessage(503);
				} else {
					Login login = JsonParser.parseLogin(jsonObject);
					if (login != null) {
						((LoginAware) activity).setLogin(login);
						handler.sendEmptyMessage(502);
					} else {
						handler.sendEmptyMessage(501);
					}
				}
			} else if (httpResult.getResponseCode() == 400 || httpResult.getResponseCode() == 401) {
				String error = (jsonObject == null) ? "" : jsonObject.optString("error");
				if ("password_required".equals(error)) {
					handler.sendEmptyMessage(504);
				} else if ("invalid_email".equals(error)) {
					handler.sendEmptyMessage(505);
				} else {
					handler.sendEmptyMessage(501);
				}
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
