/*
 * Binds a KRUpdateAllModel to a row showing the metric name, the progress count, the target and
 * the interval, plus editable fields for the data value and the comment. bind tags both edit texts
 * with the model. A shared focus listener writes each field's text back into that tagged model
 * when focus leaves it, and sets the matching modified flag. Because bind prefers the new values
 * once they are flagged, typed edits reappear when a row that was scrolled away is bound again.
 */
package com.brilalor.android.app.objectives;

import android.graphics.Color;
import android.view.View;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.widgets.WBEditText;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class KRUpdateDefaultAllViewHolder extends GenericViewHolder {

    private final WBTextView mMetricName;
    private final WBTextView mCount;
    private final WBTextView mTarget;
    private final WBTextView mIntervalText;
    private final WBTextView mAverageUpdateText;
    private final WBTextView mMetricData;
    private final WBEditText mMetricDataValueEditText;
    private final WBEditText mCommentEditText;

    public KRUpdateDefaultAllViewHolder(View itemView) {
        super(itemView);
        mMetricName = (WBTextView) itemView.findViewById(R.id.tvMetricName);
        mCount = (WBTextView) itemView.findViewById(R.id.tvCount);
        mTarget = (WBTextView) itemView.findViewById(R.id.tvOutOf);
        mMetricData = (WBTextView) itemView.findViewById(R.id.tvMetricData);
        mMetricDataValueEditText = (WBEditText) itemView.findViewById(R.id.etMetricDataValue);
        // Both edit texts share one listener, which tells them apart by view id.
        mMetricDataValueEditText.setOnFocusChangeListener(mOnFocusChangeListener);
        mIntervalText = (WBTextView) itemView.findViewById(R.id.tvIntervalText);
        mAverageUpdateText = (WBTextView) itemView.findViewById(R.id.tvAverageUpdates);
        mCommentEditText = (WBEditText) itemView.findViewById(R.id.etMetricDataComment);
        mCommentEditText.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    @Override
    public void bind(int position, WBBaseEntry entry, RecyclerAdapter.ItemClickListener itemClickListener) {
        // The entry has to be a KRUpdateAllModel or null; any other type throws ClassCastException
        // here.
        KRUpdateAllModel krUpdateModel = (KRUpdateAllModel) entry;
        if (krUpdateModel != null) {
            mMetricName.setText(krUpdateModel.getName());
            mCount.setText(krUpdateModel.getAchieveTarget());
            // Tints the count with the model's progress color string; a value that parseColor
            // rejects throws IllegalArgumentException.
            mCount.setTextColor(Color.parseColor(krUpdateModel.getMetricProgressColor()));
            mTarget.setText("of " + krUpdateModel.getTotalTarget());
            // Joins the interval text and the metric format with a single space.
            mIntervalText.setText(krUpdateModel.getIntervalText() + " " + krUpdateModel.getMetricFormat());
            mMetricData.setText(krUpdateModel.getMetricDataText());
            mAverageUpdateText.setText(krUpdateModel.getProgressTypeText());
            // A recorded edit takes precedence over the original value, so the field shows what
            // the user typed before the row was recycled.
            if (krUpdateModel.isDataValueModified()) {
                mMetricDataValueEditText.setText(krUpdateModel.getNewMetricDataValue());
            } else {
                mMetricDataValueEditText.setText(krUpdateModel.getMetricDataValue());
            }
            if (krUpdateModel.isCommentModified()) {
                // The edited comment is shown as typed, its "<br />" turned back into newlines.
                mCommentEditText.setText(krUpdateModel.getNewMetricDataComment().replace("<br />", "\n"));
            } else {
                mCommentEditText.setTextFromHtml(krUpdateModel.getMetricDataComment());
            }
            // The tags are reset on every bind, so the focus listener updates the model now shown
            // rather than one from an earlier position.
            mMetricDataValueEditText.setTag(krUpdateModel);
            mCommentEditText.setTag(krUpdateModel);
        }
    }

    private final View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only focus loss is handled; gaining focus changes nothing.
            if (!hasFocus) {
                WBEditText editText = (WBEditText) v;
                if (editText != null) {
                    int id = editText.getId();

                    if (id == R.id.etMetricDataValue) {
                        KRUpdateAllModel krUpdateModel = (KRUpdateAllModel) editText.getTag();
                        if (krUpdateModel != null) {
                            // The flag is set on any focus loss, even when the text is unchanged,
                            // so just leaving a field marks it modified.
                            krUpdateModel.setDataValueModified(true);
                            krUpdateModel.setNewMetricDataValue(editText.getText().toString());
                        }
                    } else if (id == R.id.etMetricDataComment) {
                        KRUpdateAllModel krUpdateModel = (KRUpdateAllModel) editText.getTag();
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
}
