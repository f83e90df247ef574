/*
 * Binds one yes/no row of an update-all list from a KRUpdateAllModel: labels for name, achieved
 * count, target, interval, metric data and progress type, a yes and a no radio button, and a
 * comment field. The answer shown comes from the edited value when the model flags it as modified
 * and from the stored value otherwise, and the comment follows the same rule. Both radio buttons
 * share one checked listener, which reads mYesRadioButton and mNoRadioButton directly to keep only
 * one checked, hence their package visibility.
 */
package com.brilalor.android.app.objectives;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.widgets.WBEditText;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class KRUpdateYesNoAllViewHolder extends GenericViewHolder {

    private final CompoundButton.OnCheckedChangeListener mOnRadioCheckedChangeListener = new KRUpdateYesNoAllCheckedListener(this);
    private final View.OnFocusChangeListener mOnFocusChangeListener = new KRUpdateYesNoAllFocusListener(this);

    final RadioButton mYesRadioButton;
    final RadioButton mNoRadioButton;
    private final WBTextView mMetricName;
    private final WBTextView mCount;
    private final WBTextView mTarget;
    private final WBTextView mMetricData;
    private final WBTextView mIntervalText;
    private final WBTextView mTotalUpdateText;
    private final WBEditText mMetricDataComment;

    public KRUpdateYesNoAllViewHolder(View itemView) {
        super(itemView);
        mMetricName = itemView.findViewById(R.id.tvMetricName);
        mCount = itemView.findViewById(R.id.tvCount);
        mTarget = itemView.findViewById(R.id.tvOutOf);
        mMetricData = itemView.findViewById(R.id.tvMetricData);

        mYesRadioButton = itemView.findViewById(R.id.yesRadioButton);
        mYesRadioButton.setOnCheckedChangeListener(mOnRadioCheckedChangeListener);
        mNoRadioButton = itemView.findViewById(R.id.noRadioButton);
        mNoRadioButton.setOnCheckedChangeListener(mOnRadioCheckedChangeListener);
        mIntervalText = itemView.findViewById(R.id.tvIntervalText);
        mTotalUpdateText = itemView.findViewById(R.id.tvTotalUpdates);

        mMetricDataComment = itemView.findViewById(R.id.etMetricDataComment);
        mMetricDataComment.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    @Override
    public void bind(int position, WBBaseEntry wbBaseEntry, RecyclerAdapter.ItemClickListener listener) {
        KRUpdateAllModel krUpdateModel = (KRUpdateAllModel) wbBaseEntry;
        if (krUpdateModel != null) {
            mMetricName.setText(krUpdateModel.getName());
            mCount.setText(krUpdateModel.getAchieveTarget());
            // Color.parseColor throws IllegalArgumentException for a string it cannot read as a
            // colour, so the model must supply one such as "#FF9800".
            mCount.setTextColor(Color.parseColor(krUpdateModel.getMetricProgressColor()));
            // A null total target prints as "of null" through string concatenation.
            mTarget.setText("of "+krUpdateModel.getTotalTarget());
            mIntervalText.setText(krUpdateModel.getIntervalText()+" "+krUpdateModel.getMetricFormat());
            mMetricData.setText(krUpdateModel.getMetricDataText());
            // The tvTotalUpdates label is filled from the progress-type text, not from a separate
            // field.
            mTotalUpdateText.setText(krUpdateModel.getProgressTypeText());

            // The listeners read the bound model back from the view tags
            mYesRadioButton.setTag(krUpdateModel);
            mNoRadioButton.setTag(krUpdateModel);
            mMetricDataComment.setTag(krUpdateModel);

            // An unchecked button writes nothing, so a value other than 0 or 1 shows neither.
            mYesRadioButton.setChecked(false);
            mNoRadioButton.setChecked(false);
            // 1 means yes, 0 means no
            if (krUpdateModel.isDataValueModified()) {
                // An empty edited value leaves both buttons off after the reset above.
                if (!TextUtils.isEmpty(krUpdateModel.getNewMetricDataValue())) {
                    double doubleValue = Double.parseDouble(krUpdateModel.getNewMetricDataValue());
                    // The comparison is exact: "0", "1" and "1.0" match, but any other number such
                    // as "0.5" checks neither button. Non-numeric text throws
                    // NumberFormatException.
                    if (doubleValue == 0.0) {
                        mYesRadioButton.setChecked(false);
                        mNoRadioButton.setChecked(true);
                    } else if (doubleValue == 1.0){
                        mYesRadioButton.setChecked(true);
                        mNoRadioButton.setChecked(false);
                    }
                }
            } else {
                // Used only while the value is unmodified; an empty stored value leaves both
                // buttons off.
                if (!TextUtils.isEmpty(krUpdateModel.getMetricDataValue())) {
                    double doubleValue = Double.parseDouble(krUpdateModel.getMetricDataValue());
                    if (doubleValue == 0.0) {
                        mYesRadioButton.setChecked(false);
                        mNoRadioButton.setChecked(true);
                    } else if (doubleValue == 1.0){
                        mYesRadioButton.setChecked(true);
                        mNoRadioButton.setChecked(false);
                    }
                }
            }

            // The comment is taken from the edit when one was saved on focus loss, otherwise from
            // the stored comment through setTextFromHtml.
            if (krUpdateModel.isCommentModified()) {
                mMetricDataComment.setText(krUpdateModel.getNewMetricDataComment());
            } else {
                mMetricDataComment.setTextFromHtml(krUpdateModel.getMetricDataComment());
            }
        }
    }
}
