/*
 * Creates an action item through a form POST built from fields that the caller sets before
 * execute, and returns the id the server assigns to the activity. Each setter only stores a value.
 * doInBackground reads all the fields on the background thread, turns the numeric ones into text
 * and sends them, and onPostExecute interprets the stored response on the UI thread. Numeric
 * fields that were never set go out as "0", and the two meeting fields start as empty strings and
 * are always sent.
 */
package com.brilalor.android.app.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.ActionItemIdAware;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class CreateActionItemTask extends AsyncTask<Void, Void, Void> {
    private Activity activity;
    private Handler handler;
    private String description;
    /**
     * Sent as the assign field.
     */
    private int assigneeId;
    private String dueDate;
    private String note;
    private int state;
    private int rag;
    private int priority;
    private int workStreamId;
    /**
     * Zero leaves the columnId field out of the request.
     */
    private int columnId;
    private String topicOrTakeawayId = "";
    private String meetingId = "";
    private HttpResult httpResult;

    public CreateActionItemTask(final Activity activity, final Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String authToken = BrilaLorApplication.getAppSharedPreferences().getString("auth_token", "");

        Map<String, String> params = new HashMap<>();
        // Numbers are joined with "" to make text, so priority 2 is sent as "2".
        params.put("assign", assigneeId + "");
        params.put("description", description);
        params.put("due_date", dueDate);
        params.put("note", note);
        params.put("priority", priority + "");
        params.put("rag", rag + "");
        params.put("state", state + "");
        params.put("workstream", workStreamId + "");
        // topicOrTakeawayId goes out under meeting_type and meetingId under meeting_id; both are
        // sent even when their setters were never called.
        params.put("meeting_type", topicOrTakeawayId);
        params.put("meeting_id", meetingId);
        // For example, columnId 3 adds columnId="3", while 0 omits the field; every other field is
        // always included.
        if (columnId != 0) {
            params.put("columnId", columnId + "");
        }
        httpResult = HttpUtils.doHttpPost(AppConstants.URL_CREATE_ACTION_ITEM, params, authToken);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (httpResult != null) {
            if (httpResult.getResponseCode() == 200) {
                if (httpResult.getResultJsonObject() == null) {
                    handler.sendEmptyMessage(203);
                } else {
                    // Success
                    int actionItemId = JsonParser.parseCreateAPI(httpResult.getResultJsonObject());
                    // A result of 0 from the parser is taken as no id and is reported as 531, the
                    // same code as a 400 response.
                    if (actionItemId != 0) {
                        ((ActionItemIdAware) activity).setActionItemId(actionItemId);
                        // Sent after the activity, which must implement ActionItemIdAware, has
                        // stored the new id.
                        handler.sendEmptyMessage(530);
                    } else {
                        handler.sendEmptyMessage(531);
                    }
                }
            } else if (httpResult.getResponseCode() == 400) {
                handler.sendEmptyMessage(531);
            } else if (httpResult.getResponseCode() == 999) {
                handler.sendEmptyMessage(202);
            } else {
                handler.sendEmptyMessage(201);
            }
        } else {
            handler.sendEmptyMessage(201);
        }
        super.onPostExecute(aVoid);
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

    public void setTopicOrTakeawayId(String topicOrTakeawayId) {
        this.topicOrTakeawayId = topicOrTakeawayId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }
}
