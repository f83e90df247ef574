// Stand-in for com.github.mikephil.charting.utils.XLabels of the pre-2.0 MPAndroidChart library, which no registry serves; how a chart draws its x-axis labels.
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class XLabels {

    public enum XLabelPosition {
        BOTTOM
    }

    private Typeface mTypeface;
    private float mTextSize = 10f;
    private XLabelPosition mPosition = XLabelPosition.BOTTOM;
    private boolean mCenterXLabelText = false;
    private int mSpaceBetweenLabels = 0;

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    /**
     * Text size in dp.
     */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setPosition(XLabelPosition position) {
        mPosition = position;
    }

    public XLabelPosition getPosition() {
        return mPosition;
    }

    /**
     * True centres each label under its bar; false starts it at the left of the bar's slot.
     */
    public void setCenterXLabelText(boolean center) {
        mCenterXLabelText = center;
    }

    public boolean isCenterXLabelTextEnabled() {
        return mCenterXLabelText;
    }

    /**
     * Number of labels left out between two drawn ones; 0 draws every label.
     */
    public void setSpaceBetweenLabels(int space) {
        mSpaceBetweenLabels = space;
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }
}
