/*
 * Backs a searchable attendee list that mixes team rows and user rows. setItems stores the full
 * list and the visible list as the same reference. The filter builds a new visible list from the
 * full one, publishes it, refreshes the view and then notifies the AttendeeAdapterListener. The
 * position-based methods (view type, bind, getItem, removeItem) read the visible list, so
 * positions refer to what is on screen.
 */
package com.brilalor.android.app.meeting;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.objectives.EmptyViewHolder;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAttendeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Full unfiltered list, read only by the filter.
     */
    List<WBBaseEntry> mItems;
    /**
     * Visible list; it is the same object as mItems after setItems or after an empty query.
     */
    List<WBBaseEntry> mItemsFiltered;
    final AttendeeAdapterListener mAttendeeAdapterListener;
    private RecyclerAdapter.ItemClickListener mItemClickListener;


    public SelectAttendeeAdapter(RecyclerAdapter.ItemClickListener itemClickListener, AttendeeAdapterListener attendeeAdapterListener) {
        this.mItemClickListener = itemClickListener;
        this.mAttendeeAdapterListener = attendeeAdapterListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the RowType ordinal returned by getItemViewType, mapped back through
        // values(). Any row type other than the two attendee types gets an empty placeholder
        // holder.
        WBBaseEntry.RowType rowType = WBBaseEntry.RowType.values()[viewType];
        switch (rowType) {
            case ATTENDEE_TEAM: {
                View cell = BrilaLorApplication.inflateView(R.layout.attendess_team_list_item, parent,
                        false);
                return new AttendeeTeamViewHolder(cell);
            }
            case ATTENDEE_USER: {
                View cell = BrilaLorApplication.inflateView(R.layout.attendess_user_list_item, parent,
                        false);
                return new AttendeeUserViewHolder(cell);
            }
            default: {
                // The placeholder is inflated without a parent view.
                View cell = BrilaLorApplication.inflateView(R.layout.empty_view, null,
                        false);
                return new EmptyViewHolder(cell);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions beyond the visible list are skipped instead of being looked up.
        if (mItemsFiltered != null && position < mItemsFiltered.size()) {
            final WBBaseEntry entry = mItemsFiltered.get(position);
            ((GenericViewHolder) holder).bind(position, entry, mItemClickListener);

        }
    }


    @Override
    public int getItemCount() {
        return mItemsFiltered != null ? mItemsFiltered.size() : 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<WBBaseEntry> result;
                // An empty query restores the full list object itself, so the adapter again shows
                // mItems.
                if (charString.isEmpty()) {
                    result = mItems;
                } else {
                    // Case-insensitive match on team name or on the user's first and last name
                    ArrayList<WBBaseEntry> filteredList = new ArrayList<>();
                    for (final WBBaseEntry mItem : mItems) {
                        // Rows of any other type are left out of non-empty results.
                        if (mItem.getRowType() == WBBaseEntry.RowType.ATTENDEE_TEAM.ordinal()) {
                            AttendeeTeamModel attendeeTeamModel = (AttendeeTeamModel) mItem;
                            if (attendeeTeamModel.getHeaderText().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(attendeeTeamModel);
                            }
                        } else if (mItem.getRowType() == WBBaseEntry.RowType.ATTENDEE_USER.ordinal()) {
                            MeetingAttendeeModel meetingAttendeeModel = (MeetingAttendeeModel) mItem;
                            // First and last name are joined with no space, so "Ana" plus "Ruiz"
                            // becomes "anaruiz". A query of "aru" therefore matches, but "ana
                            // ruiz" does not.
                            if ((meetingAttendeeModel.getFirstName() + meetingAttendeeModel.getLastName()).toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(meetingAttendeeModel);
                            }
                        }

                    }

                    result = filteredList;
                }


                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter delivers publishResults on the UI thread. The listener is called after
                // notifyDataSetChanged, so it sees the new item count.
                mItemsFiltered = (ArrayList<WBBaseEntry>) filterResults.values;
                notifyDataSetChanged();
                mAttendeeAdapterListener.onPublishResults();
            }
        };
    }

    /**
     * No change notification is sent here; the caller has to refresh the view.
     */
    public void setItems(List<WBBaseEntry> items) {
        mItems = items;
        mItemsFiltered = items;
    }

    @Override
    public int getItemViewType(int position) {
        return mItemsFiltered.get(position).getRowType();
    }

    public WBBaseEntry getItem(int position) {
        return mItemsFiltered.get(position);
    }

    public interface AttendeeAdapterListener {
        public void onPublishResults();
    }

    /**
     * Removes only from the visible list. While no filter is active, this is the same object as
     * mItems, so the item also leaves the full list. No change notification is sent.
     */
    public void removeItem(int position) {
        mItemsFiltered.remove(position);
    }
}
