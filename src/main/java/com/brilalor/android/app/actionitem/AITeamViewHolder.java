/*
 * Shows one team's name as a list row. The constructor looks up the header text view once, and
 * bind writes the team name into it each time the row is reused.
 */
package com.brilalor.android.app.actionitem;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.model.TeamModel;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

/**
 * This class is used to display a team name in a list
 */
public class AITeamViewHolder extends GenericViewHolder {


    private final TextView mTeamName;

    public AITeamViewHolder(Activity context, View view) {
        super(context, view);
        this.mTeamName = (WBTextView) view.findViewById(R.id.lblListHeader);
    }

    @Override
    public void bind(int position, WBBaseEntry data, final RecyclerAdapter.ItemClickListener clickListener) {
        // bind expects a TeamModel entry. A null entry leaves the previous row's text in place,
        // and the click listener goes unused, so this row sets no click handling.
        if (data != null) {
            TeamModel teamModel = (TeamModel) data;
            mTeamName.setText(teamModel.getTeamName());
        }

    }
}
