/*
 * Posts a comment for an item id to the server while a modal wait dialog is shown. It then gives
 * the new comment's id to the activity and sends a result code to the handler. onPreExecute opens
 * the dialog on the UI thread, doInBackground sends the form and stores the response, and
 * onPostExecute sends exactly one handler message before it dismisses the dialog.
 */
package com.brilalor.android.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.AddCommentIdAware;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;
import com.zenry.android.app.R;

import java.util.HashMap;
import java.util.Map;

public class AddCommentTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "AddCommentTask";
    private HttpResult httpResult;
    private ProgressDialog progressDialog;
    private Activity activity;
    private Handler handler;
    private String id;
    private String comment;

    public AddCommentTask(final Activity activity, final Handler handler, final String id, final String comment) {
        this.activity = activity;
        this.handler = handler;
        this.id = id;
        this.comment = comment;
    }

    @Override
    protected void onPreExecute() {
        // Needs a live activity as context; the dialog reference is kept so onPostExecute can
        // dismiss it.
        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.text_wait));
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        String authToken = BrilaLorApplication.getAppSharedPreferences().getString("auth_token", "");
        Map<String, String> postFields = new HashMap<String, String>();
        // The id goes out under the "aid" field and the comment text under "comment".
        postFields.put("aid", id);
        postFields.put("comment", comment);
        httpResult = HttpUtils.doHttpPost(AppConstants.URL_ADD_COMMENT_ACTION_ITEM, postFields, authToken);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (httpResult != null) {
            if (httpResult.getResponseCode() == 200) {
                if (httpResult.getResultJsonObject() == null) {
                    // A 200 response with no JSON body is reported as 203, not as success.
                    handler.sendEmptyMessage(203);
                } else {
                    //Success
                    int commentId = JsonParser.parseAddCommentId(httpResult.getResultJsonObject());
                    ((AddCommentIdAware) activity).setAddCommentId(commentId);
                    // The parsed id goes to the activity without any check of its value, and the
                    // activity must implement AddCommentIdAware for that cast to succeed.
                    handler.sendEmptyMessage(570);
                }
            } else if (httpResult.getResponseCode() == 400) {
                handler.sendEmptyMessage(571);
            } else if (httpResult.getResponseCode() == 999) {
                handler.sendEmptyMessage(202);
            } else {
                handler.sendEmptyMessage(201);
            }
        } else {
            handler.sendEmptyMessage(201);
        }
        // Reached on every branch, so the dialog closes whatever the outcome, after the handler
        // message has been queued.
        progressDialog.dismiss();
        super.onPostExecute(aVoid);
    }
}
