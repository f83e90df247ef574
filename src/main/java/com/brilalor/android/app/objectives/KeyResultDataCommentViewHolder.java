/*
 * Fills one row of the key result comments list from a KeyResultCommentModel, whose four text
 * fields go into four labels. The comment body is rendered as HTML, while value, date text and
 * author are shown as plain text.
 */
package com.brilalor.android.app.objectives;

import android.view.View;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class KeyResultDataCommentViewHolder extends GenericViewHolder {

    private final WBTextView yesNoLabel;
    private final WBTextView dateText;
    private final WBTextView commentText;
    private final WBTextView ownerText;

    public KeyResultDataCommentViewHolder(View itemView) {
        super(itemView);

        yesNoLabel = (WBTextView) itemView.findViewById(R.id.yesNoLabel);
        dateText = (WBTextView) itemView.findViewById(R.id.dateText);
        ownerText = (WBTextView) itemView.findViewById(R.id.ownerText);
        commentText = (WBTextView) itemView.findViewById(R.id.commentText);
    }

    @Override
    public void bind(int position, WBBaseEntry baseEntry, RecyclerAdapter.ItemClickListener itemClickListener) {
        if (baseEntry != null) {
            // Every entry handed to this holder is cast to KeyResultCommentModel. A null entry
            // leaves the row's previous text unchanged.
            KeyResultCommentModel krCommentModel = (KeyResultCommentModel) baseEntry;
            yesNoLabel.setText(krCommentModel.getMetricDataValue());
            dateText.setText(krCommentModel.getMetricDataText());
            commentText.setTextFromHtml(krCommentModel.getMetricDataComment());
            ownerText.setText(krCommentModel.getAuthorName());
        }
    }
}
