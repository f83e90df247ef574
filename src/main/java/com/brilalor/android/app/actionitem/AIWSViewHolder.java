/*
 * Renders a workstream row whose title can be tapped and whose columns appear beneath it. bind
 * wires the title to the adapter's click listener, rebuilds the column list from scratch, and
 * shows that list only when the workstream is marked selected. Selected workstreams and columns
 * get a tint, and all others are reset to white. Column taps go through one shared listener that
 * reads the column's object id from the view tag and passes it to the hosting activity, so the
 * holder must be created with a SelectNewWorkStreamActivity as its context.
 */
package com.brilalor.android.app.actionitem;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.model.Column;
import com.brilalor.android.app.model.WorkStream;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.teamwork.SelectNewWorkStreamActivity;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

/**
 * This class shows a workstream and its columns
 */
public class  AIWSViewHolder extends GenericViewHolder {

    private final WBTextView mWorkstreamTextView;
    private final LinearLayout mColumnListLayout;
    private final LayoutInflater mInflater;

    public AIWSViewHolder(Activity context, View view) {
        super(context, view);
        this.mWorkstreamTextView = (WBTextView) view.findViewById(R.id.lblListHeader);
        this.mColumnListLayout = (LinearLayout) view.findViewById(R.id.columnListLayout);
        // The inflater is built once from the activity context and reused for every column row in
        // each bind.
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void bind(final int position, final WBBaseEntry data, final RecyclerAdapter.ItemClickListener clickListener) {
        if (data != null) {

            //On click listener for workstream title
            View.OnClickListener onClickListener = new View.OnClickListener() {
                // A title tap reports this holder, the entry, its position and the tapped view to
                // the adapter's listener. That listener must not be null when the title is tapped.
                public void onClick(View view) {
                    clickListener.onClick(AIWSViewHolder.this, data, position, view);
                }
            };
            this.mWorkstreamTextView.setOnClickListener(onClickListener);
            WorkStream model = (WorkStream) data;
            // Clearing first is needed because holders are reused. Without it, column rows from a
            // previously bound workstream would pile up under this one.
            mColumnListLayout.removeAllViews();
            if (model.getColumnList() != null && model.getColumnList().size() > 0) {

                for (int i = 0; i < model.getColumnList().size(); ++i) {
                    Column column = (Column) model.getColumnList().get(i);
                    // Each column gets its own inflated row. The object id stored as the text
                    // view's tag is what the column listener later sends to the activity.
                    View v = mInflater.inflate(R.layout.drawer_list_item, null, false);
                    WBTextView txt = (WBTextView) v.findViewById(R.id.lblListItem);

                    //Sets colour for the column
                    if (column.isSelected()) {
                        txt.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.text_color_team));
                    } else {
                        txt.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.white));
                    }
                    txt.setText(column.getCName());
                    v.setClickable(true);
                    txt.setTag(column.getObjectId());
                    txt.setOnClickListener(mColumnClickListener);
                    mColumnListLayout.addView(v);
                }
            }

            //Sets colour for the workstream is selected
            if (model.isSelected())
            {
                mColumnListLayout.setVisibility(View.VISIBLE);
                mWorkstreamTextView.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.text_color_team));
            } else {
                mColumnListLayout.setVisibility(View.GONE);
                mWorkstreamTextView.setBackgroundColor(ContextCompat.getColor(getActivityContext(), R.color.white));
            }

            mWorkstreamTextView.setText(model.getName());

        }
    }

    /*
     * Listener for column clicks, passes the column's object id to the activity
     */


    private View.OnClickListener mColumnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tag must be the String set in bind. The cast to SelectNewWorkStreamActivity
            // throws ClassCastException if the holder sits in any other activity.
            String objectId = (String) v.getTag();
            ((SelectNewWorkStreamActivity) getActivityContext()).onColumnClick(objectId);
        }
    };


}
