package com.brilalor.android.app.meeting;

import android.view.View;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

/**
 * Day header of the meeting list. The entry is a Meeting row that carries only its meeting day.
 */
public class MeetingListHeaderViewHolder extends GenericViewHolder {

    private final WBTextView mHeaderText;

    public MeetingListHeaderViewHolder(View itemView) {
        super(itemView);
        mHeaderText = (WBTextView) itemView.findViewById(R.id.header_text);
    }

    @Override
    public void bind(int position, WBBaseEntry entry, RecyclerAdapter.ItemClickListener listener) {
        if (entry != null) {
            Meeting meeting = (Meeting) entry;
            mHeaderText.setText(meeting.getMeetingDay());
        }
    }
}
