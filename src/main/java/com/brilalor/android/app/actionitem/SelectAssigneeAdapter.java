/*
 * Shows a list of members to pick an assignee from and narrows it by a name search. assigneeList
 * keeps the full set, and assigneeListFiltered is what every position, count and click reads.
 * getFilter's results replace the filtered list, refresh the rows and then notify the listener.
 * The row type chosen per entry decides whether a row is picked by its add button or by tapping
 * the whole row.
 */
package com.brilalor.android.app.actionitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;

import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.volleyloader.CustomVolleyRequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.model.Member;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;

public class SelectAssigneeAdapter extends RecyclerView.Adapter<SelectAssigneeAdapter.AssigneeViewHolder> implements Filterable {
    /**
     * The full list. The adapter never changes it, and each search starts from it.
     */
    final ArrayList<WBBaseEntry> assigneeList;
    /**
     * The list on screen. Positions from getItemCount, binding, view types and clicks all index
     * into this list.
     */
    ArrayList<WBBaseEntry> assigneeListFiltered;
    private final Context context;
    final AssigneeAdapterListener listener;

    public SelectAssigneeAdapter(Context context, ArrayList<WBBaseEntry> tList, AssigneeAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.assigneeList = tList;
        // Both fields start as the same reference, so before any search the rows show tList
        // itself.
        assigneeListFiltered = tList;
    }

    @NonNull
    @Override
    public AssigneeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is an index into RowType.values(), so getRowType must return a value from
        // 0 to values().length - 1.
        WBBaseEntry.RowType rowType = WBBaseEntry.RowType.values()[viewType];
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.assignee_row_item, parent, false);
        return new AssigneeViewHolder(this, view, rowType);
    }

    @Override
    public void onBindViewHolder(@NonNull AssigneeViewHolder holder, int position) {
        Member assignee = (Member) assigneeListFiltered.get(position);
        if (assignee != null) {
            holder.mUserName.setText(assignee.getFullName());
            String strUrl = assignee.getImageUrl();
            int imgResId = BrilaLorApplication.getLocalImageRes(assignee.getImageUrl());
            // getLocalImageRes returns -1 when there is no local placeholder, and then the default
            // image is left as it was.
            if (imgResId != -1) {
                holder.mUserPic.setDefaultImageResId(imgResId);
            }
            // A relative image path gets the server base prepended. For example, "/u/1.png"
            // becomes AppConstants.URL_MAIN + "/u/1.png", while a value containing "http" is used
            // as given.
            if (!TextUtils.isEmpty(strUrl) && !strUrl.contains("http")) {
                strUrl = AppConstants.URL_MAIN + strUrl;
            }
            // Both branches set a colour, so a recycled row never keeps the highlight of the
            // member it showed before.
            if (assignee.isSelected()) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.text_color_team));
            }else {holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));}
            CustomVolleyRequestQueue.getInstance(CoreApplication.getInstance().getAppContext())
                    .setNetworkImage(strUrl, holder.mUserPic);
        }
    }

    @Override
    public int getItemCount() {
        return assigneeListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<WBBaseEntry> result;
                // An empty query restores the full list reference, not a copy.
                if (charString.isEmpty()) {
                    result = assigneeList;
                } else {
                    // For example, the query "AN" keeps "Ann Lee" and "Brian" but drops "Tom".
                    ArrayList<WBBaseEntry> filteredList = new ArrayList<>();
                    for (WBBaseEntry row : assigneeList) {
                        Member modelObj = (Member) row;
                        // case-insensitive match on the full name
                        if (modelObj.getFullName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(modelObj);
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
                // Android runs publishResults on the UI thread after performFiltering, so the swap
                // and the refresh happen where the RecyclerView reads the list.
                assigneeListFiltered = (ArrayList<WBBaseEntry>) filterResults.values;
                notifyDataSetChanged();
                // The listener is told only after the rows have been refreshed.
                listener.onPublishResults();
            }
        };
    }

    public interface AssigneeAdapterListener {
        void onAssigneeSelected(Member assignee);

        void onPublishResults();
    }

    @Override
    public int getItemViewType(int position) {
        // This index is used by onCreateViewHolder to pick the holder layout behaviour.
        return assigneeListFiltered.get(position).getRowType();
    }

    public static class AssigneeViewHolder extends RecyclerView.ViewHolder {
        final WBTextView mUserName;
        final NetworkImageView mUserPic;
        private final Button mAddButton;
        final SelectAssigneeAdapter adapter;

        public AssigneeViewHolder(SelectAssigneeAdapter adapter, View view, WBBaseEntry.RowType rowType) {
            super(view);
            this.adapter = adapter;
            mUserName = view.findViewById(R.id.user_name);
            mUserPic = view.findViewById(R.id.user_pic);
            mAddButton = view.findViewById(R.id.add_button);
            // Add-to-loop rows show the button, and only a tap on the button picks the member.
            if (rowType == WBBaseEntry.RowType.AI_ADD_TO_LOOP) {
                mAddButton.setVisibility(View.VISIBLE);
                mAddButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // NO_POSITION means the holder is no longer bound to an adapter row, so
                        // the tap is dropped.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The member is looked up in the filtered list at tap time, so it matches
                        // the row the user sees after a search.
                        AssigneeViewHolder.this.adapter.listener.onAssigneeSelected(
                                (Member) AssigneeViewHolder.this.adapter.assigneeListFiltered.get(position));
                    }
                });
            } else {
                // Every other row hides the button and picks the member on a tap anywhere in the
                // row.
                mAddButton.setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        AssigneeViewHolder.this.adapter.listener.onAssigneeSelected(
                                (Member) AssigneeViewHolder.this.adapter.assigneeListFiltered.get(position));
                    }
                });
            }
        }
    }
}
