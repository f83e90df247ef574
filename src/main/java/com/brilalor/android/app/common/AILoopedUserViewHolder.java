/*
 * Binds a Member entry into a row that shows the member's name, a network-loaded picture and a
 * delete button, through the GenericViewHolder bind contract. A click on delete reports this
 * holder, the entry and its bound position to the adapter's ItemClickListener. When the image URL
 * maps to a bundled drawable, that drawable becomes the picture's default image.
 */
package com.brilalor.android.app.common;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.volleyloader.CustomVolleyRequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.model.Member;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

class AILoopedUserViewHolder extends GenericViewHolder {
    private final WBTextView mUserName;
    private final NetworkImageView mUserPic;
    private final ImageView mDeleteButton;

    public AILoopedUserViewHolder(Activity context, View view) {
        super(context, view);

        mUserName = (WBTextView) view.findViewById(R.id.user_name);
        mUserPic = (NetworkImageView) view.findViewById(R.id.user_pic);
        mDeleteButton = (ImageView) view.findViewById(R.id.delete_button);
    }


    @Override
    public void bind(int position, final WBBaseEntry wbBaseEntry, RecyclerAdapter.ItemClickListener listener) {
        // A null entry leaves the views unchanged, so a recycled row keeps the previous member's
        // name, picture and delete listener.
        if(wbBaseEntry != null) {
            mDeleteButton.setOnClickListener(new DeleteClickListener(this, listener, wbBaseEntry, position));


            // Any entry that is not a Member throws ClassCastException here.
            Member user = (Member) wbBaseEntry;
            mUserName.setText(user.getName());
            String userImageUrl = user.getImageUrl();
            // A result of -1 means there is no bundled drawable for this URL, so the default image
            // is left as it was.
            int localImageRes = BrilaLorApplication.getLocalImageRes(user.getImageUrl());
            if(localImageRes != -1) {
                mUserPic.setDefaultImageResId(localImageRes);
            }
            // relative image paths are resolved against the main server URL
            if (!TextUtils.isEmpty(userImageUrl) && !userImageUrl.contains("http")) {
                // For example, a stored path like /img/a.png becomes URL_MAIN followed by that
                // path, while any value containing http anywhere is used unchanged.
                userImageUrl = AppConstants.URL_MAIN + userImageUrl;
            }
            CustomVolleyRequestQueue.getInstance(CoreApplication.getInstance().getAppContext()).setNetworkImage(userImageUrl, mUserPic);
        }
    }

    static class DeleteClickListener implements View.OnClickListener {
        final AILoopedUserViewHolder holder;
        final RecyclerAdapter.ItemClickListener listener;
        final WBBaseEntry entry;
        /**
         * The position is captured at bind time and is reported as-is on click, even if the list
         * has changed since then.
         */
        final int position;

        DeleteClickListener(AILoopedUserViewHolder holder, RecyclerAdapter.ItemClickListener listener,
                            WBBaseEntry entry, int position) {
            this.holder = holder;
            this.listener = listener;
            this.entry = entry;
            this.position = position;
        }

        public void onClick(View view) {
            listener.onClick(holder, entry, position, view);
        }
    }
}
