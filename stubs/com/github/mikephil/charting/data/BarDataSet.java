// Stand-in for com.github.mikephil.charting.data.BarDataSet of the pre-2.0 MPAndroidChart library, which no registry serves; a labelled list of bars with the colours they are drawn in.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {

    private final List<BarEntry> mYVals;
    private final String mLabel;
    private int[] mColors = {0xFF8CEAFF};

    public BarDataSet(List<BarEntry> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    /**
     * Bar i is drawn in colors[i % colors.length].
     */
    public void setColors(int[] colors) {
        mColors = colors;
    }

    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    public List<BarEntry> getYVals() {
        return mYVals;
    }

    public String getLabel() {
        return mLabel;
    }
}
