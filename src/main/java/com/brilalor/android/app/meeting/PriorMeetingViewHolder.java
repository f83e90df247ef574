/*
 * Shows one prior meeting row as a formatted date and forwards taps to the shared listener with
 * the entry and its index.
 */
package com.brilalor.android.app.meeting;

import android.view.View;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class PriorMeetingViewHolder extends GenericViewHolder {

    private final WBTextView mDate;

    public PriorMeetingViewHolder(View cell) {
        super(cell);
        mDate = (WBTextView) cell.findViewById(R.id.date);
    }

    @Override
    public void bind(int index, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener listener) {
        final int pos = index;

        if (entry != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(PriorMeetingViewHolder.this, entry, pos, v);
                }
            };
            itemView.setOnClickListener(onClickListener);
            PriorMeetingModel priorMeetingModel = (PriorMeetingModel) entry;
            // scheduleAt is in seconds
            String date = WBUtils.getDateString(Long.parseLong(priorMeetingModel.getScheduleAt()) * 1000, "MMM dd 'at' HH:mm");
            mDate.setText(date);
        }

    }
}
