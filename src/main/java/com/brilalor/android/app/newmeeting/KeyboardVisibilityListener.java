/*
 * Callback that reports whether the soft keyboard is shown (true) or hidden (false).
 */
package com.brilalor.android.app.newmeeting;

public interface KeyboardVisibilityListener {
    void OnVisible(boolean visible);
}
