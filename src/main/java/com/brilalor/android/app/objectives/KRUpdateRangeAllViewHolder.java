/*
 * Binds one range-type row of an update-all list: name, achieved count, target, interval, metric
 * data and progress-type labels come from a KRUpdateAllModel, and a seek bar, its label and a
 * comment field show the value and comment. An edited value or comment kept in the model is shown
 * in place of the stored one, so a row scrolled away and back keeps the user's changes. The seek
 * bar and focus listeners write edits back to whichever model is in the views' tags, and the seek
 * bar listener also rewrites mProgressText, which is why that field is package-visible.
 */
package com.brilalor.android.app.objectives;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.widgets.WBEditText;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class KRUpdateRangeAllViewHolder extends GenericViewHolder {
    private final SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new KRUpdateRangeAllSeekBarListener(this);
    private final View.OnFocusChangeListener mOnFocusChangeListener = new KRUpdateRangeAllFocusListener(this);

    private final WBTextView mMetricName;
    private final WBTextView mCount;
    private final WBTextView mTarget;
    private final WBTextView mMetricData;
    private final SeekBar mSeekBar;
    final WBTextView mProgressText;
    private final WBTextView mIntervalText;
    private final WBTextView mLastUpdateText;
    private final WBEditText mCommentEditText;

    public KRUpdateRangeAllViewHolder(View itemView) {
        super(itemView);
        mMetricName = itemView.findViewById(R.id.tvMetricName);
        mCount = itemView.findViewById(R.id.tvCount);
        mTarget = itemView.findViewById(R.id.tvOutOf);
        mMetricData = itemView.findViewById(R.id.tvMetricData);

        mSeekBar = itemView.findViewById(R.id.progressRangeBar);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mProgressText = itemView.findViewById(R.id.progressRangeText);
        mIntervalText = itemView.findViewById(R.id.tvIntervalText);
        mLastUpdateText = itemView.findViewById(R.id.tvLastUpdate);

        mCommentEditText = itemView.findViewById(R.id.etMetricDataComment);
        mCommentEditText.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    @Override
    public void bind(int position, WBBaseEntry wbBaseEntry, RecyclerAdapter.ItemClickListener listener) {
        KRUpdateAllModel krUpdateModel = (KRUpdateAllModel) wbBaseEntry;
        if (krUpdateModel != null) {
            mMetricName.setText(krUpdateModel.getName());
            mCount.setText(krUpdateModel.getAchieveTarget());
            // Color.parseColor throws IllegalArgumentException when the string is not a colour it
            // accepts, so the model must carry a valid one such as "#4CAF50".
            mCount.setTextColor(Color.parseColor(krUpdateModel.getMetricProgressColor()));
            // String concatenation prints a null total target as "of null".
            mTarget.setText("of "+krUpdateModel.getTotalTarget());
            mIntervalText.setText(krUpdateModel.getIntervalText()+" "+krUpdateModel.getMetricFormat());
            mMetricData.setText(krUpdateModel.getMetricDataText());
            mLastUpdateText.setText(krUpdateModel.getProgressTypeText());

            // When the edited value is empty, this branch leaves both the label and the bar as
            // they were.
            if (krUpdateModel.isDataValueModified()) {
                if (!TextUtils.isEmpty(krUpdateModel.getNewMetricDataValue())) {
                    mProgressText.setText(krUpdateModel.getNewMetricDataValue());
                    // The cast truncates toward zero, so "42.7" sets progress 42, and setProgress
                    // clamps to the bar's range; when the progress actually changes, the seek bar
                    // listener then rewrites the label as "42".
                    int value = (int) Double.parseDouble(krUpdateModel.getNewMetricDataValue());
                    mSeekBar.setProgress(value);
                }
            } else {
                if (!TextUtils.isEmpty(krUpdateModel.getMetricDataValue())) {
                    mProgressText.setText(krUpdateModel.getMetricDataValue());
                    int value = (int) Double.parseDouble(krUpdateModel.getMetricDataValue());
                    mSeekBar.setProgress(value);
                } else {
                    // With no stored value both views are reset, so a reused holder does not keep
                    // the number from the row it showed before.
                    mProgressText.setText("");
                    mSeekBar.setProgress(0);
                }
            }

            if (krUpdateModel.isCommentModified()) {
                mCommentEditText.setText(krUpdateModel.getNewMetricDataComment());
            } else {
                // Only the stored comment goes through setTextFromHtml; an edited comment is set
                // exactly as the user typed it.
                mCommentEditText.setTextFromHtml(krUpdateModel.getMetricDataComment());
            }

            // The listeners read the bound model back from the view tags
            mCommentEditText.setTag(krUpdateModel);
            // Tags are reset on every bind so that a reused holder's listeners write into the
            // model shown now, not one bound earlier.
            mSeekBar.setTag(krUpdateModel);
        }
    }
}
