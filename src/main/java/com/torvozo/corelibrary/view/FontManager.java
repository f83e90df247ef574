/*
 * Loads typefaces from the application's assets by path and keeps each one in a static map.
 * Repeated requests for the same path return the same Typeface object without reading the asset
 * again.
 */
package com.torvozo.corelibrary.view;

import android.graphics.Typeface;

import com.torvozo.corelibrary.core.commons.CoreApplication;

import java.util.HashMap;

public class FontManager {

    public static final String FONT_MATERIAL = "fonts/materialicons-regular.ttf";
    public static final String FONTAWESOME = "fonts/fontawesome-webfont.ttf";
    public static final String FONT_TEXT = "fonts/proximanova-regular-webfont.ttf";

    public static final String ROOT = "";

    // contains map to type faces
    private static HashMap<String, Typeface> mTypeFaces = new HashMap<>();

    public static Typeface getTypeface (String fontPath){
        Typeface tf = mTypeFaces.get(fontPath);
        // Only the first request for a path reads the asset; later calls return the cached object.
        if ( tf == null) {
            tf = Typeface.createFromAsset(CoreApplication.getInstance()
                    .getAppContext().getAssets(), fontPath);
            // add to the map
            mTypeFaces.put(fontPath, tf);
        }
        // return the typeface
        return tf;
    }
}
