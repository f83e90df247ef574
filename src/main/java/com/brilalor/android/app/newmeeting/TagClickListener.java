/*
 * Callback that receives the tapped tag's string value.
 */
package com.brilalor.android.app.newmeeting;

public interface TagClickListener {
    void onTagClick(String tag);
}
