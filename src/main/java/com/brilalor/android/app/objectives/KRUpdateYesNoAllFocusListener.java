/*
 * Writes the text of a yes/no row's comment field into the KRUpdateAllModel in the field's tag
 * when focus leaves it, and sets that model's comment-modified flag. Until focus leaves, typed
 * text stays only in the field.
 */
package com.brilalor.android.app.objectives;

import android.view.View;

import com.brilalor.android.app.widgets.WBEditText;
import com.zenry.android.app.R;

class KRUpdateYesNoAllFocusListener implements View.OnFocusChangeListener {
    final KRUpdateYesNoAllViewHolder holder;

    KRUpdateYesNoAllFocusListener(KRUpdateYesNoAllViewHolder krNumberViewHolder) {
        holder = krNumberViewHolder;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Focus gained, another view id or an empty tag all skip the write.
        if (!b) {
            WBEditText wbEditText = (WBEditText) view;
            if (wbEditText != null) {
                switch (wbEditText.getId()) {
                    case R.id.etMetricDataComment:
                        KRUpdateAllModel krUpdateModel = (KRUpdateAllModel) wbEditText.getTag();
                        if (krUpdateModel != null) {
                            krUpdateModel.setCommentModified(true);
                            krUpdateModel.setNewMetricDataComment(wbEditText.getText().toString());
                        }
                        break;
                }
            }
        }
    }
};
