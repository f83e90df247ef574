/*
 * Applies the results of comment tasks to CommentsActivity, keyed by message code. Codes 570
 * (add), 580 (delete) and 786 (edit) report success: each changes the shared commentList, re-sorts
 * it with CommentsComparator and passes it to the adapter. Codes 571, 581 and 787 show an error
 * dialog whose OK only dismisses it. All other codes go to BrilaLorHandler.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Message;

import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.comparator.CommentsComparator;
import com.brilalor.android.app.model.Comment;
import com.brilalor.android.app.model.Profile;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

class CommentsHandler extends BrilaLorHandler {
    private final CommentsActivity activity;

    CommentsHandler(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getCurrentActivity() {
        return activity;
    }

    /**
     * The comments screen shows no progress dialog, so none is reported to the base handler.
     */
    @Override
    public ProgressDialog getProgressDialog() {
        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 570: {
                // On add success, the comment is built locally from the text still in the input
                // box and from addCommentId. The text must therefore be read before the box is
                // cleared, and PostClickListener must not clear it earlier.
                activity.commentAddedOrDeleted = true;
                // Clear the comment post edit text
                String commentString = activity.commentEditText.getText().toString();
                activity.commentEditText.setText("");
                Comment comment = new Comment();
                comment.setId(activity.addCommentId);
                comment.setComment(commentString);
                Profile user = activity.application.getProfile();
                comment.setOwner(user);
                comment.setCommenter(user.getName());
                comment.setCanEdit(1);
                // Stored in whole seconds: 5500 ms becomes 5, because integer division drops the
                // remainder.
                comment.setDate(System.currentTimeMillis() / 1000);
                comment.setCanDelete(1);
                comment.setOwnerId(user.getId());
                Date today = Calendar.getInstance().getTime();
                String dateString = WBUtils.getWBFriendlyTime(today);
                comment.setDateString(dateString);
                activity.commentList.add(comment);
                Collections.sort(activity.commentList, new CommentsComparator());
                activity.commentsAdapter.updateComments(activity.commentList);
                break;
            }
            case 571: {
                // Action item not found: OK only dismisses the dialog, and the screen stays open.
                WBDialog dialog = new WBDialog(activity).setTitle(R.string.app_name).setMessage(R.string.text_message_action_item_not_found).setOnOkClickListener(new ActionItemNotFoundDialogListener(this));
                dialog.show();
                break;
            }
            case 580: {
                activity.commentAddedOrDeleted = true;
                // Removes at most the first comment whose id equals deleteCommentId. The break
                // right after remove stops the for-each iterator from advancing over the changed
                // list, which would throw ConcurrentModificationException. If no id matches, the
                // list is left unchanged but is still re-sorted.
                for (Comment comment : activity.commentList) {
                    if (comment.getId() == activity.deleteCommentId) {
                        activity.commentList.remove(comment);
                        break;
                    }
                }
                Collections.sort(activity.commentList, new CommentsComparator());
                activity.commentsAdapter.updateComments(activity.commentList);
                break;
            }
            case 581: {
                WBDialog dialog = new WBDialog(activity).setTitle(R.string.app_name).setMessage(R.string.text_message_comment_delete_failed).setOnOkClickListener(new DeleteFailedDialogListener(this));
                dialog.show();
                break;
            }
            case 786: {
                // On edit success, only the text of the first comment whose id matches
                // mEditCommentId changes. commentAddedOrDeleted is left as it was.
                for (Comment comment : activity.commentList) {
                    if (comment.getId() == activity.mEditCommentId) {
                        comment.setComment(activity.mEditCommentString);
                        break;
                    }
                }
                Collections.sort(activity.commentList, new CommentsComparator());
                activity.commentsAdapter.updateComments(activity.commentList);
                break;
            }
            case 787: {
                WBDialog dialog = new WBDialog(activity).setTitle(R.string.app_name).setMessage(R.string.text_message_comment_edit_failed).setOnOkClickListener(new EditFailedDialogListener(this));
                dialog.show();
                break;
            }
            default:
                // Unlisted codes fall through to BrilaLorHandler.
                super.handleMessage(msg);
                break;
        }
    }
}
