/*
 * Keeps the value label of a range row in step with its seek bar and, when a drag ends, stores the
 * bar's position in the KeyResultDataModel held in the bar's tag.
 */
package com.brilalor.android.app.objectives;

import android.widget.SeekBar;

class KRUpdateRangeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final KRUpdateRangeViewHolder holder;

    KRUpdateRangeSeekBarListener(KRUpdateRangeViewHolder krNumberViewHolder) {
        holder = krNumberViewHolder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Also fires for setProgress calls from bind, so it writes only the label, never the
        // model.
        if (holder.mMetricDataValue != null) {
            holder.mMetricDataValue.setText(String.valueOf(i));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A user release is the only path that flags the model; progress 12 is stored as "12".
        KeyResultDataModel keyResultDataModel = (KeyResultDataModel) seekBar.getTag();
        if (keyResultDataModel != null) {
            keyResultDataModel.setDataValueModified(true);
            keyResultDataModel.setNewMetricDataValue(String.valueOf(seekBar.getProgress()));
        }
    }
};
