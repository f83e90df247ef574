/*
 * Turns a tap on the yes or no radio button of an update-all row into a value in the
 * KRUpdateAllModel held in the button's tag: yes stores "1", no stores "0", and either one sets
 * the modified flag. It then sets both buttons so that only the tapped one stays checked.
 */
package com.brilalor.android.app.objectives;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.zenry.android.app.R;

class KRUpdateYesNoAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final KRUpdateYesNoAllViewHolder holder;

    KRUpdateYesNoAllCheckedListener(KRUpdateYesNoAllViewHolder krNumberViewHolder) {
        holder = krNumberViewHolder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int checkedId = compoundButton.getId();

        RadioButton radioButton = (RadioButton) compoundButton;
        if (radioButton != null) {
            KRUpdateAllModel krUpdateModel = (KRUpdateAllModel) radioButton.getTag();
            if (krUpdateModel != null) {
                // Unchecks are ignored, so setting the other button off below calls back here with
                // isChecked false and writes nothing; setChecked on the tapped button does
                // nothing, because its state is already the same.
                if (isChecked) {
                    switch (checkedId) {
                        case R.id.yesRadioButton:
                            krUpdateModel.setDataValueModified(true);
                            krUpdateModel.setNewMetricDataValue("1");
                            holder.mYesRadioButton.setChecked(isChecked);
                            holder.mNoRadioButton.setChecked(!isChecked);
                            break;
                        case R.id.noRadioButton:
                            krUpdateModel.setDataValueModified(true);
                            krUpdateModel.setNewMetricDataValue("0");
                            holder.mYesRadioButton.setChecked(!isChecked);
                            holder.mNoRadioButton.setChecked(isChecked);
                            break;
                    }
                }
            }
        }
    }
};
