/*
 * Handles the delete action of a comment row. A click opens a confirmation dialog. Confirming
 * starts a DeleteCommentTask for the comment's id with the adapter's activity and handler, and
 * cancel only closes the dialog.
 */
package com.brilalor.android.app.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.brilalor.android.app.model.Comment;
import com.brilalor.android.app.task.DeleteCommentTask;
import com.zenry.android.app.R;

class OnDeleteClickListener implements View.OnClickListener {
	
	/**
	 * The comment bound when the row was last drawn. CommentsAdapter sets a new listener or null
	 * on each bind, so a recycled row never keeps an old one.
	 */
	Comment comment;
	
	final CommentsAdapter adapter;
	
	OnDeleteClickListener(CommentsAdapter adapter, Comment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}
	
	@Override
	public void onClick(View v) {
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new DeleteCommentTask(adapter.activity, adapter.handler, comment.getId()).execute();
				dialog.dismiss();
			}
		};
		DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		AppUtil.getAlertDialog(adapter.activity, adapter.activity.getString(R.string.app_name),
				adapter.activity.getString(R.string.confirm_comment_del),
				adapter.activity.getString(R.string.text_button_dialog_ok), ok,
				adapter.activity.getString(R.string.cancel), cancel,
				null).show();
	}

}
