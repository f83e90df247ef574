/*
 * Mirrors a range row's seek bar into its progress label while it moves, and into the bound
 * KRUpdateAllModel once a drag ends.
 */
package com.brilalor.android.app.objectives;

import android.widget.SeekBar;

class KRUpdateRangeAllSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final KRUpdateRangeAllViewHolder holder;

    KRUpdateRangeAllSeekBarListener(KRUpdateRangeAllViewHolder krNumberViewHolder) {
        holder = krNumberViewHolder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Runs on every change, including setProgress calls made by bind, so it only updates the
        // label and never the model.
        if (holder.mProgressText != null) {
            holder.mProgressText.setText(String.valueOf(i));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only a finished user touch reaches here, so values set by bind never flag the model;
        // progress 37 is stored as "37".
        KRUpdateAllModel krUpdateModel = (KRUpdateAllModel) seekBar.getTag();
        if (krUpdateModel != null) {
            krUpdateModel.setDataValueModified(true);
            krUpdateModel.setNewMetricDataValue(String.valueOf(seekBar.getProgress()));
        }
    }
};
