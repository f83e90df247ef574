/*
 * Binds one tray row of a goal screen that shows either a comment count or a workstream count,
 * chosen by the header text of the MetricModel entry it is given. A click anywhere on the row is
 * forwarded to the adapter's listener with this holder, the entry and its position. Because
 * holders are recycled, each bind first makes the row visible again and then hides it only for an
 * empty workstream tray.
 */
package com.brilalor.android.app.objectives;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class CommentWorkStreamViewHolder extends GenericViewHolder {
    private final ImageView mIconImage;
    private final WBTextView mLabelText;
    private final View mSeparator;
    private final View mLayout;
    private final WBTextView mCount;

    /**
     * Looks up the child views once; the inflated layout must contain all five ids, or the fields
     * are null and binding fails.
     */
    public CommentWorkStreamViewHolder(View itemView) {
        super(itemView);
        mSeparator = itemView.findViewById(R.id.separator);
        mLayout = itemView.findViewById(R.id.workstreamLayout);
        mIconImage = (ImageView) itemView.findViewById(R.id.image);
        mLabelText = (WBTextView) itemView.findViewById(R.id.label);
        mCount = (WBTextView) itemView.findViewById(R.id.tvCount);
    }

    @Override
    public void bind(final int position, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener listener) {
        // A null entry leaves the row and its old click listener untouched.
        if (entry != null) {
            // The listener is replaced on every bind so that it reports this bind's entry and
            // position, not those of an earlier item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(CommentWorkStreamViewHolder.this, entry, position, v);
                }
            });
            // The entry must be a MetricModel; any other WBBaseEntry subclass throws
            // ClassCastException here.
            MetricModel metricModel = (MetricModel) entry;
            String headertext = metricModel.getHeaderText();
            // Visibility is restored before the checks because a previous bind of this recycled
            // holder may have hidden the row.
            mLayout.setVisibility(View.VISIBLE);
            mSeparator.setVisibility(View.VISIBLE);
            // Matching is exact and case-sensitive; header text other than these two leaves the
            // icon, label and count as they were.
            if (!TextUtils.isEmpty(headertext) && headertext.equals("Comments")) {
                mIconImage.setBackgroundResource(R.drawable.comment_tray);
                mLabelText.setText(headertext);
                mCount.setText(metricModel.getCommentCount());

            } else if (!TextUtils.isEmpty(headertext) && headertext.equals("Workstreams")) {
                String workStreamCount = metricModel.getWorkStreamCount();
                // The count must be a decimal integer string; "0" or an empty value hides the row
                // and separator, while "3" shows the tray with 3.
                if (!TextUtils.isEmpty(workStreamCount) && Integer.parseInt(workStreamCount) > 0) {
                    mIconImage.setBackgroundResource(R.drawable.ws_tray);
                    mLabelText.setText(headertext);
                    mCount.setText(metricModel.getWorkStreamCount());

                } else {
                    mSeparator.setVisibility(View.GONE);
                    mLayout.setVisibility(View.GONE);
                }


            }

        }
    }
}
