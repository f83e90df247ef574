/*
 * Fetches the user's profile, replaces the cached copy in the local database and gives it to a
 * Fragment or Activity. doInBackground only performs the GET with the stored token. Parsing, the
 * database replacement and delivery all happen in onPostExecute. The fragment is used when it is
 * non-null, and the receiver must implement ProfileAware.
 */
package com.brilalor.android.app.task;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.ProfileAware;
import com.brilalor.android.app.model.Profile;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;

import java.net.HttpURLConnection;

public class ProfileTask extends AsyncTask<Void, Void, Void> {
	private Activity activity;
	private Fragment fragment;
	private Handler handler;
	private HttpResult httpResult;

	public ProfileTask(Activity activity, Fragment fragment, Handler handler) {
		this.activity = activity;
		this.fragment = fragment;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		SharedPreferences appSharedPreferences = BrilaLorApplication.getAppSharedPreferences();
		String authToken = appSharedPreferences.getString("auth_token", "");

		httpResult = HttpUtils.doHttpGet(AppConstants.URL_PROFILE, authToken);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (httpResult != null) {
			if (httpResult.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// A 200 response with no JSON object body sends 203 and leaves the database
				// untouched.
				if (httpResult.getResultJsonObject() == null) {
					handler.sendEmptyMessage(203);
				} else {
					Profile profile = JsonParser.parseProfile(httpResult.getResultJsonObject());
					if (profile != null) {
						// Runs on the UI thread. Any existing profile is deleted first, so
						// createProfile starts from none; a body that parses to null keeps it.
						if (BrilaLorApplication.wbDB.isProfileExists()){
							BrilaLorApplication.wbDB.deleteProfile();
						}
						BrilaLorApplication.wbDB.createProfile(profile);
						// Delivery comes after createProfile, so the receiver's setProfile runs
						// only once createProfile has returned.
						if (fragment != null) {
							((ProfileAware) fragment).setProfile(profile);
						} else {
							((ProfileAware) activity).setProfile(profile);
						}
						handler.sendEmptyMessage(510);
					} else {
						handler.sendEmptyMessage(511);
					}
				}
			} else if (httpResult.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
				// A 400 response sends the same 511 message as a body that fails to parse.
				handler.sendEmptyMessage(511);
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
