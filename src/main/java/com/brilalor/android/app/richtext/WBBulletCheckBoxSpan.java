/*
 * Draws an outlined square checkbox in the leading margin of a list item's first line, with a tick
 * when the class value is non-empty. It extends WBBulletSpan, passing the class value and style to
 * it, but keeps its own copies of the gap, color flag, color, class value and style string and
 * overrides the margin, drawing and parcel methods with them. writeToParcel writes these five
 * fields in a fixed order.
 */
package com.brilalor.android.app.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;

public class WBBulletCheckBoxSpan extends WBBulletSpan {
	
	public static final int STANDARD_GAP_WIDTH = 3;
	private static final int BULLET_RADIUS = 4;
	private static Path sBulletPath = null;

	private final int mGapWidth;
	private final boolean mWantColor;
	private final int mColor;
	private final String classValue;
	private final String styleString;

	public WBBulletCheckBoxSpan(String classValue, String style) {
		super(classValue, style);
		this.mGapWidth = STANDARD_GAP_WIDTH;
		this.mWantColor = false;
		this.mColor = 0;
		this.classValue = classValue;
		this.styleString = style;
	}

	public WBBulletCheckBoxSpan(Parcel src) {
		super(src);		
		mGapWidth = src.readInt();
		mWantColor = (src.readInt() != 0);
		mColor = src.readInt();
		classValue = src.readString();
		styleString = src.readString();
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mGapWidth);
		dest.writeInt(mWantColor ? 1 : 0);
		dest.writeInt(mColor);
		dest.writeString(classValue);
		dest.writeString(styleString);
	}

	public int getLeadingMargin(boolean first) {
		// 3 * 4 + 3 reserves 15 pixels on every line.
		return 3 * BULLET_RADIUS + mGapWidth;
	}

	public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
			int top, int baseline, int bottom,
			CharSequence text, int start, int end,
			boolean first, Layout l) {
		// Only the span's starting line gets the box; wrapped lines keep just the indent.
		if (((Spanned) text).getSpanStart(this) == start) {
			Paint.Style style = p.getStyle();
			int oldcolor = 0;

			if (mWantColor) {
				oldcolor = p.getColor();
				p.setColor(mColor);
			}
			
			int d = baseline-top;
			// The box is as tall as the ascent part of the line (d) and ends at x, so with top 0,
			// baseline 20 and x 15 it spans -5 to 15.
			int bulletX = x - d ;
            
			
			// STROKE outlines the box instead of filling it, which would hide the tick.
			p.setStyle(Paint.Style.STROKE);			
			
			c.drawRect(bulletX, top, bulletX+d, baseline, p);
			// a non-empty class value marks the box as checked
			if(classValue == null || classValue.equals("")){
				
			}else{
				// Two strokes inset by 3 pixels form the tick: with d 20 they run from (3, 10) to
				// (10, 17), then up to (17, 3), relative to the box's top left.
				c.drawLine(bulletX+3, top+d/2, bulletX+d/2, baseline-3, p);
				c.drawLine(bulletX+d/2, baseline-3, bulletX+d-3, top+3, p);
			}
			

			if (mWantColor) {
				p.setColor(oldcolor);
			}

			// Restores the style because the same paint draws the line's text afterwards.
			p.setStyle(style);
		}
	}

	public String getClassValue() {
		return classValue;
	}

	// Outside the framework's span ids, as NumberedSpan's: parceled text then leaves the span
	// out, where under BulletSpan's id (8) its fields were read back as a BulletSpan's.
	public int getSpanTypeId() {
		return 200;
	}

	public int describeContents() {
		return 0;
	}


	@Override
	public String getStyleString() {
		return styleString;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		// do nothing
	}

}
