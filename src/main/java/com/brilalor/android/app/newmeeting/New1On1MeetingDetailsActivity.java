package com.brilalor.android.app.newmeeting;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.meeting.Meeting;

import java.util.ArrayList;

/**
 * Runs a 1-on-1 meeting. It is the meeting details screen (same extras meeting_id, mode and
 * from_index, same agenda topics, notes and takeaways, same actions) with one more row under the
 * meeting header: the PACE row (MeetingEPAViewHolder), which shows the 1-on-1's trend and opens
 * the compare and update-PACE screens. Their RESULT_OK (request codes 15 and 16) reloads the
 * meeting through the inherited onActivityResult.
 */
public class New1On1MeetingDetailsActivity extends NewMeetingDetailsActivity {

    /**
     * Builds the list as the meeting details screen does, then inserts the PACE row at position
     * 1, between the header and the agenda/notes row. The PACE row is a copy of the meeting, so
     * the header keeps its own row type.
     */
    @Override
    public void showAgendaNotesList(boolean isAgenda) {
        super.showAgendaNotesList(isAgenda);
        Meeting paceRow;
        try {
            paceRow = (Meeting) mMeetingModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }
        paceRow.setRowType(WBBaseEntry.RowType.MEETING_EPA.ordinal());
        RecyclerAdapter adapter = (RecyclerAdapter) mRecyclerView.getAdapter();
        ArrayList<WBBaseEntry> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            items.add(adapter.getItem(i));
        }
        items.add(1, paceRow);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }
}
