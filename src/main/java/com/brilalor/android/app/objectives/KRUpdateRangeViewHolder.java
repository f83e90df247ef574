/*
 * Binds one range-type row backed by a KeyResultDataModel: a data label, a value label with a seek
 * bar, a comment field and an optional progress-type label. As in the other update holders, an
 * edited value or comment stored in the model is shown instead of the original, and the listeners
 * find the model through the view tags set at the end of bind. mMetricDataValue is package-visible
 * because the seek bar listener rewrites it on each progress change.
 */
package com.brilalor.android.app.objectives;

import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.widgets.WBEditText;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class KRUpdateRangeViewHolder extends GenericViewHolder {
    private final SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new KRUpdateRangeSeekBarListener(this);
    private final View.OnFocusChangeListener mOnFocusChangeListener = new KRUpdateRangeFocusListener(this);

    private WBTextView mMetricDataText;
    WBTextView mMetricDataValue;
    private SeekBar mSeekBar;
    private WBEditText mMetricDataComment;
    private WBTextView mProgressTypeText;

    public KRUpdateRangeViewHolder(View itemView) {
        super(itemView);
        mMetricDataText = itemView.findViewById(R.id.tvMetricDataText);
        mMetricDataValue = itemView.findViewById(R.id.tvMetricDataValue);
        mSeekBar = itemView.findViewById(R.id.progressRangeBar);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mMetricDataComment = itemView.findViewById(R.id.etMetricDataComment);
        mMetricDataComment.setOnFocusChangeListener(mOnFocusChangeListener);
        mProgressTypeText = itemView.findViewById(R.id.progressTypeText);
    }

    @Override
    public void bind(int position, WBBaseEntry wbBaseEntry, RecyclerAdapter.ItemClickListener listener) {
        KeyResultDataModel keyResultDataModel = (KeyResultDataModel) wbBaseEntry;
        if (keyResultDataModel != null) {
            mMetricDataText.setText(keyResultDataModel.getMetricDataText());
            if (keyResultDataModel.isDataValueModified()) {
                mMetricDataValue.setText(keyResultDataModel.getNewMetricDataValue());
                // There is no empty check here, so the chosen value must be numeric: parseDouble
                // throws NumberFormatException on empty text and NullPointerException on null, and
                // "7.9" is truncated to progress 7.
                int value = (int) Double.parseDouble(keyResultDataModel.getNewMetricDataValue());
                mSeekBar.setProgress(value);
            } else {
                mMetricDataValue.setText(keyResultDataModel.getMetricDataValue());
                int value = (int) Double.parseDouble(keyResultDataModel.getMetricDataValue());
                mSeekBar.setProgress(value);
            }

            if (keyResultDataModel.isCommentModified()) {
                mMetricDataComment.setText(keyResultDataModel.getNewMetricDataComment());
            } else {
                // An edited comment is set as typed, while the stored one goes through
                // setTextFromHtml.
                mMetricDataComment.setTextFromHtml(keyResultDataModel.getMetricDataComment());
            }
            // Visibility is set in both branches because a reused holder may still carry VISIBLE
            // or GONE from the row it showed before.
            if (!TextUtils.isEmpty(keyResultDataModel.getProgressTypeText())) {
                mProgressTypeText.setVisibility(View.VISIBLE);
                mProgressTypeText.setText(keyResultDataModel.getProgressTypeText());
            } else {
                mProgressTypeText.setVisibility(View.GONE);
            }
            // The listeners read the bound model back from the view tags
            mSeekBar.setTag(keyResultDataModel);
            mMetricDataComment.setTag(keyResultDataModel);
        }
    }
}
