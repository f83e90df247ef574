/*
 * Button whose constructors each build the standard view, then pass the context, the view and any
 * layout attributes to TypefaceCache.setCustomTypeface, so code-created and inflated buttons both
 * reach the typeface step.
 */
package com.brilalor.android.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class WBButton extends Button {

    public WBButton(Context context) {
        // Null attributes go to both the superclass and the typeface call.
        super(context, null);
        TypefaceCache.setCustomTypeface(context, this, null);
    }

    public WBButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceCache.setCustomTypeface(context, this, attrs);
    }

    public WBButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypefaceCache.setCustomTypeface(context, this, attrs);
    }

}
