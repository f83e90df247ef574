/*
 * Sends a JSON PUT that sets the state of one action item while a progress dialog blocks the
 * screen. setState must be called before execute, because doInBackground reads state on the worker
 * thread. If it is never called, state stays 0. On a 200 with a body, a StatusUpdateResponse goes
 * to the fragment if there is one, otherwise to the activity, and 534 is sent. It is built from
 * the local id and state, not from the reply.
 */
package com.brilalor.android.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.StatusUpdateResponseAware;
import com.brilalor.android.app.model.StatusUpdateResponse;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.zenry.android.app.R;

import java.util.HashMap;
import java.util.Map;

public class UpdateActionItemStatusTask extends AsyncTask<Void, Void, Void> {

	private Activity activity;
	private Fragment fragment;
	private Handler handler;
	private HttpResult httpResult;
	private ProgressDialog progressDialog;
	private int id;
	private int state;

	public UpdateActionItemStatusTask(Activity activity, Fragment fragment,
			Handler handler, int id) {
		this.activity = activity;
		this.fragment = fragment;
		this.handler = handler;
		this.id = id;
	}

	@Override
	protected void onPreExecute() {
		// The activity must be non-null here, since both the dialog and the string lookup use it.
		progressDialog = ProgressDialog.show(activity, "",
				activity.getString(R.string.text_wait));
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		String authToken = BrilaLorApplication.getAppSharedPreferences()
				.getString("auth_token", "");
		Map<String, String> postData = new HashMap<String, String>();
		// The int is sent as decimal text, e.g. state 2 becomes "2".
		postData.put("state", state + "");
		// The id is appended straight to the URL, e.g. id 15 makes the URL end in "15".
		httpResult = HttpUtils.doHttpPutJson(AppConstants.URL_UPDATE_ACTION_ITEM_STATE + id,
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
					// Built from the values this task sent, so the reply is only checked for being
					// non-null.
					StatusUpdateResponse statusUpdateResponse = new StatusUpdateResponse(id, state);
					if(fragment != null)
					    ((StatusUpdateResponseAware) fragment).setStatusUpdateResponse(statusUpdateResponse);
					else{ 
						if(activity != null)
							((StatusUpdateResponseAware) activity).setStatusUpdateResponse(statusUpdateResponse);
					}
					handler.sendEmptyMessage(534);
				}
			} else if (httpResult.getResponseCode() == 400) {
				handler.sendEmptyMessage(535);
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

		// Reached after every branch above, so the dialog closes whatever the outcome.
		progressDialog.dismiss();
		super.onPostExecute(result);
	}

	public void setState(int state) {
		this.state = state;
	}

}
