/*
 * Custom view drawing a rounded horizontal progress bar: a light gray track over the whole canvas,
 * a fill in mFillColor whose width is proportional to progress, and a centered white "N%" label.
 * The value comes from the "progressBarValue" attribute in XML or from setValue, which redraws.
 * setFillColor and setTextVisible only store their value, so the change shows at the next draw,
 * such as one triggered by setValue.
 */
package com.brilalor.android.app.objectives;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CustomProgressBar extends View {
    int progress = 0;
    private Paint barPaint;
    private int mFillColor = Color.BLACK;
    private boolean mTextVisibility = true;


    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the attribute without a namespace, defaulting to 0; this constructor needs a
        // non-null attrs.
        progress = attrs.getAttributeIntValue(null, "progressBarValue", 0);
    }

    public void setValue(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint barBack = new Paint();
        barBack.setColor(Color.LTGRAY);
        barBack.setStyle(Paint.Style.FILL);
        barBack.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, canvas.getWidth(),
                canvas.getHeight());
        canvas.drawRoundRect(rectF, 30, 30, barBack);

        // The fill paint is created once and reused, while the track and text paints are rebuilt
        // on every draw.
        if(barPaint == null) {
            barPaint = new Paint();
        }
        barPaint.setColor(mFillColor);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);
        // Progress is treated as a percentage of the width: a 300 px bar at 40 gives a fill 120 px
        // wide.
        float part = (rectF.width() / 100);
        float wid = part * progress;
        RectF smallRectF = new RectF(0, 0, wid, canvas.getClipBounds().bottom);
        canvas.drawRoundRect(smallRectF, 30, 30, barPaint);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(34);
        String displayText = progress + "%";
        Rect textBound = new Rect();
        textPaint.getTextBounds(displayText, 0, displayText.length(), textBound);

        if(mTextVisibility) {
            // Centers the label by its measured bounds: x is the center minus half the text width,
            // and the baseline sits half the text height below the center.
            canvas.drawText(displayText, rectF.centerX() - (textBound.width() / 2), rectF.centerY() + (textBound.height() / 2), textPaint);
        }

    }

    public void setFillColor(String colorValue) {
        try {
            // Color.parseColor throws IllegalArgumentException for an unknown string, so a bad
            // value falls back to red.
            mFillColor = Color.parseColor(colorValue);
        } catch (Exception e) {
            mFillColor = Color.RED;
        }
    }

    public void setTextVisible(boolean visible) {
        mTextVisibility = visible;
    }

}
