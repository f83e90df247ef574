/*
 * Sends a form PUT that updates an action item's fields. On the main thread it parses the reply
 * into an ActionItemUpdateResponse, hands that to the activity and sends 532, or sends an error
 * code. The setters must be called before execute. Any int field left unset is sent as "0", and
 * any unset string field is put into the form as null. Column fields are added only when the item
 * moves between columns.
 */
package com.brilalor.android.app.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.ActionItemUpdateResponseAware;
import com.brilalor.android.app.model.ActionItemUpdateResponse;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class UpdateActionItemTask extends AsyncTask<Void, Void, Void> {
	
	/**
	 * Zero defaults. For columnId, zero also means no column move is requested.
	 */
	private int id = 0;
	private int assigneeId = 0;
	private int workStreamId = 0;
	private int rag = 0;
	private int priority = 0;
	private int state = 0;
	private int columnId = 0;
	private int oldColumnId = 0;
	private String description;
	private String dueDate;
	private String note;
	private Handler handler;
	private Activity activity;
	private HttpResult httpResult;

	public UpdateActionItemTask(Activity activity, Handler handler, int id) {
		this.activity = activity;
		this.handler = handler;
		this.id = id;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		String authToken = BrilaLorApplication.getAppSharedPreferences()
				.getString("auth_token", "");
		// Form keys are the server's field names, and the numbers go as decimal text, e.g.
		// priority 3 becomes "3".
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("assign", assigneeId + "");
		// String fields are put as set, with no null check.
		postData.put("description", description);
		postData.put("due_date", dueDate);
		postData.put("note", note);
		postData.put("priority", priority + "");
		postData.put("rag", rag + "");
		postData.put("state", state + "");
		postData.put("workstream", workStreamId + "");
		// Both column ids are sent only for a real move. With columnId 4 and oldColumnId 2, both
		// are added. With columnId 0, or 4 and 4, neither is added.
		if(columnId != 0 && columnId != oldColumnId) {
			postData.put("columnId", columnId + "");
			postData.put("oldColumnId", oldColumnId + "");
		}
		// The item id is appended directly to the URL, e.g. id 12 makes it end in "12".
		httpResult = HttpUtils.doHttpPut(AppConstants.URL_UPDATE_ACTION_ITEM + id,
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
					ActionItemUpdateResponse actionItemUpdateResponse = JsonParser
							.parseActionItemUpdateResponse(httpResult
									.getResultJsonObject());
					// The activity must implement ActionItemUpdateResponseAware. A 200 reply that
					// fails to parse gets 533, the same as a 400.
					if (actionItemUpdateResponse != null) {
						((ActionItemUpdateResponseAware) activity)
								.setActionItemUpdateResponse(actionItemUpdateResponse);
						handler.sendEmptyMessage(532);
					} else {
						handler.sendEmptyMessage(533);
					}
				}
			} else if (httpResult.getResponseCode() == 400) {
				handler.sendEmptyMessage(533);
			} else if (httpResult.getResponseCode() == 999) {
				// Codes 202 and 201 are shared with the other tasks for these statuses.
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

	public void setAssigneeId(int assigneeId) {
		this.assigneeId = assigneeId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setRag(int rag) {
		this.rag = rag;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setWorkStreamId(int workStreamId) {
		this.workStreamId = workStreamId;
	}

	/**
	 * Only takes effect together with setOldColumnId under the move rule in doInBackground.
	 */
	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public void setOldColumnId(int oldColumnId) {
		this.oldColumnId = oldColumnId;
	}

}
