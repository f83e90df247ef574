package com.brilalor.android.app.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the app's text font. Like WBButton, each constructor calls TypefaceCache after
 * super, passing null attributes when built in code.
 */
public class WBTextView extends TextView {

    public WBTextView(Context context) {
        super(context);
        TypefaceCache.setCustomTypeface(context, this, null);
    }

    public WBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceCache.setCustomTypeface(context, this, attrs);
    }

    public WBTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypefaceCache.setCustomTypeface(context, this, attrs);
    }

    /**
     * Shows the server's HTML (comments, notification texts) as styled text, e.g. "a<br />b" on two
     * lines and "<b>x</b>" in bold.
     */
    public void setTextFromHtml(String html) {
        setText(Html.fromHtml(html));
    }

    /**
     * Colours the text with a colour string from a model, in a form Color.parseColor reads such as
     * "#4CAF50". An empty string (a colour missing from the server's answer) leaves the current
     * colour.
     */
    public void setTextColorFromModel(String color) {
        if (!TextUtils.isEmpty(color)) {
            setTextColor(Color.parseColor(color));
        }
    }

}
