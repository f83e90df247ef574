/*
 * Draws a list number such as "3. " in the leading margin of the first line a span covers, while
 * leaving the paint of the covered characters unchanged. The layout reserves the margin from
 * getLeadingMargin and calls drawLeadingMargin per line, but only the span's starting line gets
 * the number. Its left offset scales with an integer resource read through the application context
 * on each draw. The Parcel constructor reads fields in the order writeToParcel writes them.
 */
package com.brilalor.android.app.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.LeadingMarginSpan;

import com.brilalor.android.app.BrilaLorApplication;
import com.zenry.android.app.R;

public class NumberedSpan extends CharacterStyle implements LeadingMarginSpan {
	
	public static final int STANDARD_GAP_WIDTH = 2;
	private static final int BULLET_RADIUS = 3;

	private final int mGapWidth;
	private final boolean mWantColor;
	private final int mColor;
    private final String styleString;
    private final int mNumber;

	public NumberedSpan(int number, String styleString) {
		mGapWidth = STANDARD_GAP_WIDTH;
		mWantColor = false;
		mColor = 0;
		mNumber = number;
		this.styleString = styleString;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		// do nothing
	}
	
	public NumberedSpan(Parcel src) {
		mGapWidth = src.readInt();
		mWantColor = (src.readInt() != 0);
		mColor = src.readInt();
		mNumber = src.readInt();
        styleString = src.readString();
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mGapWidth);
		dest.writeInt(mWantColor ? 1 : 0);
		dest.writeInt(mColor);
		dest.writeInt(mNumber);
        dest.writeString(styleString);
	}

	public int getLeadingMargin(boolean first) {
		// 2 * 3 + 2 gives an 8-pixel margin on every line, first or not.
		return 2 * BULLET_RADIUS + mGapWidth;
	}

	public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
			int top, int baseline, int bottom,
			CharSequence text, int start, int end,
			boolean first, Layout l) {
		// Continuation lines of a wrapped item keep the indent but get no number.
		if (((Spanned) text).getSpanStart(this) == start) {
			Paint.Style style = p.getStyle();
			int oldcolor = 0;

			if (mWantColor) {
				oldcolor = p.getColor();
				p.setColor(mColor);
			}

			p.setStyle(Paint.Style.FILL);

        	int mult = BrilaLorApplication.getContext().getResources().getInteger(R.integer.rich_text_numbered_list_left);
           // The text starts left of x by mult per character of ". " plus the digits, so 12 moves
           // it 4 * mult left; the baseline is raised by half the gap below it.
           c.drawText(mNumber+". ", x - (". "+mNumber).length()*mult, baseline-((bottom-baseline)/2), p);

			if (mWantColor) {
				p.setColor(oldcolor);
			}

			// The paint is shared with the line's text, so its style is put back.
			p.setStyle(style);
		}
	}

	public int getSpanTypeId() {
		return 200;
	}

	public int describeContents() {
		return 0;
	}

    public String getStyleString() {
        return styleString;
    }
}
