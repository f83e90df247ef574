package com.brilalor.android.app.richtext;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/*
 * Span for <br> tag 
 */

class BRTag extends CharacterStyle {

	/**
	 * Marker span only; the paint is left untouched so the text looks unchanged.
	 */
	@Override
	public void updateDrawState(TextPaint paint) {
		// do nothing
	}

}
