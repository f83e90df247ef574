package com.brilalor.android.app.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torvozo.corelibrary.view.FontManager;

import java.util.HashMap;

/**
 * Loads the app's text font from assets once and keeps one Typeface per font and style, so views
 * built by the hundreds in lists do not read the asset again.
 */
public class TypefaceCache {

    // Values of the fontType argument of getTypeface(Context, int, int).
    private static final int FONT_DEFAULT = 0;
    private static final int FONT_TEXT = 1;

    private static final HashMap<String, Typeface> sTypefaces = new HashMap<String, Typeface>();

    /**
     * The app's text font in its normal style.
     */
    public static Typeface getTypeface(Context context) {
        return getTypeface(context, Typeface.NORMAL, FONT_TEXT);
    }

    /**
     * style is one of Typeface.NORMAL, BOLD, ITALIC, BOLD_ITALIC. fontType 1 is the app's text font
     * (asset FontManager.FONT_TEXT); 0 is the platform's default family. Bold and italic are
     * derived from the one regular font file.
     */
    public static Typeface getTypeface(Context context, int style, int fontType) {
        String key = fontType + ":" + style;
        synchronized (sTypefaces) {
            Typeface typeface = sTypefaces.get(key);
            if (typeface == null) {
                Typeface family;
                if (fontType == FONT_DEFAULT) {
                    family = Typeface.DEFAULT;
                } else {
                    family = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FontManager.FONT_TEXT);
                }
                typeface = Typeface.create(family, style);
                sTypefaces.put(key, typeface);
            }
            return typeface;
        }
    }

    /**
     * Puts the app's text font on the view, keeping the style (bold, italic) the view already got
     * from its XML attributes or style. attrs is null for views built in code; the style those
     * attributes set is read back from the view's current typeface.
     */
    public static void setCustomTypeface(Context context, TextView textView, AttributeSet attrs) {
        Typeface current = textView.getTypeface();
        int style = current != null ? current.getStyle() : Typeface.NORMAL;
        textView.setTypeface(getTypeface(context, style, FONT_TEXT));
    }
}
