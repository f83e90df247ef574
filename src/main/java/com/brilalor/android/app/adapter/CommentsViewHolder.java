/*
 * Caches the child views of one comment row, so CommentsAdapter looks up each one at most once per
 * inflated row. The holder is attached to the row with setTag and read back when the row is
 * recycled. Each getter calls findViewById on first use and returns the stored reference after
 * that. If an id is missing from the layout, the lookup returns null and the next call searches
 * again.
 */
package com.brilalor.android.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

class CommentsViewHolder {

	/**
	 * Root of the inflated row; every lookup searches below it.
	 */
	private final View view;

	private NetworkImageView commenterProfileImageView = null;
	
	private TextView commenterNameTextView = null;

	/**
	 * Typed as WBTextView because the adapter calls setTextFromHtml on it.
	 */
	private WBTextView commentTextView = null;
	
	private TextView commentSinceTextView = null;
	
	private ImageView commentDeleteImageView = null;
	
	private TextView commentDeleteTextView = null;
	
	private ViewGroup commentDeleteLayout = null;
	
	private ViewGroup commentEditLayout = null;
	
	public CommentsViewHolder(View view) {
		this.view = view;
	}
	
	public NetworkImageView getCommenterProfileImageView() {
		if (commenterProfileImageView == null) {
			commenterProfileImageView = (NetworkImageView) view.findViewById(R.id.image_view_commenter_profile);		
		}
		return commenterProfileImageView;
	}
	
	public TextView getCommenterNameTextView() {
		if (commenterNameTextView == null) {
			commenterNameTextView = (TextView) view.findViewById(R.id.text_view_commenter_name);
		}
		return commenterNameTextView;
	}
	
	public WBTextView getCommentTextView() {
		if (commentTextView == null) {
			commentTextView = (WBTextView) view.findViewById(R.id.text_view_comment);
		}
		return commentTextView;
	}
	
	public TextView getCommentSinceTextView() {
		if (commentSinceTextView == null) {
			commentSinceTextView = (TextView) view.findViewById(R.id.text_view_comment_since);
		}
		return commentSinceTextView;
	}
	
	public ImageView getCommentDeleteImageView() {
		if (commentDeleteImageView == null) {
			commentDeleteImageView = (ImageView) view.findViewById(R.id.image_view_comment_delete);
		}
		return commentDeleteImageView;
	}
	
	public TextView getCommentDeleteTextView() {
		if (commentDeleteTextView == null) {
			commentDeleteTextView = (TextView) view.findViewById(R.id.text_view_comment_delete);
		}
		return commentDeleteTextView;
	}
	
	/**
	 * Typed as ViewGroup because the adapter sets the delete click listener on this container, not
	 * on the icon or the text inside it.
	 */
	public ViewGroup getCommentDeleteLayout() {
		if (commentDeleteLayout == null) {
			commentDeleteLayout = (ViewGroup) view.findViewById(R.id.layout_comment_delete);
		}
		return commentDeleteLayout;
	}
	
	public ViewGroup getCommentEditLayout() {
		if (commentEditLayout == null) {
			commentEditLayout = (ViewGroup) view.findViewById(R.id.layout_comment_edit);
		}
		return commentEditLayout;
	}
}
