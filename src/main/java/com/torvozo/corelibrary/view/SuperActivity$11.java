package com.torvozo.corelibrary.view;

import android.view.View;

class SuperActivity$11 implements View.OnClickListener {
    final com.torvozo.corelibrary.view.SuperActivity activity;

    SuperActivity$11(com.torvozo.corelibrary.view.SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The navigation icon behaves exactly like the back key.
        activity.onBackPressed();
    }
}
