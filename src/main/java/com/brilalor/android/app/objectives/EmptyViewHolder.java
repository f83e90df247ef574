/*
 * Row holder whose bind does nothing, so its view keeps whatever the inflated layout shows,
 * whatever the entry.
 */
package com.brilalor.android.app.objectives;

import android.view.View;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;

public class EmptyViewHolder extends GenericViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(int position, WBBaseEntry entry, RecyclerAdapter.ItemClickListener itemClickListener) {

    }
}
