package com.brilalor.android.app.teamwork;

import android.support.v4.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.widgets.WBTextView;
import com.woxthebox.draglistview.DragItemAdapter;
import com.zenry.android.app.R;

/**
 * View holder for the list item
 */
    class TeamItemAdapter$ViewHolder extends DragItemAdapter.ViewHolder {
         final TeamItemAdapter adapter;
         final WBTextView teamName;
         final WBTextView wsCount;
         final WBTextView memberCount;
         final LinearLayout wsLayout;

        public TeamItemAdapter$ViewHolder(TeamItemAdapter adapter, final View itemView) {
            super(itemView, adapter.mGrabHandleId, adapter.mDragOnLongPress);
            this.adapter = adapter;
            teamName = (WBTextView) itemView.findViewById(R.id.team_name);
            wsCount = (WBTextView) itemView.findViewById(R.id.ws_count);
            memberCount = (WBTextView) itemView.findViewById(R.id.member_count);
            wsLayout = (LinearLayout) itemView.findViewById(R.id.wsLayout);
        }

        @Override
        public void onItemClicked(View view) {
            WBBaseEntry teamWorkListModel = (WBBaseEntry)((Pair)view.getTag()).second;
            // Open workstream view of selected team
            adapter.mTeamClickListener.onTeamClick(teamWorkListModel);
        }

        @Override
        public boolean onItemLongClicked(View view) {
            return true;
        }
    }
