/*
 * Renames a team with a form PUT to a URL ending in the team id, then on the main thread maps the
 * outcome to a handler code. A successful reply body is only logged, not parsed or passed on, so
 * the receiver learns the result only from code 722. The id and name are fixed in the constructor,
 * so each instance serves one rename.
 */
package com.brilalor.android.app.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.AppLog;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateTeamNameTask extends AsyncTask<Void, Void, Void> {
	
	private static final String TAG = "UpdateTeamNameTask";
	private Activity activity;
	private Handler handler;
	private HttpResult httpResult;
	private int id;
	private String name;
	
	public UpdateTeamNameTask(Activity activity, Handler handler, int id, String name) {
		this.activity = activity;
		this.handler = handler;
		this.id = id;
		this.name = name;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		String authToken = BrilaLorApplication.getAppSharedPreferences()
				.getString("auth_token", "");
		Map<String, String> postData = new HashMap<String, String>();
		// The name is sent as given. For example, id 7 and name "Ops" give a URL ending in "7" and
		// the form field teamName=Ops.
		postData.put("teamName", name);
		httpResult = HttpUtils.doHttpPut(AppConstants.URL_UPDATE_TEAM_NAME + id,
				postData, authToken);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (httpResult != null) {
			if (httpResult.getResponseCode() == 200) {
				if (httpResult.getResultJsonObject() == null) {
					handler.sendEmptyMessage(203);
				} else {
					// The body is logged but not inspected, so any non-null JSON body on a 200
					// leads to 722.
					AppLog.d(TAG, httpResult.getResultJsonObject().toString());
					handler.sendEmptyMessage(722);
				}
			} else if (httpResult.getResponseCode() == 400) {
				// A 400 gives 723. There is no 401 branch, so that status falls into 201.
				handler.sendEmptyMessage(723);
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
