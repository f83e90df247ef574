/*
 * Binds a Meeting into the header of the meeting detail screen: date and time, name, objective,
 * location, and a horizontal strip of invitees shown by a nested RecyclerAdapter. Date and time
 * taps go to the host activity's onDateClick, and the expand icon shows or hides the description
 * layout; both are handled by this holder's onClick. The nested adapter is created on the first
 * bind and reused on later binds, which only replace its items.
 */
package com.brilalor.android.app.newmeeting;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.meeting.Meeting;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;

public class MeetingDetailHeaderViewHolder extends GenericViewHolder implements View.OnClickListener {

    private final ImageView mDateIcon;
    private final WBTextView mDateText;
    private final WBTextView mTimeText;
    private final WBTextView mMeetingName;
    private final WBTextView mMeetingObjective;
    private final WBTextView mMeetingLocation;

    private final ImageView mExpandIcon;
    private final View mHeaderDescriptionLayout;
    private final RecyclerView mRecyclerView;
    /**
     * Null until the first bind with a non-null entry, then kept for the life of the holder.
     */
    private RecyclerAdapter mRecyclerAdapter;


    public MeetingDetailHeaderViewHolder(Activity activityContext, View convertView) {
        super(activityContext, convertView);
        mDateIcon = (ImageView) convertView.findViewById(R.id.date_icon);
        mDateText = (WBTextView) convertView.findViewById(R.id.date_text);
        mDateText.setOnClickListener(this);
        mTimeText = (WBTextView) convertView.findViewById(R.id.time_text);
        mTimeText.setOnClickListener(this);

        mMeetingName = (WBTextView) convertView.findViewById(R.id.meeting_name);
        mMeetingObjective = (WBTextView) convertView.findViewById(R.id.meeting_objective);
        mMeetingLocation = (WBTextView) convertView.findViewById(R.id.meeting_location);

        mExpandIcon = (ImageView) convertView.findViewById(R.id.header_expand_icon);
        mExpandIcon.setOnClickListener(this);
        mHeaderDescriptionLayout = convertView.findViewById(R.id.meeting_header_description_layout);

        mRecyclerView = (RecyclerView) convertView.findViewById(R.id.member_list);
        // The invitee strip scrolls horizontally, is not reversed, and its layout manager is built
        // from the application context, not the activity.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(CoreApplication.getInstance().getAppContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void bind(final int position, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener listener) {
        if (entry != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(MeetingDetailHeaderViewHolder.this, entry, position, view);
                }
            });
            Meeting meeting = (Meeting) entry;
            // The icon and both texts hide only when day and time are both empty; otherwise the
            // icon shows along with whichever texts are set, e.g. a day with no time shows the
            // icon and the date and hides the time.
            if (TextUtils.isEmpty(meeting.getNewMeetingDay()) && TextUtils.isEmpty(meeting.getMeetingDateTime())) {
                mDateIcon.setVisibility(View.GONE);
                mDateText.setVisibility(View.GONE);
                mTimeText.setVisibility(View.GONE);
            } else {
                mDateIcon.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(meeting.getNewMeetingDay())) {
                    mDateText.setVisibility(View.VISIBLE);
                    mDateText.setText(meeting.getNewMeetingDay());
                } else {
                    mDateText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(meeting.getMeetingDateTime())) {
                    mTimeText.setVisibility(View.VISIBLE);
                    mTimeText.setText(meeting.getMeetingDateTime());
                } else {
                    mTimeText.setVisibility(View.GONE);
                }
            }


            // The name view is never hidden; an empty name clears the previous text.
            if (!TextUtils.isEmpty(meeting.getName())) {
                mMeetingName.setText(meeting.getName());
            } else {
                mMeetingName.setText("");
            }

            if (!TextUtils.isEmpty(meeting.getObjective())) {
                mMeetingObjective.setVisibility(View.VISIBLE);
                // The objective is rendered as HTML, not plain text.
                mMeetingObjective.setTextFromHtml(meeting.getObjective());
            } else {
                mMeetingObjective.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(meeting.getLocation())) {
                mMeetingLocation.setVisibility(View.VISIBLE);
                mMeetingLocation.setText(meeting.getLocation());
            } else {
                mMeetingLocation.setVisibility(View.GONE);
            }

            ArrayList<WBBaseEntry> list = null;
            if (meeting.getMeetingInviteesList() != null) {
                // ArrayList.clone is shallow: appending the add-members entry leaves the meeting's
                // list alone, but setRowType below changes the same entry objects the meeting
                // holds.
                list = (ArrayList<WBBaseEntry>) meeting.getMeetingInviteesList().clone();
            }
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setRowType(WBBaseEntry.RowType.MEETING_MEMBERS.ordinal());
                }
                // The add-members entry goes last, and only when the meeting is editable, not in
                // read mode, and its type is not "1".
                if (!meeting.isReadMode() && meeting.isCanEdit() && !meeting.getType().equals("1")) {
                    WBBaseEntry addMembers = new WBBaseEntry();
                    addMembers.setRowType(WBBaseEntry.RowType.ADD_MEETING_MEMBERS.ordinal());
                    list.add(addMembers);
                }
            }

            // The adapter is bound to the RecyclerView only once; later binds reuse it.
            if (mRecyclerAdapter == null) {
                if (getActivityContext() instanceof NewMeetingDetailsActivity) {
                    mRecyclerAdapter = new RecyclerAdapter((NewMeetingDetailsActivity) getActivityContext());
                } else if (getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                    mRecyclerAdapter = new RecyclerAdapter((New1On1MeetingDetailsActivity) getActivityContext());
                }
                mRecyclerView.setAdapter(mRecyclerAdapter);
            }

            // A null invitee list leaves the adapter showing the previous meeting's invitees.
            if (list != null) {
                mRecyclerAdapter.setItems(list);
                mRecyclerAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_text:
            case R.id.time_text:
                if (getActivityContext() instanceof NewMeetingDetailsActivity) {
                    ((NewMeetingDetailsActivity) getActivityContext()).onDateClick();
                } else if (getActivityContext() instanceof New1On1MeetingDetailsActivity) {
                    ((New1On1MeetingDetailsActivity) getActivityContext()).onDateClick();
                }
                break;
            case R.id.header_expand_icon:
                // The expanded state lives only in the layout's visibility and bind never resets
                // it, so a recycled header keeps its last state.
                if (mHeaderDescriptionLayout.getVisibility() == View.VISIBLE) {
                    mExpandIcon.setImageResource(R.drawable.arrow_down);
                    mHeaderDescriptionLayout.setVisibility(View.GONE);
                } else {
                    mExpandIcon.setImageResource(R.drawable.arrow_up);
                    mHeaderDescriptionLayout.setVisibility(View.VISIBLE);
                }
                break;
        }

    }
}
