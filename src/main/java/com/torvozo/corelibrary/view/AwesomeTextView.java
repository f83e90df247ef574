/*
 * Text view whose three constructors all end in init, which sets the material icon font taken from
 * FontManager's shared cache.
 */
package com.torvozo.corelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AwesomeTextView extends TextView {

    public AwesomeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public AwesomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AwesomeTextView(Context context) {
        super(context);

        init();
    }

    /**
     * Set in every constructor path, so the font applies whether the view is inflated or built in
     * code.
     */
    private void init() {
        this.setTypeface(FontManager.getTypeface(FontManager.FONT_MATERIAL));
    }

}
