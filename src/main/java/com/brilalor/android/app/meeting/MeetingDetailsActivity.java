package com.brilalor.android.app.meeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.newmeeting.NewMeetingDetailsActivity;
import com.brilalor.android.app.objectives.GenericViewHolder;

/**
 * Older entry point of a team meeting's details. It hands its extras (meeting_id, mode,
 * from_index) to NewMeetingDetailsActivity, which now shows the meeting, and closes; a result
 * the details screen sets goes back to whoever started this one. ParentViewHolder reads the
 * AGENDA and TAKEAWAYS section flags from it; both sections count as expanded.
 */
public class MeetingDetailsActivity extends Activity implements RecyclerAdapter.ItemClickListener {

    /**
     * No section is ever collapsed here, because this screen closes as soon as it opens.
     */
    private final boolean mAgendaExpanded = true;
    private final boolean mTakeAwaysExpanded = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, NewMeetingDetailsActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    public boolean isAgendaExpanded() {
        return mAgendaExpanded;
    }

    public boolean isTakeAwaysExpanded() {
        return mTakeAwaysExpanded;
    }

    /**
     * This screen shows no list of its own, so there is no row tap to handle.
     */
    @Override
    public void onClick(GenericViewHolder viewHolder, WBBaseEntry entry, int position, View view) {
    }
}
