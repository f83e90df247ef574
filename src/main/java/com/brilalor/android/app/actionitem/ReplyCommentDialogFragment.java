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
 * Dialog which shows the reply comment box.
 */

public class ReplyCommentDialogFragment extends Dialog implements View.OnClickListener {

    private WBEditText mReplyComment;
    private ReplyCommentDialogFragment.OnReplyCommentListener mListener;


    public interface OnReplyCommentListener {
        void onUserClickedReply(String string, boolean isReply);
    }

    /**
     * Not cancelable, so it only closes through the two buttons, and each of them notifies the
     * listener.
     */
    public ReplyCommentDialogFragment(@NonNull Context context) {
        super(context);
        setCancelable(false);
    }

    public void setListener(ReplyCommentDialogFragment.OnReplyCommentListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reply_comment_dialog);
        // The width is 7/8 of the screen in integer math, e.g. 7 * 1080 / 8 = 945 px.
        this.getWindow().setLayout(7 * BrilaLorApplication.screenWidth / 8, WindowManager.LayoutParams.WRAP_CONTENT );
        mReplyComment = (WBEditText) findViewById(R.id.replyComment);

        WBButton cancelButton = (WBButton) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);

        WBButton replyButton = (WBButton) findViewById(R.id.replyButton);
        replyButton.setOnClickListener(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.replyButton:

                AppUtil.hideKeyboard(mReplyComment);

                // Newlines become <br /> before encoding, so line breaks survive as HTML.
                String commentString = mReplyComment.getText().toString().replaceAll("\\n", "<br />");

                if (TextUtils.isEmpty(commentString)) {
                    Snackbar.make(mReplyComment, "Cannot post empty reply.", Snackbar.LENGTH_SHORT).show();
                    return;
                }

                try {
                    commentString = URLEncoder.encode(commentString, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // setListener() must have been called before any click.
                mListener.onUserClickedReply(commentString, true);
                dismiss();
                break;

            case R.id.cancelButton:

                AppUtil.hideKeyboard(mReplyComment);
                // Cancel reports an empty string with isReply false.
                mListener.onUserClickedReply("", false);
                dismiss();
                break;
        }
    }
}
