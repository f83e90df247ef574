/*
 * Posts a user registration form for one step of a multi-step flow. When the step is "finish", it
 * also sends the team member emails and logs the new user in from the reply. The step and user
 * fields must be set before execute, since a null step makes doInBackground throw. On a finishing
 * 200, the login flag, an encrypted password and the access token are written to the application
 * preferences. Only then does the context, which must implement LoginAware, receive the Login. A
 * 400 reply's error messages go to the context before 681 is sent.
 */
package com.brilalor.android.app.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.ErrorMessageAware;
import com.brilalor.android.app.aware.LoginAware;
import com.brilalor.android.app.common.Encryptor;
import com.brilalor.android.app.model.Login;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserRegisterTask extends AsyncTask<Void, Void, Void> {

	private Context context;
	private Handler handler;
	private HttpResult httpResult;
	private String firstName;
	private String lastName;
	private String email;
	private String password;
	private String step;
	private String teamName;
	private List<String> teamEmails;

	public UserRegisterTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// These fields go out on every step, and no stored auth token is read for registration.
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("email", email);
		postData.put("firstname", firstName);
		postData.put("lastname", lastName);
		postData.put("password", password);
		postData.put("client_key", "YOUR_CLIENT_KEY");
		postData.put("step", step);
		// Only the "finish" step adds the team fields. Any other step posts the common fields
		// alone. The comparison is case-sensitive.
		if (step.equals("finish")) {
			postData.put("teamname", teamName);
			postData.put("team_function", "");
			postData.put("company", "");
			postData.put("title", "");
			// The email list travels under the single key member_email[], passed separately from
			// the string fields.
			Map<String, List<String>> listPostData = new LinkedHashMap<String, List<String>>();
			listPostData.put("member_email[]", teamEmails);
			httpResult = HttpUtils.doHttpPost(
					AppConstants.URL_USER_REGISTRATION, postData, listPostData, "");
		} else {
			httpResult = HttpUtils.doHttpPost(
					AppConstants.URL_USER_REGISTRATION, postData, "");
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		if (httpResult != null) {
			if (httpResult.getResponseCode() == 200) {
				// For any step other than "finish", a 200 goes straight to 680 without reading the
				// body.
				if(step.equals("finish")) {
					// The parser decides whether the reply holds a usable login. A null result
					// skips the preference writes below.
					Login login = JsonParser.parseLogin(httpResult.getResultJsonObject());
					if(login != null) {
						// Store the user credentials to shared preferences.
						SharedPreferences.Editor sharedPreferencesEditor = BrilaLorApplication.getAppSharedPreferences().edit();
						sharedPreferencesEditor.putBoolean("logged_in", true);
						try {
							// An encryption failure is caught and printed, so the preferences are
							// still committed with the flag and token but without this entry.
							sharedPreferencesEditor.putString("logged_in_password", Encryptor.encryptStrAndToBase64("ABCDEF", "abcdef", password));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						sharedPreferencesEditor.putString("auth_token", login.getAccessToken());
						// Written synchronously, so the token is already stored when the context
						// and handler are told.
						sharedPreferencesEditor.commit();
					}					
					// A finishing 200 without a Login sends 201 and returns early, skipping 680.
					// super still runs before the return.
					if (login == null) {
						handler.sendEmptyMessage(201);
						super.onPostExecute(result);
						return;
					}
					((LoginAware) context).setLogin(login);
					
				}
				handler.sendEmptyMessage(680);
			} else if (httpResult.getResponseCode() == 400) {
				// The 400 body is parsed for error messages, and the context must implement
				// ErrorMessageAware to receive them.
				List<String> errorMessages = JsonParser.parseErrorMessages(httpResult.getResultJsonObject());
				((ErrorMessageAware) context).setErrorMessages(errorMessages);
				handler.sendEmptyMessage(681);
			} else if (httpResult.getResponseCode() == 999) {
				handler.sendEmptyMessage(202);
			}
			else {
				handler.sendEmptyMessage(201);
			}
		} else {
			handler.sendEmptyMessage(201);
		}

		super.onPostExecute(result);
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Compared against "finish" in both doInBackground and onPostExecute, so it must not change
	 * between execute and completion.
	 */
	public void setStep(String step) {
		this.step = step;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public void setTeamEmails(List<String> teamEmails) {
		this.teamEmails = teamEmails;
	}

}
