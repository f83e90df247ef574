/*
 * Shows team work streams as rows in a drag-reorderable list and passes taps back to the caller.
 * The adapter holds (id, entry) pairs. onBindViewHolder fills each row from the entry's name,
 * counts, priority, pace and start date, and tags the row view with its pair. ViewHolder reads
 * that tag on click and forwards the entry to the WorkStreamItemClickListener.
 */
package com.brilalor.android.app.teamwork;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.model.TeamWorkStream;
import com.brilalor.android.app.widgets.WBTextView;
import com.woxthebox.draglistview.DragItemAdapter;
import com.zenry.android.app.R;

import java.util.List;

public class WorkStreamItemAdapter
        extends DragItemAdapter<Pair<Long, WBBaseEntry>, WorkStreamItemAdapter.ViewHolder> {

    private int mLayoutId;
    int mGrabHandleId;
    boolean mDragOnLongPress;
    final WorkStreamItemClickListener mWorkStreamClickListener;

    /**
     * Sets the layout, grab handle and long-press flag before anything else, because each
     * ViewHolder passes mGrabHandleId and mDragOnLongPress to the drag library when it is built.
     * Stable ids come from getItemId.
     */
    WorkStreamItemAdapter(List<Pair<Long, WBBaseEntry>> list,
                          WorkStreamItemClickListener clickListener) {
        mLayoutId = R.layout.team_workstream_list_item;
        mGrabHandleId = R.id.item_layout;
        mDragOnLongPress = true;

        mWorkStreamClickListener = clickListener;

        setHasStableIds(true);
        setItemList(list);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Each pair's second value must be a TeamWorkStream, or this cast throws
        // ClassCastException.
        TeamWorkStream workStream = (TeamWorkStream) mItemList.get(position).second;

        holder.workStreamNameView.setText(workStream.getName());
        holder.redCountView.setText(workStream.getRiskCount());
        holder.lateCountView.setText(workStream.getLateCount());
        holder.doingCountView.setText(workStream.getDoingCount());

        // Priorities "1" to "5" each tint the badge background with their own colour. Any other
        // value leaves the background's current filter as it is, although the text still reads "P"
        // plus that value.
        if (workStream.getPriority().equals("1"))
            holder.priorityView.getBackground().setColorFilter(Color.parseColor("#2a9bc7"), PorterDuff.Mode.SRC_ATOP);
        else if (workStream.getPriority().equals("2"))
            holder.priorityView.getBackground().setColorFilter(Color.parseColor("#56AEC5"), PorterDuff.Mode.SRC_ATOP);
        else if (workStream.getPriority().equals("3"))
            holder.priorityView.getBackground().setColorFilter(Color.parseColor("#6BB8CC"), PorterDuff.Mode.SRC_ATOP);
        else if (workStream.getPriority().equals("4"))
            holder.priorityView.getBackground().setColorFilter(Color.parseColor("#80C2D4"), PorterDuff.Mode.SRC_ATOP);
        else if (workStream.getPriority().equals("5"))
            holder.priorityView.getBackground().setColorFilter(Color.parseColor("#95CCDB"), PorterDuff.Mode.SRC_ATOP);

        holder.priorityView.setText("P" +workStream.getPriority());

        // Only "1" and "3" get their own label and tint. Every other value, including "2" or an
        // empty string, shows STEADY.
        if (workStream.getPace().equals("1")) {
            holder.paceView.setText("  SLOW  ");
            holder.paceView.getBackground().setColorFilter(Color.parseColor("#FFA000"), PorterDuff.Mode.SRC_ATOP);
        }
        else if (workStream.getPace().equals("3")) {
            holder.paceView.setText("  FAST  ");
            holder.paceView.getBackground().setColorFilter(Color.parseColor("#51B964"), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.paceView.setText("STEADY");
            holder.paceView.getBackground().setColorFilter(Color.parseColor("#979797"), PorterDuff.Mode.SRC_ATOP);
        }

        // An empty, null or literal "null" start date leaves the date view blank. For example,
        // "1500000000" seconds becomes 1500000000000 ms before formatting.
        String dateStr = "";
        if (!TextUtils.isEmpty(workStream.getStartDate())
                && !"null".equals(workStream.getStartDate())) {
            // Start date is given in seconds
            long startDate = Long.parseLong(workStream.getStartDate());
            dateStr = AppUtil.getFormattedDate(startDate * 1000L, "MMM dd, yyyy");
        }

        holder.dateView.setText(dateStr);

        // The tag is what ViewHolder.onItemClicked reads to find the clicked entry, so it must be
        // reset on every bind to match the recycled row.
        holder.itemView.setTag(mItemList.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mLayoutId, parent, false);
        return new ViewHolder(this, view);
    }

    @Override
    public long getItemId(int position) {
        // The pair's first value is the stable id that setHasStableIds(true) relies on to follow a
        // row while it is dragged. Ids should therefore be unique within the list.
        return mItemList.get(position).first;
    }

    /**
     * Caches the row's text views and keeps the adapter so clicks can reach its listener.
     */
    static class ViewHolder extends DragItemAdapter.ViewHolder {

        final WBTextView workStreamNameView;
        final WBTextView dateView;
        final WBTextView redCountView;
        final WBTextView lateCountView;
        final WBTextView doingCountView;
        final WBTextView priorityView;
        final WBTextView paceView;
        final WorkStreamItemAdapter adapter;

        public ViewHolder(final WorkStreamItemAdapter adapter, final View itemView) {
            // Drag starts from the grab-handle view and, with the flag set in the constructor,
            // only after a long press.
            super(itemView, adapter.mGrabHandleId, adapter.mDragOnLongPress);
            this.adapter = adapter;

            workStreamNameView = (WBTextView) itemView.findViewById(R.id.work_stream_name);
            dateView = (WBTextView) itemView.findViewById(R.id.date_view);
            redCountView = (WBTextView) itemView.findViewById(R.id.redCount);
            lateCountView = (WBTextView) itemView.findViewById(R.id.lateCount);
            doingCountView = (WBTextView) itemView.findViewById(R.id.doingCount);
            priorityView = (WBTextView) itemView.findViewById(R.id.priority);
            paceView = (WBTextView) itemView.findViewById(R.id.pace);
        }

        @Override
        public void onItemClicked(View view) {
            // The tag was set in onBindViewHolder, so this is the pair most recently bound to the
            // row.
            Pair<Long, WBBaseEntry> item = (Pair<Long, WBBaseEntry>) view.getTag();
            WBBaseEntry workStream = item.second;
            adapter.mWorkStreamClickListener.onWorkStreamClick(workStream);
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true consumes the long press, so no other long-click handling runs.
            return true;
        }
    }

    public interface WorkStreamItemClickListener {

        void onWorkStreamClick(WBBaseEntry workStream);
    }

}
