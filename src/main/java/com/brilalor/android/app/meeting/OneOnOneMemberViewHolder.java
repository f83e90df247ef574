/*
 * Binds one meeting member row, showing the member's avatar and full name, and either lets the row
 * be tapped to toggle selection or pins it as selected. The adapter calls bind for each row; the
 * selection flag lives on the OneOnOneMemberModel entry and is mirrored onto the picture's
 * selected state. Taps are forwarded to the shared ItemClickListener with this holder, the entry
 * and its position.
 */
package com.brilalor.android.app.meeting;

import android.text.TextUtils;
import android.view.View;

import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.volleyloader.CustomVolleyRequestQueue;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.view.CircularImageView;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class OneOnOneMemberViewHolder extends GenericViewHolder {

    private final CircularImageView mMemberPic;
    private final WBTextView mMemberName;

    public OneOnOneMemberViewHolder(View cell) {
        super(cell);
        mMemberPic = (CircularImageView) cell.findViewById(R.id.user_pic);
        mMemberName = (WBTextView) cell.findViewById(R.id.member_name);

    }

    @Override
    public void bind(int index, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener listener) {
        // Copied into a final local so the anonymous listener can capture it; taps report the
        // index given at bind time.
        final int pos = index;

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(OneOnOneMemberViewHolder.this, entry, pos, v);
            }
        };

        if (entry != null) {
            OneOnOneMemberModel userModel = (OneOnOneMemberModel) entry;

            // Looked up once, before the branches; -1 means there is no bundled image for this
            // first name, and the default image is then left as it was.
            int localImageResId = BrilaLorApplication.getLocalImageRes(userModel.getFirstName());
            // Editable rows take taps and show the model's own selection. Non-editable rows drop
            // the click listener and force both the model and the picture to selected, so such a
            // member stays chosen and cannot be toggled.
            if (!userModel.isNonEditable()) {
                itemView.setOnClickListener(onClickListener);
                mMemberPic.setOnTouchListener(null);
                if (userModel.isSelected()) {
                    mMemberPic.setSelected(true);
                } else {
                    mMemberPic.setSelected(false);
                }
            } else {
                itemView.setOnClickListener(null);
                userModel.setSelected(true);
                mMemberPic.setSelected(true);
            }
            // The local default is set before the network load below, so the picture already has a
            // bundled fallback when the request starts.
            if (localImageResId != -1) {
                mMemberPic.setDefaultImageResId(localImageResId);
            }
            String imageUrl = userModel.getImageUrl();
            // Relative image paths are resolved against the main server URL
            if (!TextUtils.isEmpty(imageUrl)) {
                if (!imageUrl.contains("http")) {
                    imageUrl = AppConstants.URL_MAIN + imageUrl;
                }
            }
            CustomVolleyRequestQueue.getInstance(CoreApplication.getInstance().getAppContext()).setNetworkImage(imageUrl, mMemberPic);
            // First and last name are joined with one space, so "Ana" and "Ruiz" show as "Ana
            // Ruiz".
            mMemberName.setText(userModel.getFirstName() + " " + userModel.getLastName());

        }
    }
}
