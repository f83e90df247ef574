/*
 * Binds a KeyResultDataModel to a row with the metric data text, an optional progress type line,
 * and editable fields for the value and the comment. As in KRUpdateDefaultAllViewHolder, bind tags
 * both edit texts with the model. A shared focus listener writes their text back into it on focus
 * loss and sets the modified flags, which make the next bind show the new values.
 */
package com.brilalor.android.app.objectives;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.widgets.WBEditText;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class KRUpdateDefaultViewHolder extends GenericViewHolder {

    private WBTextView mMetricDataText;
    private WBEditText mMetricDataValue;
    private WBEditText mMetricDataComment;
    private WBTextView mProgressTypeText;

    public KRUpdateDefaultViewHolder(View itemView) {
        super(itemView);
        mMetricDataText = (WBTextView) itemView.findViewById(R.id.tvMetricDataText);
        mMetricDataValue = (WBEditText) itemView.findViewById(R.id.etMetricDataValue);
        // The value and comment fields share one focus listener, which picks the field by view id.
        mMetricDataValue.setOnFocusChangeListener(mOnFocusChangeListener);
        mMetricDataComment = (WBEditText) itemView.findViewById(R.id.etMetricDataComment);
        mMetricDataComment.setOnFocusChangeListener(mOnFocusChangeListener);
        mProgressTypeText = (WBTextView) itemView.findViewById(R.id.progressTypeText);
    }

    @Override
    public void bind(int position, WBBaseEntry entry, RecyclerAdapter.ItemClickListener itemClickListener) {
        // The entry has to be a KeyResultDataModel or null; any other type throws
        // ClassCastException.
        KeyResultDataModel krUpdateModel = (KeyResultDataModel) entry;
        if (krUpdateModel != null) {
            mMetricDataText.setText(krUpdateModel.getMetricDataText());
            // Once their flags are set, pending edits take precedence over the stored values.
            if (krUpdateModel.isDataValueModified()) {
                mMetricDataValue.setText(krUpdateModel.getNewMetricDataValue());
            } else {
                mMetricDataValue.setText(krUpdateModel.getMetricDataValue());
            }
            if (krUpdateModel.isCommentModified()) {
                // The stored "<br />" markers become newlines again, so "a<br />b" shows as two
                // lines.
                mMetricDataComment.setText(krUpdateModel.getNewMetricDataComment().replace("<br />", "\n"));
            } else {
                // Without a pending edit, the stored comment goes through setTextFromHtml.
                mMetricDataComment.setTextFromHtml(krUpdateModel.getMetricDataComment());
            }
            // Null or empty progress type text hides the line with GONE, so it takes no space;
            // otherwise the line is shown and filled.
            if (!TextUtils.isEmpty(krUpdateModel.getProgressTypeText())) {
                mProgressTypeText.setVisibility(View.VISIBLE);
                mProgressTypeText.setText(krUpdateModel.getProgressTypeText());
            } else {
                mProgressTypeText.setVisibility(View.GONE);
            }
            // Tagged on each bind so that the focus listener writes into the model currently shown
            // in this row.
            mMetricDataValue.setTag(krUpdateModel);
            mMetricDataComment.setTag(krUpdateModel);
        }
    }

    private final View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                WBEditText editText = (WBEditText) v;
                if (editText != null) {
                    int id = editText.getId();

                    if (id == R.id.etMetricDataValue) {
                        KeyResultDataModel krUpdateModel = (KeyResultDataModel) editText.getTag();
                        if (krUpdateModel != null) {
                            // Set on any focus loss, even if the text did not change.
                            krUpdateModel.setDataValueModified(true);
                            krUpdateModel.setNewMetricDataValue(editText.getText().toString());
                        }
                    } else if (id == R.id.etMetricDataComment) {
                        KeyResultDataModel krUpdateModel = (KeyResultDataModel) editText.getTag();
                        if (krUpdateModel != null) {
                            krUpdateModel.setCommentModified(true);
                            // Newlines become "<br />"; bind turns them back into newlines.
                            krUpdateModel.setNewMetricDataComment(editText.getText().toString().replaceAll("\\n", "<br />"));
                        }
                    }
                }
            }
        }
    };

    /**
     * Returning false leaves every editor action to the view's default handling.
     */
    private final TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return false;
        }
    };
}
