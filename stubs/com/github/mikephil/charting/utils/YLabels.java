// Stand-in for com.github.mikephil.charting.utils.YLabels of the pre-2.0 MPAndroidChart library, which no registry serves; how a chart draws its y-axis labels.
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class YLabels {

    public enum YLabelPosition {
        LEFT
    }

    private Typeface mTypeface;
    private float mTextSize = 10f;
    private YLabelPosition mPosition = YLabelPosition.LEFT;

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setPosition(YLabelPosition position) {
        mPosition = position;
    }

    public YLabelPosition getPosition() {
        return mPosition;
    }
}
