/*
 * Marks a range as an ordered list without changing how its characters draw.
 */
package com.brilalor.android.app.richtext;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class OrderedListSpan extends CharacterStyle {

	@Override
	public void updateDrawState(TextPaint paint) {
		// do nothing
	}

}
