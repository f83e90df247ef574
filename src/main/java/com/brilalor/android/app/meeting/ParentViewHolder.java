/*
 * Binds an expandable section row made of a header title, an arrow and a nested RecyclerView of
 * the section's child entries. On bind the children are loaded into an adapter kept on this
 * holder. The nested list is then shown or hidden by asking the hosting details activity whether
 * the section with that title is expanded. The arrow follows the resulting visibility, and a
 * payload update refreshes only the arrow.
 */
package com.brilalor.android.app.meeting;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.android.app.common.NestedRecyclerLinearLayoutManager;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.List;

public class ParentViewHolder extends GenericViewHolder {

    private TextView parentText;
    private ImageView expandArrow;
    private RecyclerView rvChild;
    private Context mContext;
    /**
     * Created on the first bind that finds a matching host activity and reused afterwards, so
     * rebinding a recycled holder only swaps its items.
     */
    private RecyclerAdapter mRecyclerAdapter;

    public ParentViewHolder(Activity activity, View cell) {
        super(activity, cell);
        mContext = cell.getContext();
        rvChild = (RecyclerView) cell.findViewById(R.id.rv_child);
        parentText = (TextView) cell.findViewById(R.id.parent_name);
        expandArrow = (ImageView) cell.findViewById(R.id.image_view_expandable_icon);
    }

    @Override
    public void bind(int index, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener listener) {
        if (entry != null) {
            final int pos = index;

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(ParentViewHolder.this, entry, pos, v);
                }
            };
            ParentModel parentModel = (ParentModel) entry;
            parentText.setText(parentModel.getHeaderText());
            itemView.setOnClickListener(onClickListener);
            // Children are loaded before visibility is decided, so the nested list holds current
            // data whether it ends up shown or hidden.
            initChildLayoutManager(rvChild, parentModel.getChildList());
            // Only titles that are exactly "AGENDA", "TAKEAWAYS" or, in the one-on-one activity,
            // "PACE TREND" are driven by the activity's flags. The match is case-sensitive. For
            // any other title or host, the visibility left from an earlier bind or the layout
            // stays as it is.
            if (mActivityContext != null) {
                if (getActivityContext() instanceof Meeting1On1DetailsActivity) {
                    if (parentModel.getHeaderText().equals("AGENDA")) {

                        if (((Meeting1On1DetailsActivity) getActivityContext()).isAgendaExpanded()) {
                            rvChild.setVisibility(View.VISIBLE);
                        } else {
                            rvChild.setVisibility(View.GONE);
                        }
                    } else if (parentModel.getHeaderText().equals("TAKEAWAYS")) {

                        if (((Meeting1On1DetailsActivity) getActivityContext()).isTakeAwaysExpanded()) {
                            rvChild.setVisibility(View.VISIBLE);
                        } else {
                            rvChild.setVisibility(View.GONE);
                        }
                    } else if (parentModel.getHeaderText().equals("PACE TREND")) {

                        if (((Meeting1On1DetailsActivity) getActivityContext()).isPACEExpanded()) {
                            rvChild.setVisibility(View.VISIBLE);
                        } else {
                            rvChild.setVisibility(View.GONE);
                        }
                    }

                } else if (getActivityContext() instanceof MeetingDetailsActivity) {
                    if (parentModel.getHeaderText().equals("AGENDA")) {
                        if (((MeetingDetailsActivity) getActivityContext()).isAgendaExpanded()) {

                            rvChild.setVisibility(View.VISIBLE);

                        } else {
                            rvChild.setVisibility(View.GONE);
                        }
                    } else if (parentModel.getHeaderText().equals("TAKEAWAYS")) {

                        if (((MeetingDetailsActivity) getActivityContext()).isTakeAwaysExpanded()) {
                            rvChild.setVisibility(View.VISIBLE);
                        } else {
                            rvChild.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // The arrow is derived from the list's actual visibility rather than from the flags,
            // so it also stays consistent for titles not handled above.
            if (rvChild.getVisibility() == View.VISIBLE) {
                expandArrow.setImageResource(R.drawable.arrow_up);
            } else {
                expandArrow.setImageResource(R.drawable.arrow_down);
            }
        }
    }

    /**
     * Payloads are ignored; this only resyncs the arrow with the nested list's current visibility,
     * without rebuilding the children.
     */
    @Override
    public void applyPayloadToItem(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (rvChild.getVisibility() == View.VISIBLE) {
            expandArrow.setImageResource(R.drawable.arrow_up);
        } else {
            expandArrow.setImageResource(R.drawable.arrow_down);
        }
    }

    private void initChildLayoutManager(RecyclerView recyclerView, ArrayList<WBBaseEntry> childList) {

        // A fresh layout manager is attached on every bind.
        recyclerView.setLayoutManager(new NestedRecyclerLinearLayoutManager(mContext));
        // The adapter receives the hosting activity in both constructor arguments, so which
        // details activity hosts this holder decides both its context and its second argument.
        if (getActivityContext() instanceof MeetingDetailsActivity && mRecyclerAdapter == null) {
            mRecyclerAdapter = new RecyclerAdapter(getActivityContext(), (MeetingDetailsActivity) getActivityContext());
            recyclerView.setAdapter(mRecyclerAdapter);
        } else if (getActivityContext() instanceof Meeting1On1DetailsActivity && mRecyclerAdapter == null) {
            mRecyclerAdapter = new RecyclerAdapter(getActivityContext(), (Meeting1On1DetailsActivity) getActivityContext());
            recyclerView.setAdapter(mRecyclerAdapter);
        }
        // A null child list is replaced by an empty one, so rows left from a previous bind of this
        // recycled holder are cleared.
        if (childList != null) {
            mRecyclerAdapter.setItems(childList);
            mRecyclerAdapter.notifyDataSetChanged();
        } else {
            ArrayList<WBBaseEntry> emptyList = new ArrayList<>();
            mRecyclerAdapter.setItems(emptyList);
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

}
