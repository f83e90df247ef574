/*
 * Loads the action items of a work stream for a filter and delivers them either to a fragment or
 * to the activity, then signals the outcome through the handler. doInBackground builds the request
 * URL from the filter and the stateDone flag. onPostExecute then parses the stored response on the
 * UI thread and picks a message code. When a fragment was given, it receives the work stream and
 * the items; otherwise stateDone decides whether the activity gets the done list, or the work
 * stream and the open items.
 */
package com.brilalor.android.app.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.ActionItemWSListInfoDataAware;
import com.brilalor.android.app.model.ActionItemWSListInfoData;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;

public class ActionItemsForWorkStreamTask extends AsyncTask<Void, Void, Void> {
	private static final String TAG = "ActionItemsForWorkStreamTask";
	private Activity activity;
	private Handler handler;
	private HttpResult httpResult;
	private String filter;
	/**
	 * Read in doInBackground, so setStateDone must be called before execute to take effect.
	 */
	private boolean stateDone = false;
	/**
	 * Null when the three-argument constructor is used, which sends the results to the activity.
	 */
	private Fragment fragment;

	public ActionItemsForWorkStreamTask(final Activity activity, final Handler handler, String filter) {
		this.activity = activity;
		this.handler = handler;
		this.filter = filter;
	}

	public ActionItemsForWorkStreamTask(final Activity activity, final Fragment fragment, final Handler handler, String filter) {
		this.activity = activity;
		this.fragment = fragment;
		this.handler = handler;
		this.filter = filter;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		String authToken = BrilaLorApplication.getAppSharedPreferences().getString("auth_token", "");
		// The filter must not be null, because equalsIgnoreCase is called on it. The delegated
		// filter, in any letter case, is sent without a state query.
		if (filter.equalsIgnoreCase("delegated")) {
			httpResult = HttpUtils.doHttpGet(AppConstants.URL_GET_AI_FOR_WORK_STREAM + "/" + filter, authToken);
		} else {
			// State 0 requests the done items, otherwise states 1, 2 and 4
			String state = stateDone ? "0" : "1,2,4";
			// For example, filter "abc" with stateDone false requests URL_GET_AI_FOR_WORK_STREAM +
			// "/abc?state=1,2,4", and with stateDone true it requests "/abc?state=0".
			httpResult = HttpUtils.doHttpGet(AppConstants.URL_GET_AI_FOR_WORK_STREAM + "/" + filter + "?state=" + state, authToken);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (httpResult != null) {
			if (httpResult.getResponseCode() == 200) {
				if (httpResult.getResultJsonObject() == null) {
					handler.sendEmptyMessage(203);
				} else {
					// Success
					ActionItemWSListInfoData actionItemWSListInfoData = JsonParser.parseActionItemWSListInfoData(httpResult.getResultJsonObject());
					if (actionItemWSListInfoData != null) {
						// The fragment takes precedence: it gets the work stream and the items
						// with code 560 even when stateDone is set.
						if (fragment != null) {
							((ActionItemWSListInfoDataAware) fragment).setWorkStream(actionItemWSListInfoData.getWorkStream());
							((ActionItemWSListInfoDataAware) fragment).setActionItemWSListInfos(actionItemWSListInfoData.getActionItemWSListInfos());
							handler.sendEmptyMessage(560);
						} else if (stateDone) {
							((ActionItemWSListInfoDataAware) activity).setDoneActionItemWSListInfos(actionItemWSListInfoData.getActionItemWSListInfos());
							// Only the done list is set here; the activity's work stream is left
							// as it was.
							handler.sendEmptyMessage(562);
						} else {
							((ActionItemWSListInfoDataAware) activity).setWorkStream(actionItemWSListInfoData.getWorkStream());
							((ActionItemWSListInfoDataAware) activity).setActionItemWSListInfos(actionItemWSListInfoData.getActionItemWSListInfos());
							handler.sendEmptyMessage(560);
						}
					} else {
						handler.sendEmptyMessage(561);
					}
				}
			} else if (httpResult.getResponseCode() == 400) {
				handler.sendEmptyMessage(561);
			} else if (httpResult.getResponseCode() == 401) {
				// A 401 response gets its own code, 205, and does not fall through to 201.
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

	public void setStateDone(boolean stateDone) {
		this.stateDone = stateDone;
	}
}
