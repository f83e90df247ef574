/*
 * Caches the child views of one Today row so that binding does not search the row's view tree
 * every time. Each getter calls findViewById on the wrapped row the first time it is used, stores
 * the result in its field, and returns that field on later calls. A lookup that returns null
 * leaves the field null, so it is searched again on the next call. Each cast assumes the layout id
 * names a view of the matching type; otherwise the getter throws ClassCastException.
 */
package com.brilalor.android.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenry.android.app.R;

class TodayViewHolder {
	/**
	 * The row this holder belongs to. TodayAdapter stores the holder in this row's tag, so the two
	 * are recycled together and the cached views always belong to this row.
	 */
	private final View view;

	private ImageView priorityImageView = null;
	private TextView descriptionTextView = null;
	private TextView workStreamNameTextView = null;

	private TextView separatorTextView = null;
	private TextView teamNameTextView = null;

	private ImageView redImageView = null;
	private TextView commentCountTextView = null;
	private TextView attachmentCountTextView = null;
	private ImageView attachmentImageView = null;
	private ImageView commentImageView = null;
	private ImageView stateImageView = null;
	private RelativeLayout statusLayout = null;

	/**
	 * No lookups happen here, so making a holder costs nothing until a getter is first called.
	 */
	public TodayViewHolder(View view) {
		super();
		this.view = view;
	}

	public ImageView getPriorityImageView() {
		if (priorityImageView == null) {
			priorityImageView = (ImageView) view.findViewById(R.id.list_item_ai_priority_image);
		}
		return priorityImageView;
	}

	public TextView getDescriptionTextView() {
		if (descriptionTextView == null) {
			descriptionTextView = (TextView) view.findViewById(R.id.list_item_ai_description);
		}
		return descriptionTextView;
	}

	public TextView getWorkStreamNameTextView() {
		if (workStreamNameTextView == null) {
			workStreamNameTextView = (TextView) view.findViewById(R.id.list_item_ai_work_stream);
		}
		return workStreamNameTextView;
	}

	public TextView getSeparatorTextView() {
		if (separatorTextView == null) {
			separatorTextView = (TextView) view.findViewById(R.id.list_item_ai_separator);
		}
		return separatorTextView;
	}

	public TextView getTeamNameTextView() {
		if (teamNameTextView == null) {
			teamNameTextView = (TextView) view.findViewById(R.id.list_item_ai_team_name);
		}
		return teamNameTextView;
	}

	public ImageView getRedImageView() {
		if (redImageView == null) {
			redImageView = (ImageView) view.findViewById(R.id.list_item_ai_red_image);
		}
		return redImageView;
	}

	public TextView getCommentCountTextView() {
		if (commentCountTextView == null) {
			commentCountTextView = (TextView) view.findViewById(R.id.list_item_ai_comment_count);
		}
		return commentCountTextView;
	}

	public ImageView getCommentImageView() {
		if (commentImageView == null) {
			commentImageView = (ImageView) view.findViewById(R.id.list_item_ai_comment_image);
		}
		return commentImageView;
	}

	public TextView getAttachmentCountTextView() {
		if (attachmentCountTextView == null) {
			attachmentCountTextView = (TextView) view.findViewById(R.id.list_item_ai_attachment_count);
		}
		return attachmentCountTextView;
	}

	public ImageView getAttachmentImageView() {
		if (attachmentImageView == null) {
			attachmentImageView = (ImageView) view.findViewById(R.id.list_item_ai_attachment_image);
		}
		return attachmentImageView;
	}

	public ImageView getStateImageView() {
		if (stateImageView == null) {
			stateImageView = (ImageView) view.findViewById(R.id.list_item_ai_state_image);
		}
		return stateImageView;
	}

	/**
	 * Looked up like the others, but cast to RelativeLayout, so the status_layout id must name a
	 * RelativeLayout in the row.
	 */
	public RelativeLayout getStatusLayout() {
		if (statusLayout == null) {
			statusLayout = (RelativeLayout) view.findViewById(R.id.status_layout);
		}
		return statusLayout;
	}
}
