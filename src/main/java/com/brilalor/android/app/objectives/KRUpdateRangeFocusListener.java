/*
 * Copies the text of a range row's comment field into the KeyResultDataModel in the field's tag
 * once the field loses focus, marking the comment as modified. Text typed while the field still
 * has focus reaches the model only after focus leaves.
 */
package com.brilalor.android.app.objectives;

import android.view.View;

import com.brilalor.android.app.widgets.WBEditText;
import com.zenry.android.app.R;

class KRUpdateRangeFocusListener implements View.OnFocusChangeListener {
    final KRUpdateRangeViewHolder holder;

    KRUpdateRangeFocusListener(KRUpdateRangeViewHolder krNumberViewHolder) {
        holder = krNumberViewHolder;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Gaining focus, a view with an id other than the comment field, or a missing tag all
        // leave the model unchanged.
        if (!b) {
            WBEditText wbEditText = (WBEditText) view;
            if (wbEditText != null) {
                switch (wbEditText.getId()) {
                    case R.id.etMetricDataComment:
                        KeyResultDataModel keyResultDataModel = (KeyResultDataModel) wbEditText.getTag();
                        if (keyResultDataModel != null) {
                            keyResultDataModel.setCommentModified(true);
                            keyResultDataModel.setNewMetricDataComment(wbEditText.getText().toString());
                        }
                        break;
                }
            }
        }
    }
};
