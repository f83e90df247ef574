/*
 * Routes the back button on the comments screen to CommentsActivity.onBackPressed, so its keyboard
 * hiding and result handling also apply to this button.
 */
package com.brilalor.android.app.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final CommentsActivity activity;

    BackClickListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.onBackPressed();
    }
}
