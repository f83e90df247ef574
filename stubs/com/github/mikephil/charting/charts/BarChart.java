// Stand-in for com.github.mikephil.charting.charts.BarChart of the pre-2.0 MPAndroidChart library (setDrawYValues, XLabels/YLabels era), which no registry serves; a View that draws the bars of its BarData on a Canvas, with values, axis labels and grid.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.List;

/**
 * Only the members the app calls. The chart is drawn, not interactive: the touch, zoom and 3D
 * settings are kept but this stand-in has no gestures and draws flat bars. Bars of several data
 * sets share each x slot side by side. The y axis runs from 0 to the largest value.
 */
public class BarChart extends View {

    private static final int Y_LABEL_COUNT = 5;
    private static final float BAR_SPACE = 0.15f;

    private BarData mData;

    private boolean mDrawYValues = true;
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawYLabels = true;
    private String mDescription = "Description";
    private int mMaxVisibleValueCount = 100;
    private boolean m3DEnabled = true;
    private boolean mPinchZoomEnabled = false;
    private boolean mScaleEnabled = true;
    private boolean mTouchEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private String mUnit = "";
    private boolean mDrawGridBackground = true;
    private boolean mDrawVerticalGrid = true;
    private boolean mDrawHorizontalGrid = true;
    private ValueFormatter mValueFormatter;
    private boolean mDrawBarShadow = true;
    private boolean mDrawLegend = true;
    private float mValueTextSize = 9f;
    private Typeface mValueTypeface;

    private final XLabels mXLabels = new XLabels();
    private final YLabels mYLabels = new YLabels();

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public void setDrawYValues(boolean enabled) {
        mDrawYValues = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDrawYLabels(boolean enabled) {
        mDrawYLabels = enabled;
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    /**
     * Values are drawn only while the chart holds fewer entries than this.
     */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
    }

    public void set3DEnabled(boolean enabled) {
        m3DEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * Appended to every drawn value.
     */
    public void setUnit(String unit) {
        mUnit = unit;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawVerticalGrid(boolean enabled) {
        mDrawVerticalGrid = enabled;
    }

    public void setDrawHorizontalGrid(boolean enabled) {
        mDrawHorizontalGrid = enabled;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawLegend(boolean enabled) {
        mDrawLegend = enabled;
    }

    /**
     * Text size of the drawn values, in dp.
     */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setValueTypeface(Typeface typeface) {
        mValueTypeface = typeface;
    }

    public XLabels getXLabels() {
        return mXLabels;
    }

    public YLabels getYLabels() {
        return mYLabels;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private String formatValue(float value) {
        if (mValueFormatter != null) {
            return mValueFormatter.getFormattedValue(value) + mUnit;
        }
        // Without a formatter this stub prints the value with Float.toString plus the unit, so 12
        // shows as "12.0" and ten million as "1.0E7"; MPAndroidChart instead formats it with a
        // DecimalFormat that groups digits and uses a number of decimals worked out from the data.
        return String.valueOf(value) + mUnit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSets() == null || mData.getDataSets().isEmpty()) {
            // With no data or no data sets this stub draws nothing and returns, whereas
            // MPAndroidChart draws its no-data text in the middle of the view.
            return;
        }
        List<BarDataSet> dataSets = mData.getDataSets();
        List<String> xVals = mData.getXVals();

        float maxValue = 0f;
        int slotCount = xVals == null ? 0 : xVals.size();
        int entryCount = 0;
        for (BarDataSet set : dataSets) {
            for (BarEntry entry : set.getYVals()) {
                maxValue = Math.max(maxValue, entry.getVal());
                slotCount = Math.max(slotCount, entry.getXIndex() + 1);
                entryCount++;
            }
        }
        if (slotCount == 0) {
            return;
        }
        if (maxValue <= 0f) {
            maxValue = 1f;
        }

        float xTextSize = dp(mXLabels.getTextSize());
        float yTextSize = dp(mYLabels.getTextSize());
        float valueTextSize = dp(mValueTextSize);
        float gap = dp(4);

        // Content area: room for the y labels on the left, the values above the bars, and the x
        // labels, the legend and the description below.
        mTextPaint.setTypeface(mYLabels.getTypeface());
        mTextPaint.setTextSize(yTextSize);
        float yLabelWidth = mDrawYLabels ? mTextPaint.measureText(formatValue(maxValue)) + gap : 0f;
        float left = getPaddingLeft() + yLabelWidth;
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + (mDrawYValues && mDrawValueAboveBar ? valueTextSize + gap : 0f);
        float bottom = getHeight() - getPaddingBottom() - xTextSize - gap;
        if (mDrawLegend) {
            bottom -= xTextSize + gap;
        }
        if (mDescription != null && mDescription.length() > 0) {
            bottom -= xTextSize + gap;
        }
        if (right <= left || bottom <= top) {
            return;
        }
        float contentHeight = bottom - top;
        float slotWidth = (right - left) / slotCount;

        if (mDrawGridBackground) {
            mGridPaint.setStyle(Paint.Style.FILL);
            mGridPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mGridPaint);
        }

        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(Color.LTGRAY);
        mGridPaint.setStrokeWidth(dp(1) / 2f);
        mTextPaint.setColor(Color.DKGRAY);
        for (int i = 0; i <= Y_LABEL_COUNT; i++) {
            float value = maxValue * i / Y_LABEL_COUNT;
            float y = bottom - contentHeight * i / Y_LABEL_COUNT;
            if (mDrawHorizontalGrid) {
                canvas.drawLine(left, y, right, y, mGridPaint);
            }
            if (mDrawYLabels) {
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(formatValue(value), left - gap, y + yTextSize / 3f, mTextPaint);
            }
        }
        if (mDrawVerticalGrid) {
            for (int i = 0; i <= slotCount; i++) {
                float x = left + slotWidth * i;
                canvas.drawLine(x, top, x, bottom, mGridPaint);
            }
        }

        float groupWidth = slotWidth * (1f - BAR_SPACE);
        float barWidth = groupWidth / dataSets.size();
        boolean drawValues = mDrawYValues && entryCount < mMaxVisibleValueCount;
        for (int s = 0; s < dataSets.size(); s++) {
            BarDataSet set = dataSets.get(s);
            List<BarEntry> entries = set.getYVals();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry entry = entries.get(i);
                float barLeft = left + slotWidth * entry.getXIndex() + slotWidth * BAR_SPACE / 2f + barWidth * s;
                float barTop = bottom - contentHeight * Math.max(entry.getVal(), 0f) / maxValue;
                if (mDrawBarShadow) {
                    mBarPaint.setColor(Color.rgb(215, 215, 215));
                    mRect.set(barLeft, top, barLeft + barWidth, bottom);
                    canvas.drawRect(mRect, mBarPaint);
                }
                mBarPaint.setColor(set.getColor(i));
                mRect.set(barLeft, barTop, barLeft + barWidth, bottom);
                canvas.drawRect(mRect, mBarPaint);

                if (drawValues) {
                    mTextPaint.setTypeface(mValueTypeface);
                    mTextPaint.setTextSize(valueTextSize);
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    float valueY = mDrawValueAboveBar ? barTop - gap : barTop + valueTextSize + gap;
                    canvas.drawText(formatValue(entry.getVal()), barLeft + barWidth / 2f, valueY, mTextPaint);
                }
            }
        }

        float textY = bottom + gap + xTextSize;
        if (xVals != null) {
            mTextPaint.setTypeface(mXLabels.getTypeface());
            mTextPaint.setTextSize(xTextSize);
            boolean center = mXLabels.isCenterXLabelTextEnabled();
            mTextPaint.setTextAlign(center ? Paint.Align.CENTER : Paint.Align.LEFT);
            int step = mXLabels.getSpaceBetweenLabels() + 1;
            for (int i = 0; i < xVals.size(); i += step) {
                float x = left + slotWidth * i + (center ? slotWidth / 2f : 0f);
                canvas.drawText(xVals.get(i), x, textY, mTextPaint);
            }
        }

        if (mDrawLegend) {
            textY += gap + xTextSize;
            float x = left;
            mTextPaint.setTypeface(mXLabels.getTypeface());
            mTextPaint.setTextSize(xTextSize);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            for (BarDataSet set : dataSets) {
                mBarPaint.setColor(set.getColor(0));
                canvas.drawRect(x, textY - xTextSize * 0.8f, x + xTextSize * 0.8f, textY, mBarPaint);
                x += xTextSize + gap;
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x, textY, mTextPaint);
                x += mTextPaint.measureText(label) + 2 * gap;
            }
        }

        if (mDescription != null && mDescription.length() > 0) {
            textY += gap + xTextSize;
            mTextPaint.setTypeface(null);
            mTextPaint.setTextSize(xTextSize);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, right, textY, mTextPaint);
        }
    }
}
