/*
 * Holds the add-member row of a list. Its only job is to route clicks on the add-member icon to
 * the adapter's ItemClickListener, passing the holder, the bound entry, its position and the
 * clicked view.
 */
package com.brilalor.android.app.newmeeting;

import android.view.View;
import android.widget.ImageView;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.zenry.android.app.R;

public class AddMemberViewHolder extends GenericViewHolder {

    private final ImageView mAddMemberIcon;

    public AddMemberViewHolder(View itemView) {
        super(itemView);
        mAddMemberIcon = (ImageView) itemView.findViewById(R.id.add_member_icon);
    }

    @Override
    public void bind(final int position, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener listener) {

        // A new listener is built on every bind so that the captured position and entry match the
        // row's current data after recycling. setOnClickListener replaces the previous listener.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(AddMemberViewHolder.this, entry, position , v);
            }
        };
        mAddMemberIcon.setOnClickListener(onClickListener);
    }
}
