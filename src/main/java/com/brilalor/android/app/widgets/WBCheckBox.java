/*
 * CheckBox that mirrors the button: each constructor calls the matching CheckBox constructor
 * first, then TypefaceCache.setCustomTypeface with the context, itself and the attributes, null
 * when built from code alone.
 */
package com.brilalor.android.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class WBCheckBox extends CheckBox {

    public WBCheckBox(Context context) {
        // Here there are no attributes, so null reaches the typeface call.
        super(context);
        TypefaceCache.setCustomTypeface(context, this, null);

    }

    public WBCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceCache.setCustomTypeface(context, this, attrs);
    }

    public WBCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypefaceCache.setCustomTypeface(context, this, attrs);
    }

}
