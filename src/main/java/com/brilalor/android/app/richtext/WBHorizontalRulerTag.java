/*
 * Colors the text it covers black by setting the paint color on each draw.
 */
package com.brilalor.android.app.richtext;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class WBHorizontalRulerTag extends CharacterStyle {

	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setColor(Color.BLACK);
	}

}
