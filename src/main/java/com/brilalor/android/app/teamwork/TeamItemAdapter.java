/*
 * Feeds a draggable list of teams in which each item is a Pair of a long id and a team entry. The
 * constructor sets the row layout, the drag handle view and long-press dragging, and each
 * ViewHolder reads these when it is built. Binding fills a row from the entry and tags the row
 * view with its Pair. A tap reads that tag back and passes the entry to the TeamItemClickListener.
 */
package com.brilalor.android.app.teamwork;

import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.widgets.WBTextView;
import com.woxthebox.draglistview.DragItemAdapter;
import com.zenry.android.app.R;

import java.util.List;

/**
 * Team listing (DraggableList)
 *
 */
public class TeamItemAdapter extends DragItemAdapter<Pair<Long, WBBaseEntry>, TeamItemAdapter.ViewHolder> {

    private int mLayoutId;
    int mGrabHandleId;
    boolean mDragOnLongPress;

    final TeamItemClickListener mTeamClickListener;

    /**
     * Fields are set before setItemList, so any holder created afterwards reads a finished drag
     * setup. With stable ids on, each item's id is the first value of its Pair, through getItemId.
     */
    TeamItemAdapter(List<Pair<Long, WBBaseEntry>> list, TeamItemClickListener listener) {
        mLayoutId = R.layout.team_list_item;
        mGrabHandleId = R.id.item_layout;
        mDragOnLongPress = true;
        mTeamClickListener = listener;

        setHasStableIds(true);
        setItemList(list);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Every item's second value must be a TeamWorkListModel; any other WBBaseEntry makes this
        // cast throw ClassCastException.
        TeamWorkListModel teamWorkListModel = (TeamWorkListModel)mItemList.get(position).second;
        String name = teamWorkListModel.getName();
        holder.teamName.setText(name);
        // A team with 3 work streams shows "3". A null or empty list hides the count block with
        // INVISIBLE, which keeps its space in the row.
        if (teamWorkListModel.getWorkStreamList() != null && teamWorkListModel.getWorkStreamList().size() > 0) {
            holder.wsLayout.setVisibility(View.VISIBLE);
            int wsCounts = teamWorkListModel.getWorkStreamList().size();
            holder.wsCount.setText(wsCounts + "");
        } else {
            holder.wsLayout.setVisibility(View.INVISIBLE);
        }
        // The member count is shown as received text; a null or empty value shows "0".
        if(!TextUtils.isEmpty(teamWorkListModel.getMemberCount()))
            holder.memberCount.setText(teamWorkListModel.getMemberCount());
        else
            holder.memberCount.setText("0");

        // onItemClicked reads this Pair back. The tag is set again on every bind because rows are
        // recycled for other positions.
        holder.itemView.setTag(mItemList.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new ViewHolder(this, view);
    }

    @Override
    public long getItemId(int position) {
        return mItemList.get(position).first;
    }

    /**
     * Event handler for the team item
    */
    public interface TeamItemClickListener {
        void onTeamClick(WBBaseEntry teamWorkListModel);
    }

    /**
     * View holder for the list item
     */
    static class ViewHolder extends DragItemAdapter.ViewHolder {
         final TeamItemAdapter adapter;
         final WBTextView teamName;
         final WBTextView wsCount;
         final WBTextView memberCount;
         final LinearLayout wsLayout;

        public ViewHolder(TeamItemAdapter adapter, final View itemView) {
            super(itemView, adapter.mGrabHandleId, adapter.mDragOnLongPress);
            this.adapter = adapter;
            teamName = (WBTextView) itemView.findViewById(R.id.team_name);
            wsCount = (WBTextView) itemView.findViewById(R.id.ws_count);
            memberCount = (WBTextView) itemView.findViewById(R.id.member_count);
            wsLayout = (LinearLayout) itemView.findViewById(R.id.wsLayout);
        }

        @Override
        public void onItemClicked(View view) {
            // The tag is the Pair stored in onBindViewHolder, and its second value is the entry
            // handed on.
            WBBaseEntry teamWorkListModel = (WBBaseEntry)((Pair)view.getTag()).second;
            // Open workstream view of selected team
            adapter.mTeamClickListener.onTeamClick(teamWorkListModel);
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true reports the long press as handled.
            return true;
        }
    }
}
