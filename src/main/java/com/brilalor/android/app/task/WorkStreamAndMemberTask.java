package com.brilalor.android.app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.WorkStreamMemberDataAware;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.model.WorkStreamMemberData;
import com.brilalor.android.app.objectives.WorkStreamController;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController;

/**
 * Fetches the user's work streams and the members they can assign to, stores them in the local
 * database, and passes them to the context, which must implement WorkStreamMemberDataAware. Along
 * with them it asks for the user's view preference, which WorkStreamController keeps in the
 * application: whether My Work and the work streams open as a board or as a list.
 */
public class WorkStreamAndMemberTask extends AsyncTask<Void, Void, Void> {

	private Context context;
	private Handler handler;
	private HttpResult httpResult;
	private WorkStreamMemberData workStreamMemberData;

	public WorkStreamAndMemberTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		DataController controller = WBDataFactory.getController(WBDataFactory.EntryType.WORKSTREAM);
		controller.setCompositeKey(new CompositeKey(WorkStreamController.TYPE_WORKSTREAMS,
				WorkStreamController.FILTER_FETCH_WS_VIEW_PREFERENCE));
		controller.makeRequest(true);
	}

	@Override
	protected Void doInBackground(Void... params) {
		String authToken = BrilaLorApplication.getAppSharedPreferences().getString("auth_token", "");
		httpResult = HttpUtils.doHttpGet(AppConstants.URL_WORK_STREAMS_MEMBERS, authToken);
		if (httpResult != null && httpResult.getResponseCode() == 200 && httpResult.getResultJsonObject() != null) {
			workStreamMemberData = JsonParser.parseWorkStreamMemberData(httpResult.getResultJsonObject());
			// The stored copy is what the application loads on its next start.
			if (workStreamMemberData != null) {
				BrilaLorApplication.wbDB.createWorkStreamMemberData(workStreamMemberData);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (httpResult != null) {
			if (httpResult.getResponseCode() == 200) {
				if (httpResult.getResultJsonObject() == null) {
					handler.sendEmptyMessage(203);
				} else if (workStreamMemberData != null) {
					((WorkStreamMemberDataAware) context).setWorkStreamMemberData(workStreamMemberData);
					handler.sendEmptyMessage(520);
				} else {
					// The body lacks "ws" or "mems".
					handler.sendEmptyMessage(521);
				}
			} else if (httpResult.getResponseCode() == 400) {
				handler.sendEmptyMessage(521);
			} else if (httpResult.getResponseCode() == 401) {
				// The server ended the session: 205 logs out, as in the other tasks.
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
