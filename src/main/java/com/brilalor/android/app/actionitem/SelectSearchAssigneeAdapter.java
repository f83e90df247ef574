/*
 * Shows an externally supplied list of members, such as search results, and reports the member the
 * user taps. The list is set through setAssigneeList rather than the constructor, and every count,
 * bind, view type and click reads it directly.
 */
package com.brilalor.android.app.actionitem;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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

public class SelectSearchAssigneeAdapter extends RecyclerView.Adapter<SelectSearchAssigneeAdapter.AssigneeViewHolder> {
    AssigneeAdapterListener listener;
    /**
     * Null until setAssigneeList is called, and getItemCount dereferences it, so the list must be
     * set before the RecyclerView asks for the count.
     */
    ArrayList<WBBaseEntry> assigneeList;
    private Context context;



    public SelectSearchAssigneeAdapter(Context context, AssigneeAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }
    /**
     * Stores the given list as is and does not refresh the view. The caller has to notify the
     * adapter after changing it.
     */
    public void setAssigneeList(ArrayList<WBBaseEntry> assignees) {
        this.assigneeList = assignees;
    }
    @Override
    public AssigneeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getRowType must be a valid index into RowType.values().
        WBBaseEntry.RowType rowType = WBBaseEntry.RowType.values()[viewType];
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.assignee_row_item, parent, false);
        return new AssigneeViewHolder(this, view, rowType);
    }

    @Override
    public void onBindViewHolder(AssigneeViewHolder holder, int position) {
        Member assignee = (Member) assigneeList.get(position);
        if (assignee != null) {
            holder.mUserName.setText(assignee.getFullName());
            String strUrl = assignee.getImageUrl();
            int imgResId = BrilaLorApplication.getLocalImageRes(assignee.getImageUrl());
            if (imgResId != -1) {
                holder.mUserPic.setDefaultImageResId(imgResId);
            }
            // A relative image path is prefixed with AppConstants.URL_MAIN, and a value containing
            // "http" is kept as is.
            if (!TextUtils.isEmpty(strUrl) && !strUrl.contains("http")) {
                strUrl = AppConstants.URL_MAIN + strUrl;
            }
            // Both branches set a colour, so recycled rows do not keep an old highlight.
            if (assignee.isSelected()) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.text_color_team));
            }else {holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));}
            CustomVolleyRequestQueue.getInstance(CoreApplication.getInstance().getAppContext()).setNetworkImage(strUrl, holder.mUserPic);
        }
    }

    @Override
    public int getItemCount() {return assigneeList.size();}

    public interface AssigneeAdapterListener {void onAssigneeSelected(Member assignee);
    }

    @Override
    public int getItemViewType(int position) {
        return assigneeList.get(position).getRowType();
    }

    public static class AssigneeViewHolder extends RecyclerView.ViewHolder {
        final WBTextView mUserName;
        final NetworkImageView mUserPic;
        private final Button mAddButton;
        final SelectSearchAssigneeAdapter adapter;

        public AssigneeViewHolder(SelectSearchAssigneeAdapter adapter, View view, WBBaseEntry.RowType rowType) {
            super(view);
            this.adapter = adapter;
            mUserName = view.findViewById(R.id.user_name);
            mUserPic = view.findViewById(R.id.user_pic);
            mAddButton = view.findViewById(R.id.add_button);
            // Whatever the row type, the add button stays hidden and a tap on the whole row picks
            // the member.
            mAddButton.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A holder detached from the adapter has no position, so the tap is ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AssigneeViewHolder.this.adapter.listener.onAssigneeSelected(
                            (Member) AssigneeViewHolder.this.adapter.assigneeList.get(position));
                }
            });
        }
    }
}
