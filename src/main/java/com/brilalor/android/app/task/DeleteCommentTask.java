package com.brilalor.android.app.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.DeleteCommentIdAware;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes an action item comment. The id goes as "cids", a JSON-style list text such as "[12]".
 * On success the activity, which must implement DeleteCommentIdAware, receives the comment id
 * before 580 is sent.
 */
public class DeleteCommentTask extends AsyncTask<Void, Void, Void> {
    private HttpResult httpResult;
    private Activity activity;
    private Handler handler;
    private int commentId;

    public DeleteCommentTask(final Activity activity, final Handler handler, final int commentId) {
        this.activity = activity;
        this.handler = handler;
        this.commentId = commentId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        String authToken = BrilaLorApplication.getAppSharedPreferences().getString("auth_token", "");
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("cids", "[" + commentId + "]");
        httpResult = HttpUtils.doHttpDelete(AppConstants.URL_DELETE_COMMENT_ACTION_ITEM, fields, authToken);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // A DELETE result carries only the status; the body is never read.
        if (httpResult != null) {
            if (httpResult.getResponseCode() == 200) {
                ((DeleteCommentIdAware) activity).setDeletedCommentId(commentId);
                handler.sendEmptyMessage(580);
            } else if (httpResult.getResponseCode() == 400) {
                handler.sendEmptyMessage(581);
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
