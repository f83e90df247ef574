/*
 * Caches the child views of one action item row so that ActionItemListAdapter.getView does not
 * search the row layout each time it rebinds a recycled view. One holder is created per inflated
 * row and stored as that row's tag. Each getter finds its view by id on first use and keeps the
 * reference for later calls.
 */
package com.brilalor.android.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenry.android.app.R;

class ActionItemListViewHolder {

    /**
     * The inflated row that every lookup searches; it is fixed for the holder's lifetime, matching
     * the one-holder-per-row tag.
     */
    private final View view;

    /**
     * All view fields start null and are filled lazily; a field stays null until its getter is
     * first called.
     */
    private TextView dueDateTextView = null;
    private ImageView priorityImageView = null;
    private TextView descriptionTextView = null;
    private TextView assigneeTextView = null;
    private ImageView redImageView = null;
    private TextView commentCountTextView = null;
    private TextView attachmentCountTextView = null;
    private ImageView attachmentImageView = null;
    private ImageView commentImageView = null;
    private ImageView stateImageView = null;
    private RelativeLayout statusLayout = null;

    public ActionItemListViewHolder(View view) {
        this.view = view;
    }

    public TextView getDueDateTextView() {
        // If the id is absent from the layout, findViewById returns null, the field stays null and
        // every call searches again; a view of another type under the id makes the cast throw
        // ClassCastException.
        if (dueDateTextView == null) {
            dueDateTextView =(TextView) view.findViewById(R.id.list_item_ai_activity_due_date);
        }
        return dueDateTextView;
    }

    public ImageView getPriorityImageView() {
        if (priorityImageView == null) {
            priorityImageView =(ImageView) view.findViewById(R.id.list_item_ai_priority_image);
        }
        return priorityImageView;
    }

    public TextView getDescriptionTextView() {
        if (descriptionTextView == null) {
            descriptionTextView =(TextView) view.findViewById(R.id.list_item_ai_description);
        }
        return descriptionTextView;
    }

    public TextView getAssigneeTextView() {
        if (assigneeTextView == null) {
            assigneeTextView =(TextView) view.findViewById(R.id.list_item_ai_assignee);
        }
        return assigneeTextView;
    }

    public ImageView getRedImageView() {
        if (redImageView == null) {
            redImageView =(ImageView) view.findViewById(R.id.list_item_ai_red_image);
        }
        return redImageView;
    }

    public TextView getCommentCountTextView() {
        if (commentCountTextView == null) {
            commentCountTextView =(TextView) view.findViewById(R.id.list_item_ai_comment_count);
        }
        return commentCountTextView;
    }

    public ImageView getCommentImageView() {
        if (commentImageView == null) {
            commentImageView =(ImageView) view.findViewById(R.id.list_item_ai_comment_image);
        }
        return commentImageView;
    }

    public TextView getAttachmentCountTextView() {
        if (attachmentCountTextView == null) {
            attachmentCountTextView =(TextView) view.findViewById(R.id.list_item_ai_attachment_count);
        }
        return attachmentCountTextView;
    }

    public ImageView getAttachmentImageView() {
        if (attachmentImageView == null) {
            attachmentImageView =(ImageView) view.findViewById(R.id.list_item_ai_attachment_image);
        }
        return attachmentImageView;
    }

    public ImageView getStateImageView() {
        if (stateImageView == null) {
            stateImageView =(ImageView) view.findViewById(R.id.list_item_ai_state_image);
        }
        return stateImageView;
    }

    /**
     * The cast requires the status_layout element to be a RelativeLayout or a subclass of it.
     */
    public RelativeLayout getStatusLayout() {
        if (statusLayout == null) {
            statusLayout =(RelativeLayout) view.findViewById(R.id.status_layout);
        }
        return statusLayout;
    }
}
