/*
 * Binds one team row in an attendee list: it shows the team's header text, colors the row by its
 * selected state and forwards row clicks to the list's listener with this holder, the entry and
 * the position.
 */
package com.brilalor.android.app.meeting;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.brilalor.android.app.common.RecyclerAdapter.ItemClickListener;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class AttendeeTeamViewHolder extends GenericViewHolder
{
    private final WBTextView mTeamName;

    public AttendeeTeamViewHolder(View itemView)
    {
        super(itemView);
        mTeamName = (WBTextView) itemView.findViewById(R.id.team_name);
    }

    @Override
    public void bind(final int position, final WBBaseEntry entry, final ItemClickListener listener)
    {
        // Captures the position passed to this bind, so a click reports the position as it was at
        // bind time.
        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onClick(AttendeeTeamViewHolder.this, entry, position, v);
            }
        };

        // On a null entry nothing is set, so a recycled row keeps the listener, color and text
        // from its previous binding.
        if (entry != null)
        {
            // The cast requires an AttendeeTeamModel; any other entry type throws
            // ClassCastException.
            AttendeeTeamModel attendeeTeamModel = (AttendeeTeamModel) entry;

            itemView.setOnClickListener(onClickListener);

            if (attendeeTeamModel.isSelected())
            {
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.app_color));
            }
            else
            {
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
            }

            mTeamName.setText(attendeeTeamModel.getHeaderText());
        }
    }


}
