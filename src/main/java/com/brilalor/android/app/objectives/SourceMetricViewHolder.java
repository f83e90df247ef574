/*
 * Binds a KRSourceModel entry to a metric row showing the source name, its owner, the achieved
 * count coloured by progress, and the total target. A tap on the row is forwarded to the adapter's
 * ItemClickListener.
 */
package com.brilalor.android.app.objectives;

import android.view.View;

import com.brilalor.android.app.common.RecyclerAdapter.ItemClickListener;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class SourceMetricViewHolder extends GenericViewHolder {

    private final WBTextView mSourceName;
    private final WBTextView mOwnerName;
    private final WBTextView count;
    private final WBTextView totalCount;

    public SourceMetricViewHolder(View view) {
        super(view);

        mSourceName = (WBTextView) view.findViewById(R.id.tvSourceName);
        mOwnerName = (WBTextView) view.findViewById(R.id.tvOwnerName);
        count = (WBTextView) view.findViewById(R.id.tvCount);
        // tvOutOf receives the total-target text.
        totalCount = (WBTextView) view.findViewById(R.id.tvOutOf);
    }

    @Override
    public void bind(final int position, final WBBaseEntry wbBaseEntry, final ItemClickListener listener) {
        if (wbBaseEntry != null) {

            // The entry is cast, so only KRSourceModel entries may be bound here.
            final KRSourceModel source = (KRSourceModel) wbBaseEntry;

            if (source != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(SourceMetricViewHolder.this, wbBaseEntry, position, v);
                    }
                });

                mSourceName.setText(source.getMetricName());
                mOwnerName.setText(source.getMetricOwner());
                count.setText(source.getMetricAchieveTarget());
                count.setTextColorFromModel(source.getMetricProgressColor());
                // The total gets the prefix "of ", so an achieved value of 3 with a total of 10
                // reads as "3" next to "of 10".
                totalCount.setText("of " + source.getMetricTotalTarget());
            }
        }
    }
}
