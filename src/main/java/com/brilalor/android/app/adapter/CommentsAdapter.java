/*
 * Binds a list of Comment objects to list rows, each showing the owner's picture with a letter
 * placeholder, the name, the HTML body and the date, plus delete and edit actions when the comment
 * allows them. Rows are inflated once and then reused, with a CommentsViewHolder stored in each
 * view's tag. OnDeleteClickListener and OnEditClickListener handle the two actions and read this
 * adapter's activity, handler and mEditCommentListener fields directly. updateComments swaps the
 * list on the main thread and redraws.
 */
package com.brilalor.android.app.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.model.Comment;
import com.zenry.android.app.R;

import java.util.List;

public class CommentsAdapter extends BaseAdapter {
	
	/**
	 * May be null; getCount then reports zero rows, and the list stays empty until updateComments
	 * supplies one.
	 */
	private List<Comment> comments = null;
	
	Activity activity;
	
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	/**
	 * Passed unchanged to each DeleteCommentTask started from a row's delete action.
	 */
	Handler handler;
	
	/**
	 * Receives edit requests from OnEditClickListener, which reads this field when the edit action
	 * is clicked, not when the row is bound.
	 */
	EditCommentListener mEditCommentListener;

	public interface EditCommentListener {
		public void editComment(Comment comment);
	}

	/**
	 * The list swap and the refresh are both posted to the main looper, so
	 * this may be called from a worker thread. The view picks up the new list once the post runs.
	 */
	public void updateComments(final List<Comment> comments) {
		
		Handler refreshHandler = new Handler(Looper.getMainLooper());
		
		refreshHandler.post(new Runnable() {			
			@Override
			public void run() {
				// The caller's list is kept by reference, not copied, so later changes the caller
				// makes to it appear at the next refresh.
				CommentsAdapter.this.comments = comments;
				notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * The activity must belong to BrilaLorApplication, because profile pictures are loaded
	 * through its shared ImageLoader.
	 */
	public CommentsAdapter(Activity a, Handler handler, List<Comment> comments, EditCommentListener mEditCommentListener) {
		this.activity = a;
		this.handler = handler;
		this.comments = comments;
		this.inflater = LayoutInflater.from(a);
		this.imageLoader = ((BrilaLorApplication) a.getApplication()).getImageLoader();
		this.mEditCommentListener = mEditCommentListener;
	}
	
	@Override
	public int getCount() {
		return comments != null ? comments.size() : 0;		
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so a row's id changes whenever comments are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentsViewHolder viewHolder = null;
		
		if (convertView == null) {
            // initialize the view
            convertView = inflater.inflate(R.layout.list_item_comments_item, null);
            viewHolder = new CommentsViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // recycle the already inflated view 
            viewHolder = (CommentsViewHolder) convertView.getTag();
        }
		
		
		Comment comment = comments.get(position);
		
		// letter placeholder drawable chosen by the first letter of the owner's first name
		String name = "@drawable/letter_" + comment.getOwner().getFirstName().toLowerCase().substring(0, 1) + "_rnd";
		
		// For the first name Maria the name is @drawable/letter_m_rnd. The first name must be
		// non-empty for substring(0, 1). getIdentifier returns 0 when no such drawable exists.
		int id = this.activity.getResources().getIdentifier(
				name,
				null,
				this.activity.getPackageName());
		
		viewHolder.getCommenterProfileImageView().setDefaultImageResId(id);
		viewHolder.getCommenterProfileImageView().setErrorImageResId(id);
		// The letter drawable shows while the picture loads and stays if the load fails.
		viewHolder.getCommenterProfileImageView().setImageUrl(comment.getOwner().getPicture(), imageLoader);
		viewHolder.getCommenterNameTextView().setText(comment.getCommenter());
		viewHolder.getCommentTextView().setTextFromHtml(comment.getComment());
		viewHolder.getCommentSinceTextView().setText(comment.getDateString());
		
		// Only the value 1 shows the delete action. Both branches set visibility and the click
		// listener because a recycled row still carries the previous comment's state. INVISIBLE
		// keeps the space reserved.
		if (comment.getCanDelete() == 1) {
			viewHolder.getCommentDeleteImageView().setVisibility(View.VISIBLE);
			viewHolder.getCommentDeleteTextView().setVisibility(View.VISIBLE);
			OnDeleteClickListener deleteClickListener = new OnDeleteClickListener(this, comment);
			viewHolder.getCommentDeleteLayout().setOnClickListener(deleteClickListener);
		} else {
			viewHolder.getCommentDeleteImageView().setVisibility(View.INVISIBLE);
			viewHolder.getCommentDeleteTextView().setVisibility(View.INVISIBLE);
			viewHolder.getCommentDeleteLayout().setOnClickListener(null);
		}
		
		// Edit follows the same pattern, and each bind creates a new listener tied to this row's
		// comment.
		if (comment.getCanEdit() == 1) {
			viewHolder.getCommentEditLayout().setVisibility(View.VISIBLE);
			OnEditClickListener editClickListener = new OnEditClickListener(this, comment);
			viewHolder.getCommentEditLayout().setOnClickListener(editClickListener);
		} else {
			viewHolder.getCommentEditLayout().setVisibility(View.INVISIBLE);
			viewHolder.getCommentEditLayout().setOnClickListener(null);
		}
		
		return convertView;
	}

}
