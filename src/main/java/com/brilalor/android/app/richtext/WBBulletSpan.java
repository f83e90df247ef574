/*
 * Draws a filled round bullet in the leading margin of the first line of a list item, while
 * leaving the paint of the covered characters unchanged. The layout asks getLeadingMargin for a
 * fixed indent and calls drawLeadingMargin for each line, and the bullet appears only on the line
 * where the span starts. It carries a class value and a style string for callers to read back.
 * writeToParcel writes the gap, color flag, color, class value and style in that order and the
 * Parcel constructor reads them back the same way.
 */
package com.brilalor.android.app.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.LeadingMarginSpan;

public class WBBulletSpan extends CharacterStyle implements ParcelableSpan,
		LeadingMarginSpan {

	public static final int STANDARD_GAP_WIDTH = 3;
	private static final int BULLET_RADIUS = 4;
	private static Path sBulletPath = null;

	private final int mGapWidth;
	private final boolean mWantColor;
	private final int mColor;
	private final String classValue;
	private final String styleString;

	public WBBulletSpan(String classValue, String style) {
		this.mGapWidth = STANDARD_GAP_WIDTH;
		this.mWantColor = false;
		this.mColor = 0;
		this.classValue = classValue;
		this.styleString = style;
	}

	public WBBulletSpan(Parcel src) {
		// Reads in exactly the order writeToParcel writes; any new field must be added to both at
		// the same position.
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
		// 3 * 4 + 3 gives a 15-pixel indent on every line, wide enough for the 8-pixel bullet plus
		// a gap.
		return 3 * BULLET_RADIUS + mGapWidth;
	}

	public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
			int top, int baseline, int bottom,
			CharSequence text, int start, int end,
			boolean first, Layout l) {
		// Casting to Spanned assumes the layout text holds spans; wrapped lines after the first
		// get the indent but no bullet.
		if (((Spanned) text).getSpanStart(this) == start) {
			Paint.Style style = p.getStyle();
			int oldcolor = 0;

			// The color flag is false from the String constructor, so a color swap can only come
			// from a parceled value.
			if (mWantColor) {
				oldcolor = p.getColor();
				p.setColor(mColor);
			}

			p.setStyle(Paint.Style.FILL);
			// The center sits one radius inside x in the paragraph's direction: with dir 1 and x 0
			// the circle spans 0 to 8; baseline 20 and bottom 26 put it at y 17.
			c.drawCircle(x + dir * BULLET_RADIUS, baseline-((bottom-baseline)/2), BULLET_RADIUS, p);
			
			c.drawText(" ", x, baseline, p);
		
			if (mWantColor) {
				p.setColor(oldcolor);
			}

			// The paint is shared with the line's text, so its style is put back after drawing.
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
	public void updateDrawState(TextPaint paint) {
		// do nothing
	}

	public String getStyleString() {
		return styleString;
	}

	/**
	 * Forwards to getSpanTypeId, so callers get the same 200.
	 */
	public int getSpanTypeIdInternal() {
		return getSpanTypeId();
	}

	public void writeToParcelInternal(Parcel dest, int flags) {
		writeToParcel(dest, flags);
	}
}
