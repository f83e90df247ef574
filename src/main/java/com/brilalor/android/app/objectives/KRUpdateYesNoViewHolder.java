/*
 * Binds one yes/no key-result row of a list to a KeyResultDataModel and writes the user's edits
 * back into that model. bind() shows the edited value if the model is marked modified and the
 * stored value otherwise. It does the same for the comment, and hides the progress-type label when
 * it has no text. The two radio buttons share one checked listener, and the comment field has a
 * focus listener. Both listeners find their model through the view tag, so bind() clears the tags
 * before changing the views and sets them only at the end.
 */
package com.brilalor.android.app.objectives;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.widgets.WBEditText;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class KRUpdateYesNoViewHolder extends GenericViewHolder {

    private WBTextView mMetricDataText;

    final RadioButton mYesRadioButton;
    final RadioButton mNoRadioButton;
    private WBEditText mMetricDataComment;
    private WBTextView mProgressTypeText;

    /**
     * Shared by both buttons, it acts only on a button becoming checked, writing "1" for Yes or
     * "0" for No and unchecking the other button. That unchecking calls this listener again with
     * isChecked false, which does nothing, so there is no loop.
     */
    private final CompoundButton.OnCheckedChangeListener mOnRadioCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int checkedId = buttonView.getId();
            RadioButton checkedRadioButton = (RadioButton) buttonView;
            if (checkedRadioButton != null) {
                KeyResultDataModel metricData = (KeyResultDataModel) checkedRadioButton.getTag();
                if (metricData != null && isChecked) {
                    if (checkedId == R.id.yesRadioButton) {
                        metricData.setDataValueModified(true);
                        metricData.setNewMetricDataValue("1");
                        mYesRadioButton.setChecked(isChecked);
                        mNoRadioButton.setChecked(!isChecked);
                    } else if (checkedId == R.id.noRadioButton) {
                        metricData.setDataValueModified(true);
                        metricData.setNewMetricDataValue("0");
                        mYesRadioButton.setChecked(!isChecked);
                        mNoRadioButton.setChecked(isChecked);
                    }
                }
            }
        }
    };

    /**
     * The comment is copied into the model only when the field loses focus, so text that is typed
     * but never unfocused is not stored.
     */
    private final View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                WBEditText editText = (WBEditText) v;
                if (editText != null && editText.getId() == R.id.etMetricDataComment) {
                    KeyResultDataModel metricData = (KeyResultDataModel) editText.getTag();
                    if (metricData != null) {
                        metricData.setCommentModified(true);
                        metricData.setNewMetricDataComment(editText.getText().toString());
                    }
                }
            }
        }
    };
    /**
     * Wires the listeners once per holder; bind() may later attach a different model to the same
     * views.
     */
    public KRUpdateYesNoViewHolder(View itemView) {
        super(itemView);

        mMetricDataText = (WBTextView) itemView.findViewById(R.id.tvMetricDataText);

        mYesRadioButton = (RadioButton) itemView.findViewById(R.id.yesRadioButton);
        mYesRadioButton.setOnCheckedChangeListener(mOnRadioCheckedChangeListener);

        mNoRadioButton = (RadioButton) itemView.findViewById(R.id.noRadioButton);
        mNoRadioButton.setOnCheckedChangeListener(mOnRadioCheckedChangeListener);

        mMetricDataComment = (WBEditText) itemView.findViewById(R.id.etMetricDataComment);
        mMetricDataComment.setOnFocusChangeListener(mOnFocusChangeListener);

        mProgressTypeText = (WBTextView) itemView.findViewById(R.id.progressTypeText);
    }

    @Override
    public void bind(int position, WBBaseEntry baseEntry, RecyclerAdapter.ItemClickListener itemClickListener) {
        KeyResultDataModel metricData = (KeyResultDataModel) baseEntry;
        if (metricData != null) {
            // Clearing the tags first means the setChecked calls below reach the listener with a
            // null model, so filling in the row never marks it as modified or changes its value.
            mYesRadioButton.setTag(null);
            mNoRadioButton.setTag(null);
            mYesRadioButton.setChecked(false);
            mNoRadioButton.setChecked(false);
            mMetricDataText.setText(metricData.getMetricDataText());
            // A locally edited value takes precedence over the stored one, so a choice survives
            // the row being scrolled away and bound again.
            if (metricData.isDataValueModified()) {
                if (!TextUtils.isEmpty(metricData.getNewMetricDataValue())) {
                    // The value is parsed as a number, so "1.0" also checks Yes. Values other than
                    // 0 or 1 leave both buttons unchecked.
                    double newMetricDataValue = Double.parseDouble(metricData.getNewMetricDataValue());
                    if (newMetricDataValue == 0) {
                        mYesRadioButton.setChecked(false);
                        mNoRadioButton.setChecked(true);
                    } else if (newMetricDataValue == 1) {
                        mYesRadioButton.setChecked(true);
                        mNoRadioButton.setChecked(false);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(metricData.getMetricDataValue())) {
                    // Parsed the same way as the edited value; a stored string that is not a
                    // number throws NumberFormatException here.
                    double metricDataValue = Double.parseDouble(metricData.getMetricDataValue());
                    if (metricDataValue == 0) {
                        mYesRadioButton.setChecked(false);
                        mNoRadioButton.setChecked(true);
                    } else if (metricDataValue == 1) {
                        mYesRadioButton.setChecked(true);
                        mNoRadioButton.setChecked(false);
                    }
                }
            }

            // An edited comment is shown as plain text, while the stored comment is rendered from
            // HTML.
            if (metricData.isCommentModified()) {
                mMetricDataComment.setText(metricData.getNewMetricDataComment());
            } else {
                mMetricDataComment.setTextFromHtml(metricData.getMetricDataComment());
            }

            if (!TextUtils.isEmpty(metricData.getProgressTypeText())) {
                mProgressTypeText.setVisibility(View.VISIBLE);
                mProgressTypeText.setText(metricData.getProgressTypeText());
            } else {
                mProgressTypeText.setVisibility(View.GONE);
            }
            // Tags are set last, so the listeners only reach this model once the views already
            // show its state.
            mYesRadioButton.setTag(metricData);
            mNoRadioButton.setTag(metricData);
            mMetricDataComment.setTag(metricData);
        }
    }
}
