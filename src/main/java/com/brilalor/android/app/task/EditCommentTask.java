/*
 * Sends an edited comment to the server as a form POST, then turns the response status into one
 * message on the caller's handler. doInBackground runs off the main thread and keeps the
 * HttpResult in a field. onPostExecute, which AsyncTask runs afterwards on the main thread, reads
 * that field, so the result passes from one step to the next only through it.
 */
package com.brilalor.android.app.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.EditCommentIdAware;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Replaces the text of an action item comment. On success the activity, which must implement
 * EditCommentIdAware, receives the comment id before 786 is sent.
 */
public class EditCommentTask extends AsyncTask<Void, Void, Void> {
    private HttpResult httpResult;
    private Activity activity;
    private Handler handler;
    private int commentId;
    private String comment;

    public EditCommentTask(final Activity activity, final Handler handler, final int commentId, final String comment) {
        this.activity = activity;
        this.handler = handler;
        this.commentId = commentId;
        this.comment = comment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        String authToken = BrilaLorApplication.getAppSharedPreferences().getString("auth_token", "");
        Map<String, String> postFields = new HashMap<String, String>();
        // The id is sent as text, so for commentId 12 the form field is "cid"="12".
        postFields.put("cid", commentId + "");
        postFields.put("comment", comment);
        // The request is sent with the auth token read from the app preferences, as in the other
        // signed-in tasks.
        httpResult = HttpUtils.doHttpPost(AppConstants.URL_EDIT_COMMENT_ACTION_ITEM, postFields, authToken);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // A null result gets 201, the same as an unrecognised status. A 999 gets 202, which keeps
        // it apart from other failures.
        if (httpResult != null) {
            // The cast throws ClassCastException if the activity does not implement
            // EditCommentIdAware.
            if (httpResult.getResponseCode() == 200) {
                ((EditCommentIdAware) activity).setEditCommentId(commentId);
                handler.sendEmptyMessage(786);
            } else if (httpResult.getResponseCode() == 400) {
                handler.sendEmptyMessage(787);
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
        super.onPostExecute(aVoid);
    }
}
