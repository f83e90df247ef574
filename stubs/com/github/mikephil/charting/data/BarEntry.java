// Stand-in for com.github.mikephil.charting.data.BarEntry of the pre-2.0 MPAndroidChart library (only on JitPack, and not in this API), which no registry serves; one bar: its value and the index of its x label.
package com.github.mikephil.charting.data;

public class BarEntry {

    private final float mVal;
    private final int mXIndex;

    public BarEntry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
