// Stand-in for com.github.mikephil.charting.utils.ValueFormatter of the pre-2.0 MPAndroidChart library, which no registry serves; turns a bar value into the text drawn with it.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
