/*
 * Runs a modal dialog where the user edits one comment. Before showing it, the caller sets the
 * text, the comment id and a listener, because onCreate reads the text. The edit button turns
 * newlines into br tags, rejects empty text, URL-encodes the result and reports it with isEdit
 * true. Cancel reports an empty string with isEdit false. Both buttons then dismiss the dialog.
 */
package com.brilalor.android.app.actionitem;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.widgets.WBButton;
import com.brilalor.android.app.widgets.WBEditText;
import com.zenry.android.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Dialog which shows the edit comment box.
 */

public class AICommentEditDialogFragment extends Dialog implements View.OnClickListener {

    /**
     * Must be set before the dialog is first shown, since onCreate copies it into the editor only
     * once.
     */
    private String mCommentString;
    private WBEditText mEditComment;
    private AICommentEditDialogFragment.OnEditCommentListener mListener;
    /**
     * Returned unchanged with both button callbacks so the listener knows which comment was
     * edited.
     */
    private int commentId;


    /**
     * isEdit separates a real edit from a cancel, and on cancel the string is always "".
     */
    public interface OnEditCommentListener {
        void onUserClickedEdit(String string, boolean isEdit, int commentId);
    }

    public AICommentEditDialogFragment(@NonNull Context context) {
        super(context);
        // Back and outside touches cannot close the dialog, so the listener always hears through
        // one of the two buttons.
        setCancelable(false);
    }

    /**
     * Must be set before any button is tapped, since onClick calls the listener without a null
     * check.
     */
    public void setListener(AICommentEditDialogFragment.OnEditCommentListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_comment_dialog);
        // Integer math on the width: a screen width of 1080 gives 7 * 1080 / 8 = 945 pixels.
        this.getWindow().setLayout(7 * BrilaLorApplication.screenWidth / 8, WindowManager.LayoutParams.WRAP_CONTENT );
        mEditComment = (WBEditText) findViewById(R.id.editComment);
        mEditComment.setTextFromHtml(mCommentString);

        WBButton cancelButton = (WBButton) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);

        WBButton editButton = (WBButton) findViewById(R.id.editButton);
        editButton.setOnClickListener(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editButton:

                AppUtil.hideKeyboard(mEditComment);

                // "a\nb" becomes "a<br />b", which keeps line breaks when the comment is later
                // shown as HTML.
                String commentString = mEditComment.getText().toString().replaceAll("\\n", "<br />");

                // Only zero-length text is rejected, so a comment of spaces alone still goes
                // through.
                if (TextUtils.isEmpty(commentString)) {
                    Snackbar.make(mEditComment, "Cannot update empty comment.", Snackbar.LENGTH_SHORT).show();
                    return;
                }

                try {
                    // "a<br />b" encodes to "a%3Cbr+%2F%3Eb". If encoding fails, the unencoded
                    // text is passed on.
                    commentString = URLEncoder.encode(commentString, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                mListener.onUserClickedEdit(commentString, true, commentId);
                dismiss();
                break;

            case R.id.cancelButton:

                AppUtil.hideKeyboard(mEditComment);
                mListener.onUserClickedEdit("", false, commentId);
                dismiss();
                break;
        }
    }

    public void setCommentString(String commentString) {

        mCommentString = commentString;
    }

    public void setCommentId(int commentId) {

        this.commentId = commentId;
    }

    public int getCommentId() {

        return commentId;
    }
}
