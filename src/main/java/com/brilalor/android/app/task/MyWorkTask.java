/*
 * Downloads the current user's work items, caches them with their board filter settings, and
 * delivers them to a Fragment or Context. doInBackground does the parsing and the database write
 * off the UI thread and keeps the parsed list in myActionItems. onPostExecute only dispatches on
 * the response code. The receiver is the fragment when it is non-null, otherwise the context, and
 * either must implement MyActionItemsAware.
 */
package com.brilalor.android.app.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.MyActionItemsAware;
import com.brilalor.android.app.model.MyActionItem;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONObject;

public class MyWorkTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	private Fragment fragment;
	private Handler handler;
	private HttpResult httpResult;
	private List<MyActionItem> myActionItems;

	public MyWorkTask(Fragment fragment, Context context, Handler handler) {
		this.fragment = fragment;
		this.context = context;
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

		httpResult = HttpUtils.doHttpGet(AppConstants.URL_MY_WORK, authToken);
		
		if (httpResult != null) {
			JSONObject jsonObject = httpResult.getResultJsonObject();
			if (jsonObject != null){
				// The subaction and done_items values are copied into app preferences only when
				// the body has a boardFilters object; otherwise the stored values stay as they
				// were.
				JSONObject filtersJsonObject = jsonObject.optJSONObject("boardFilters");
				if (filtersJsonObject != null){
					String subActions = filtersJsonObject.optString("subaction");
					String doneItemsStr = filtersJsonObject.optString("done_items");
					int doneItems = 0;
					// optString yields an empty string for a missing key, and a JSON null can come
					// back as the text "null", so both cases leave doneItems at 0. For example,
					// done_items "3" stores 3.
					if (!TextUtils.isEmpty(doneItemsStr) && !doneItemsStr.equals("null")){
						doneItems = Integer.parseInt(doneItemsStr);
					}

					SharedPreferences.Editor edit = appSharedPreferences.edit();
					edit.putString("sub_actions", subActions);
					edit.putInt("done_items", doneItems);
					// commit writes synchronously, which is acceptable because this code runs on
					// the background thread.
					edit.commit();
				}
			}
			// Parsing runs even when jsonObject is null, so parseNewMyWorkActionItems receives
			// that null; the database is written only for a non-null list.
			myActionItems = JsonParser.parseNewMyWorkActionItems(jsonObject);
			if (myActionItems != null) {
				BrilaLorApplication.wbDB.createMyWorkActionItems(myActionItems);
			}
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (httpResult != null) {
			if (httpResult.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (httpResult.getResultJsonObject() == null) {
					handler.sendEmptyMessage(203);
				} else {
					if (myActionItems != null) {
						if (fragment != null) {
							((MyActionItemsAware) fragment).setMyActionItems(myActionItems);
						} else {
							((MyActionItemsAware) context).setMyActionItems(myActionItems);
						}
						handler.sendEmptyMessage(660);
					} else {
						handler.sendEmptyMessage(661);
					}
				}
			} else if (httpResult.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT) {
				// A 204 response clears the cached work data and resets the fetched flag, so a
				// later check of that flag reads false.
				BrilaLorApplication.wbDB.deleteMyWorkData();
				BrilaLorApplication.getApp().setMyWorkActionItemsFetched(false);
				handler.sendEmptyMessage(662);
			} else if (httpResult.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
				handler.sendEmptyMessage(661);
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
		super.onPostExecute(result);
	}
}
