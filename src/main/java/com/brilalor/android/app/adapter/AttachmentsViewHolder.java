/*
 * Caches the icon, name and date views of one attachment row, looking each up by id on first
 * request so AttachmentsAdapter can rebind recycled rows without repeated searches.
 */
package com.brilalor.android.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenry.android.app.R;

class AttachmentsViewHolder {

    private final View view;

    private ImageView attachmentImageView = null;
    private TextView attachmentNameTextView = null;
    private TextView attachmentSinceTextView = null;

    public AttachmentsViewHolder(View view) {
        this.view = view;
    }

    public ImageView getAttachmentImageView() {
        // A null result from findViewById is stored as is, so a missing id is searched for again
        // on each call.
        if (attachmentImageView== null) {
          attachmentImageView =(ImageView) view.findViewById(R.id.image_view_attachment);
        }
        return attachmentImageView;
    }

    public TextView getAttachmentNameTextView() {
        if (attachmentNameTextView== null) {
            attachmentNameTextView = (TextView)view.findViewById(R.id.text_view_attachment_name);
        }
        return attachmentNameTextView;
    }

    public TextView getAttachmentSinceTextView() {
        if (attachmentSinceTextView == null) {
            attachmentSinceTextView = (TextView)view.findViewById(R.id.text_view_attachment_since);
        }
        return attachmentSinceTextView;
    }
}
