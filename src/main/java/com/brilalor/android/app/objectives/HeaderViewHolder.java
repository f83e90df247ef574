/*
 * Row holder that shows an entry's header text on a full-width line.
 */
package com.brilalor.android.app.objectives;

import android.view.View;
import android.widget.LinearLayout;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class HeaderViewHolder extends GenericViewHolder {

    private WBTextView headerText;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        // Full width and content height, replacing the layout params the view was inflated with.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        headerText = (WBTextView) itemView.findViewById(R.id.header_text);
    }

    @Override
    public void bind(int position, WBBaseEntry entry, RecyclerAdapter.ItemClickListener itemClickListener) {
        // A null entry leaves the text from the previous bind in place.
        if (entry != null) {
            headerText.setText(entry.getHeaderText());
        }
    }
}
