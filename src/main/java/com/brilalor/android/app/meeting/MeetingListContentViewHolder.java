/*
 * Fills one meeting row from a Meeting entry on each bind. An optional text field is shown only
 * when it is non-empty, and is hidden with INVISIBLE rather than GONE, so the other views keep
 * their places. The divider flag comes ready on the Meeting, so this holder needs no knowledge of
 * the rows around it. The click listener is attached again on each bind, so a recycled row reports
 * the entry and position it now shows.
 */
package com.brilalor.android.app.meeting;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

/**
 * One meeting in the meeting list: type icon, recurring marker, name, time and location, with a
 * divider above every meeting but the first of its day. A tap goes to the list's listener.
 */
public class MeetingListContentViewHolder extends GenericViewHolder {

    private final ImageView mMeetingIcon;
    private final ImageView mRecurringIcon;
    private final WBTextView mMeetingTitle;
    private final WBTextView mLocation;
    private final WBTextView mTime;
    private final View mDivider;

    public MeetingListContentViewHolder(Activity activity, View itemView) {
        super(activity, itemView);
        mMeetingIcon = (ImageView) itemView.findViewById(R.id.icon_meeting_type);
        mRecurringIcon = (ImageView) itemView.findViewById(R.id.recurring_icon);
        mMeetingTitle = (WBTextView) itemView.findViewById(R.id.meeting_name);
        mLocation = (WBTextView) itemView.findViewById(R.id.location);
        mTime = (WBTextView) itemView.findViewById(R.id.time);
        mDivider = itemView.findViewById(R.id.divider);
    }

    /**
     * Does nothing for a null entry, which leaves the recycled row's old texts and click listener
     * in place. Any other entry is cast to Meeting, so it must be one.
     */
    @Override
    public void bind(final int position, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener listener) {
        if (entry != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(MeetingListContentViewHolder.this, entry, position, v);
                }
            });
            // The cast comes after the listener is attached; an entry that is not a Meeting throws
            // ClassCastException here.
            Meeting meeting = (Meeting) entry;

            if (meeting.isShowDivider()) {
                mDivider.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the divider's space as well, unlike the INVISIBLE text fields
                // below.
                mDivider.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(meeting.getName())) {
                mMeetingTitle.setVisibility(View.VISIBLE);
                mMeetingTitle.setText(meeting.getName());
            } else {
                // INVISIBLE keeps the title's space, so the other views in the row do not shift.
                mMeetingTitle.setVisibility(View.INVISIBLE);
            }

            // An empty or "0" interval means the meeting does not repeat.
            if (TextUtils.isEmpty(meeting.getInterval()) || "0".equals(meeting.getInterval())) {
                mRecurringIcon.setVisibility(View.INVISIBLE);
            } else {
                mRecurringIcon.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(meeting.getMeetingDateTime())) {
                mTime.setVisibility(View.VISIBLE);
                mTime.setText(meeting.getMeetingDateTime());
            } else {
                mTime.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(meeting.getLocation())) {
                mLocation.setVisibility(View.VISIBLE);
                mLocation.setText(meeting.getLocation());
            } else {
                mLocation.setVisibility(View.INVISIBLE);
            }

            // Type "1" is a 1-on-1.
            if ("1".equals(meeting.getType())) {
                mMeetingIcon.setImageResource(R.drawable.one_on_one);
            } else {
                // Any other type value, including null or empty, falls back to the generic meeting
                // icon.
                mMeetingIcon.setImageResource(R.drawable.meeting);
            }
        }
    }
}
