/*
 * Binds one Meeting entry to a row of the Today list. The constructor looks up the row's five
 * views once, and bind reuses them for each entry. It routes row clicks to the adapter's listener
 * with this holder, the entry and its position, shows or hides the text fields and recurring
 * marker, and picks the icon from the meeting type.
 */
package com.brilalor.android.app.today;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.meeting.Meeting;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class TodayMeetingListContentViewHolder extends GenericViewHolder {
    private final ImageView mMeetingIcon;
    private final ImageView mRecurringIcon;
    private final WBTextView mMeetingTitle;
    private final WBTextView mLocation;
    private final WBTextView mTime;

    /**
     * Every id looked up here must exist in the row layout, since bind uses these views without
     * null checks.
     */
    public TodayMeetingListContentViewHolder(Activity activity, View itemView) {
        super(activity, itemView);

        mMeetingIcon = ((ImageView) itemView.findViewById(R.id.icon_meeting_type));
        mRecurringIcon = ((ImageView) itemView.findViewById(R.id.recurring_icon));
        mMeetingTitle = ((WBTextView) itemView.findViewById(R.id.meeting_name));
        mLocation = (WBTextView) itemView.findViewById(R.id.location);
        mTime = (WBTextView) itemView.findViewById(R.id.time);

    }

    @Override
    public void bind(final int position, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener listener) {

        // For a null entry nothing is changed, so the row keeps whatever click listener and
        // contents an earlier bind left.
        if (entry != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(TodayMeetingListContentViewHolder.this, entry, position, v);
                }
            };
            itemView.setOnClickListener(onClickListener);
            // Precondition: each non-null entry bound here is a Meeting, or the cast throws
            // ClassCastException.
            Meeting meeting = (Meeting) entry;
            if (!TextUtils.isEmpty(meeting.getName())) {
                mMeetingTitle.setVisibility(View.VISIBLE);
                mMeetingTitle.setText(meeting.getName());
            } else {
                // INVISIBLE rather than GONE keeps the view's space, so rows with and without a
                // title line up; the earlier text stays set but hidden.
                mMeetingTitle.setVisibility(View.INVISIBLE);
            }

            // A null, empty or "0" interval counts as non-recurring: "0" hides the marker, "2"
            // shows it.
            if (TextUtils.isEmpty(meeting.getInterval()) || "0".equals(meeting.getInterval())) {
                mRecurringIcon.setVisibility(View.INVISIBLE);
            } else {
                mRecurringIcon.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(meeting.getMeetingDateTime())) {
                mTime.setText(meeting.getMeetingDateTime());
                mTime.setVisibility(View.VISIBLE);
            } else {
                mTime.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(meeting.getLocation())) {
                mLocation.setText(meeting.getLocation());
                mLocation.setVisibility(View.VISIBLE);
            } else {
                mLocation.setVisibility(View.INVISIBLE);
            }

            // getType() must not return null, since equals is called on it; only "1" selects the
            // one-on-one icon, and any other value selects the general meeting icon.
            if (meeting.getType().equals("1")) {
                mMeetingIcon.setImageResource(R.drawable.one_on_one);

            } else {
                mMeetingIcon.setImageResource(R.drawable.meeting);
            }
        }
    }
}
