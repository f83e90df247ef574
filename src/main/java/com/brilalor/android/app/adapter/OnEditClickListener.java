/*
 * Passes a click on a row's edit action to the adapter's EditCommentListener, with the comment
 * bound to that row.
 */
package com.brilalor.android.app.adapter;

import android.view.View;

import com.brilalor.android.app.model.Comment;

class OnEditClickListener implements View.OnClickListener {

	final CommentsAdapter adapter;
	
	private Comment comment;
	
	OnEditClickListener(CommentsAdapter adapter, Comment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}
	
	@Override
	public void onClick(View v) {
		adapter.mEditCommentListener.editComment(comment);
	}

}
