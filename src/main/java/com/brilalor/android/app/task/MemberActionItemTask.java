/*
 * Fetches the action items of one team member and hands them to the launching Activity. The caller
 * must set teamId and memberId through the setters before execute, because doInBackground builds
 * the GET URL from them; fields that are never set stay 0. The token comes from the app's private
 * preferences file and the response lands in httpResult. onPostExecute parses the response, passes
 * the list to the Activity and sends a Handler message chosen by response code and parse outcome.
 */
package com.brilalor.android.app.task;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.aware.MemberActionItemsAware;
import com.brilalor.android.app.model.MemberActionItem;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;

import java.net.HttpURLConnection;
import java.util.List;

public class MemberActionItemTask extends AsyncTask<Void, Void, Void> {
	private Activity activity;
	private Handler handler;
	private HttpResult httpResult;
	private int teamId, memberId;

	public MemberActionItemTask(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		SharedPreferences sharedPref = activity.getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE);
		String authToken = sharedPref.getString("auth_token", "");
		
		// The ids are appended as they are: teamId 4 and memberId 17 give URL_MEMBER_ACTION_ITEMS
		// followed by 4/17.
		String url = AppConstants.URL_MEMBER_ACTION_ITEMS + teamId + "/" + memberId;
		httpResult = HttpUtils.doHttpGet(url, authToken);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (httpResult != null) {
			if (httpResult.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (httpResult.getResultJsonObject() == null) {
					handler.sendEmptyMessage(203);
				} else {
					List<MemberActionItem> memberActionItems = JsonParser.parseMemberActionItems(httpResult.getResultJsonObject());
					// The Activity must implement MemberActionItemsAware, or the cast throws
					// ClassCastException. A null parse result sends 731, the same message as a 400
					// response.
					if (memberActionItems != null) {
						((MemberActionItemsAware) activity).setMemberActionItems(memberActionItems);
						handler.sendEmptyMessage(730);
					} else {
						handler.sendEmptyMessage(731);
					}
				}
			} else if (httpResult.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
				handler.sendEmptyMessage(731);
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

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

}
