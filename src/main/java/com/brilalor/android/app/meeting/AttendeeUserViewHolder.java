/*
 * Binds one user row in an attendee list from a MeetingAttendeeModel: full name, a background for
 * the selected state and a network profile picture. Row clicks go to the list's listener with this
 * holder, the entry and the bind-time position. A local drawable keyed by first name, when one
 * exists, becomes the placeholder before the image request starts, and a relative picture path is
 * made absolute first.
 */
package com.brilalor.android.app.meeting;

import android.support.v4.content.ContextCompat;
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

public class AttendeeUserViewHolder extends GenericViewHolder
{
    private final WBTextView mUserName;
    private final NetworkImageView mUserPic;

    public AttendeeUserViewHolder(View itemView)
    {
        super(itemView);
        mUserName = (WBTextView) itemView.findViewById(R.id.user_name);
        mUserPic = (NetworkImageView) itemView.findViewById(R.id.user_pic);
    }

    @Override
    public void bind(final int position, final WBBaseEntry entry, final ItemClickListener listener)
    {
        // Casting null yields null, so the check below still covers a missing entry; a non-null
        // entry of another type throws here.
        MeetingAttendeeModel meetingAttendeeModel = (MeetingAttendeeModel) entry;

        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onClick(AttendeeUserViewHolder.this, entry, position, v);
            }
        };

        if (meetingAttendeeModel != null)
        {
            itemView.setOnClickListener(onClickListener);

            // First and last name are joined with one space; a null part prints as the text null.
            mUserName.setText(meetingAttendeeModel.getFirstName() + " " + meetingAttendeeModel.getLastName());

            if (meetingAttendeeModel.isSelected())
            {
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.app_color));
            }
            else
            {
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
            }

            String userImageUrl = meetingAttendeeModel.getImageUrl();
            int drawableId = BrilaLorApplication.getLocalImageRes(meetingAttendeeModel.getFirstName());

            // A result of -1 means no local drawable for this name, so whatever default image the
            // view already had stays in place.
            if (drawableId != -1)
            {
                mUserPic.setDefaultImageResId(drawableId);
            }

            // Relative image paths are resolved against the main server URL
            if (!TextUtils.isEmpty(userImageUrl) && !userImageUrl.contains("http"))
            {
                // A URL containing http anywhere is left as it is; for example a path of /u/1.png
                // becomes URL_MAIN followed by /u/1.png.
                userImageUrl = AppConstants.URL_MAIN + userImageUrl;
            }
            // The shared request queue loads the URL into the view; a null or empty URL is passed
            // through unchanged.
            CustomVolleyRequestQueue.getInstance(CoreApplication.getInstance().getAppContext()).setNetworkImage(userImageUrl, mUserPic);
        }
    }
}
