package com.brilalor.android.app.widgets;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText in the app's text font. Like WBButton, each constructor calls TypefaceCache after
 * super, passing null attributes when built in code. It also reports keys that reach it before
 * the soft keyboard handles them (such as Back closing the keyboard) to a KeyImeChange listener.
 */
public class WBEditText extends EditText {

    /**
     * Told of every key event that reaches the field before the input method, down and up alike.
     */
    public interface KeyImeChange {
        void onKeyIme(int keyCode, KeyEvent event);
    }

    private KeyImeChange mKeyImeChangeListener;

    public WBEditText(Context context) {
        super(context);
        TypefaceCache.setCustomTypeface(context, this, null);
    }

    public WBEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceCache.setCustomTypeface(context, this, attrs);
    }

    public WBEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypefaceCache.setCustomTypeface(context, this, attrs);
    }

    public void setKeyImeChangeListener(KeyImeChange listener) {
        mKeyImeChangeListener = listener;
    }

    /**
     * The listener is told first; the event then goes on as usual, so Back still closes the
     * keyboard.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (mKeyImeChangeListener != null) {
            mKeyImeChangeListener.onKeyIme(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Puts the server's HTML (e.g. a comment with "<br />" line breaks) into the field as styled
     * text.
     */
    public void setTextFromHtml(String html) {
        setText(Html.fromHtml(html));
    }

}
