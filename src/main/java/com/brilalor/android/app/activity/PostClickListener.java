/*
 * Handles the post button on the comments screen. It hides the keyboard, then either starts
 * AddCommentTask for the current action item or shows a dialog saying the comment is empty.
 */
package com.brilalor.android.app.activity;

import android.view.View;

import com.brilalor.android.app.task.AddCommentTask;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

class PostClickListener implements View.OnClickListener {
    private final CommentsActivity activity;

    PostClickListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WBUtils.hideSoftKeyboard(activity);
        // The box is not cleared here. CommentsHandler reads it again on code 570 to build the
        // local comment, so its text must stay unchanged until then.
        if (!WBUtils.isEmpty(activity.commentEditText)) {

            String commentString = activity.commentEditText.getText().toString();

            // The action item id is sent as text, for example 42 becomes "42".
            new AddCommentTask(activity, activity.handler, "" + activity.actionItem.getId(), commentString).execute();
        } else {
            WBDialog dialog = new WBDialog(activity).setTitle(R.string.app_name).setMessage(R.string.text_message_comment_empty).setOnOkClickListener(new EmptyCommentDialogListener(this));
            dialog.show();
        }
    }
}
