package com.torvozo.corelibrary.view;

import android.view.View;

class SuperActivity$12 implements View.OnClickListener {
    final com.torvozo.corelibrary.view.SuperActivity activity;

    SuperActivity$12(com.torvozo.corelibrary.view.SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The up arrow goes through onBackPressed, so an open floating list collapses first.
        activity.onBackPressed();
    }
}
