/*
 * Holds the lazily found views of one badge member row, a Volley NetworkImageView for the picture
 * and text views for name and role, each looked up by id once and then reused.
 */
package com.brilalor.android.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zenry.android.app.R;

class BadgeMemberViewHolder  {

    private final View view;

    private NetworkImageView imageView = null;
    private TextView memberTextView = null;
    private TextView roleTextView = null;

    public BadgeMemberViewHolder(View view) {
        this.view = view;
    }

    public NetworkImageView getImageView() {
        // The cast requires image_view_member to be a NetworkImageView in the row layout, or it
        // throws ClassCastException.
        if (imageView== null) {
            imageView =(NetworkImageView) view.findViewById(R.id.image_view_member);
        }
        return imageView;
    }

    public TextView getMemberTextView() {
        if (memberTextView== null) {
            memberTextView = (TextView)view.findViewById(R.id.text_view_member_name);
        }
        return memberTextView;
    }

    public TextView getRoleTextView() {
        if (roleTextView == null) {
            roleTextView = (TextView)view.findViewById(R.id.text_view_role_name);
        }
        return roleTextView;
    }
}
