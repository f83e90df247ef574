/*
 * Binds a work stream row. The constructor makes the row fill the list width and finds its text
 * view. bind puts the model's tag name in that view and forwards row clicks to the adapter's
 * listener with this holder, the entry and its position.
 */
package com.brilalor.android.app.objectives;

import android.view.View;
import android.widget.LinearLayout;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class WorkStreamViewHolder extends GenericViewHolder {

    private WBTextView teamText = null;

    public WorkStreamViewHolder(View itemView) {
        super(itemView);

        // The row fills the parent's width and wraps its content in height.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        teamText = (WBTextView) itemView.findViewById(R.id.text_view_team_name1);

    }

    @Override
    public void bind(int position, WBBaseEntry entry, RecyclerAdapter.ItemClickListener itemClickListener) {

        final WorkStreamModel model = (WorkStreamModel) entry;
        final WorkStreamViewHolder holder = this;

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onClick(holder, entry, position, view);
            }
        };

        // A null entry leaves the text and click listener from the row's previous binding in
        // place.
        if (model != null) {
            teamText.setText(model.getTagName());
            itemView.setOnClickListener(l);
        }



    }
}
