/*
 * Binds one meeting attendee row by loading the attendee's picture through the shared Volley image
 * queue and showing the first name. bind expects a MeetingAttendeeModel and returns early on null.
 */
package com.brilalor.android.app.newmeeting;

import android.text.TextUtils;
import android.view.View;

import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.volleyloader.CustomVolleyRequestQueue;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.meeting.MeetingAttendeeModel;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.view.CircularImageView;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class NewMemberViewHolder extends GenericViewHolder {

    private final CircularImageView mMemberPic;
    private final WBTextView mMemberName;

    public NewMemberViewHolder(View itemView) {
        super(itemView);
        mMemberPic = (CircularImageView) itemView.findViewById(R.id.user_pic);
        mMemberName = (WBTextView) itemView.findViewById(R.id.member_name);
    }

    @Override
    public void bind(int position, WBBaseEntry dataProvider, RecyclerAdapter.ItemClickListener itemClickListener) {
        if (dataProvider == null) {
            return;
        }

        final MeetingAttendeeModel attendeeModel = (MeetingAttendeeModel) dataProvider;

        // A fallback image is set only when the lookup does not return -1; otherwise the view
        // keeps whatever default it already had.
        int defaultImage = BrilaLorApplication.getLocalImageRes("!");
        if (defaultImage != -1) {
            mMemberPic.setDefaultImageResId(defaultImage);
        }
        String url = dataProvider.getImageUrl();
        // Relative paths get the main URL prepended, so "/img/a.png" becomes URL_MAIN +
        // "/img/a.png". A url containing "http" anywhere, or an empty or null one, is passed on
        // unchanged.
        if (!TextUtils.isEmpty(url) && !url.contains("http")) {
            url = AppConstants.URL_MAIN + url;
        }

        CustomVolleyRequestQueue.getInstance(CoreApplication.getInstance().getAppContext()).setNetworkImage(url, mMemberPic);


        // An empty or missing first name hides the label entirely instead of leaving blank space.
        if(!TextUtils.isEmpty(attendeeModel.getFirstName())) {
            mMemberName.setVisibility(View.VISIBLE);
            mMemberName.setText(attendeeModel.getFirstName());
        }
        else {
            mMemberName.setVisibility(View.GONE);
        }
    }
}
