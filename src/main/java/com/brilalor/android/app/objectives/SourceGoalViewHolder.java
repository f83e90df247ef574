/*
 * Binds a KRSourceModel entry to a row showing a goal, a combined team and owner line, and a
 * coloured percentage. A tap anywhere on the row is forwarded to the adapter's ItemClickListener
 * with this holder, the entry and its position.
 */
package com.brilalor.android.app.objectives;

import android.text.TextUtils;
import android.view.View;

import com.brilalor.android.app.common.RecyclerAdapter.ItemClickListener;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class SourceGoalViewHolder extends GenericViewHolder {

    private WBTextView mHeader = null;
    private WBTextView mSubHeader = null;
    private WBTextView mGoalPercentage = null;

    public SourceGoalViewHolder(View view) {
        super(view);

        // Views are looked up once and reused on every bind as the holder is recycled.
        mHeader = (WBTextView) view.findViewById(R.id.tvHeader);
        mSubHeader = (WBTextView) view.findViewById(R.id.tvSubHeader);
        mGoalPercentage = (WBTextView) view.findViewById(R.id.tvGoalPercentage);
    }

    @Override
    public void bind(final int position, final WBBaseEntry wbBaseEntry, final ItemClickListener listener) {
        if (wbBaseEntry != null) {

            // The entry is cast, so this holder must only be bound to KRSourceModel entries.
            final KRSourceModel source = (KRSourceModel) wbBaseEntry;

            if (source != null) {

                // Each bind replaces the previous listener, so a recycled row reports the entry
                // and position from its latest bind.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(SourceGoalViewHolder.this, wbBaseEntry, position, v);
                    }
                });

                mHeader.setText(source.getGoal());

                // Team "T" with owner "O" gives "T: O". An owner alone gives "O", a team alone
                // gives "T", and neither leaves the line empty.
                String subHeader = "";
                if (!TextUtils.isEmpty(source.getGoalOwnerName())) {
                    subHeader = TextUtils.isEmpty(source.getGoalTeamName()) ? source.getGoalOwnerName() : source.getGoalTeamName() + ": " + source.getGoalOwnerName();
                } else if (!TextUtils.isEmpty(source.getGoalTeamName())) {
                    subHeader = source.getGoalTeamName();
                }
                mSubHeader.setText(subHeader);

                mGoalPercentage.setText(source.getGoalPercentage());
                mGoalPercentage.setTextColorFromModel(source.getGoalPercentageColor());
            }
        }
    }
}
