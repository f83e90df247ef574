/*
 * Shows a non-cancelable dialog holding one editable comment and reports the result through
 * OnEditCommentListener. The caller sets the listener, the starting text and the comment id before
 * the dialog is first shown, because onCreate copies mCommentString into the edit field. Cancel
 * reports an empty string with isEdit false. Edit trims the text, refuses a blank result with a
 * Snackbar, URL-encodes it as UTF-8 and reports it with isEdit true.
 */
package com.brilalor.android.app.objectives;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.widgets.WBButton;
import com.brilalor.android.app.widgets.WBEditText;
import com.zenry.android.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EditCommentDialogFragment extends Dialog implements View.OnClickListener {

    /**
     * onClick calls this directly, so it has to be set before either button is tapped.
     */
    private OnEditCommentListener mListener;

    private WBEditText mEditComment;

    /**
     * Read only in onCreate; calling setCommentString after the dialog has been created does not
     * change the field.
     */
    private String mCommentString;

    /**
     * Passed back unchanged in both callbacks so the listener can tell which comment the result
     * belongs to.
     */
    private int commentId;

    public EditCommentDialogFragment(@NonNull Context context) {
        super(context);
        // Back presses and outside taps do not close it, so the user closes it only through the
        // cancel and edit buttons.
        setCancelable(false);
    }

    public void setListener(OnEditCommentListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_comment_dialog);
        // Width is seven eighths of the stored screen width, e.g. 1080 gives 7 * 1080 / 8 = 945
        // pixels; height follows the content.
        getWindow().setLayout(7 * BrilaLorApplication.screenWidth / 8, ViewGroup.LayoutParams.WRAP_CONTENT);

        mEditComment = (WBEditText) findViewById(R.id.editComment);
        mEditComment.setTextFromHtml(mCommentString);

        WBButton cancelButton = (WBButton) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);

        WBButton editButton = (WBButton) findViewById(R.id.editButton);
        editButton.setOnClickListener(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelButton: {
                AppUtil.hideKeyboard(mEditComment);
                mListener.onUserClickedEdit("", false, commentId);
                dismiss();
                break;
            }
            case R.id.editButton: {
                AppUtil.hideKeyboard(mEditComment);
                String comment = mEditComment.getText().toString().trim();
                // Empty or whitespace-only text keeps the dialog open and shows a message instead
                // of reporting.
                if (TextUtils.isEmpty(comment)) {
                    Snackbar.make(mEditComment, "Cannot update empty comment.", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Percent-encodes the trimmed text, e.g. "a b&c" becomes "a+b%26c", so the
                    // listener gets a form-encoded string.
                    String encodedComment = URLEncoder.encode(comment, "UTF-8");
                    mListener.onUserClickedEdit(encodedComment, true, commentId);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                dismiss();
                break;
            }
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

    public interface OnEditCommentListener {
        void onUserClickedEdit(String metricComment, boolean isEdit, int commentId);
    }
}
