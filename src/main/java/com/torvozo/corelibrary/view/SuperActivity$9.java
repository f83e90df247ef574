package com.torvozo.corelibrary.view;

import android.view.View;
import android.widget.AdapterView;

class SuperActivity$9 implements AdapterView.OnItemClickListener {
    final com.torvozo.corelibrary.view.SuperActivity activity;

    SuperActivity$9(com.torvozo.corelibrary.view.SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // An item click here only collapses the list. onActionSelected is called only from the
        // shared click listener.
        activity.collapseFloatingButtons();
    }
}
