/*
 * Fills one attendee row from a MeetingAttendeeModel with a display name and a picture, and
 * forwards taps on the row to the adapter's listener. The picture goes through
 * CustomVolleyRequestQueue into a NetworkImageView. A relative path is prefixed with the main
 * server URL first. A local default image is chosen from the first name when one exists.
 */
package com.brilalor.android.app.meeting;

import android.text.TextUtils;
import android.view.View;

import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.volleyloader.CustomVolleyRequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter.ItemClickListener;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class MeetingUserListViewHolder extends GenericViewHolder {
    private final WBTextView mUserName;
    private final NetworkImageView mUserPic;

    public MeetingUserListViewHolder(View itemView) {
        super(itemView);
        mUserName = (WBTextView) itemView.findViewById(R.id.user_name);
        mUserPic = (NetworkImageView) itemView.findViewById(R.id.user_pic);
    }

    @Override
    public void bind(int position, WBBaseEntry entry, final ItemClickListener listener) {

        // The cast comes before the null check, so a null entry is skipped and leaves the row as
        // it was, while an entry of any other type throws.
        MeetingAttendeeModel model = (MeetingAttendeeModel) entry;
        if (model != null) {
            setCanDelete(true);
            setCanEdit(false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(MeetingUserListViewHolder.this, entry, position, v);
                }
            });
            // Empty parts and the literal "null" are skipped, and a space is added only between
            // two real parts. For example, "X" with "null" gives "X", empty with "Y" gives "Y",
            // and "X" with "Y" gives "X Y".
            String username = "";
            if (!TextUtils.isEmpty(model.getFirstName()) && !"null".equals(model.getFirstName())) {
                username = model.getFirstName();
            }
            if (!TextUtils.isEmpty(model.getLastName()) && !"null".equals(model.getLastName())) {
                if (TextUtils.isEmpty(username)) {
                    username = model.getLastName();
                } else {
                    username = username + " " + model.getLastName();
                }
            }
            mUserName.setText(username);
            String url = model.getImageUrl();
            // A result of -1 means no local image exists, and in that case the view's existing
            // default is kept.
            int imgRes = BrilaLorApplication.getLocalImageRes(model.getFirstName());
            if (imgRes != -1)
                mUserPic.setDefaultImageResId(imgRes);
            // Relative image paths are resolved against the main server URL
            if (!TextUtils.isEmpty(url) && !url.contains("http")) {
                url = AppConstants.URL_MAIN + url;
            }
            // The image is loaded through the shared queue from the application context rather
            // than the row's own context. The URL may still be empty at this point.
            CustomVolleyRequestQueue.getInstance(CoreApplication.getInstance().getAppContext()).setNetworkImage(url, mUserPic);
        }
    }
}
