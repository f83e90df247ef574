package com.torvozo.corelibrary.view;

import android.view.View;

import com.torvozo.corelibrary.R;

/**
 * Shared by the fab and the floating items. The fab toggles on its Boolean tag, and any other view
 * counts as an item.
 */
class SuperActivity$10 implements View.OnClickListener {
    final com.torvozo.corelibrary.view.SuperActivity activity;

    SuperActivity$10(com.torvozo.corelibrary.view.SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab) {
            if (!(Boolean) v.getTag()) {
                activity.expandFloatingActions();
            } else {
                activity.collapseFloatingButtons();
            }
        } else {
            if (activity.mFloatActionListener != null) {
                // The item's tag must be an Integer position, or this cast throws.
                int pos = (Integer) v.getTag();
                activity.mFloatActionListener.onActionSelected(pos);
                activity.collapseFloatingButtons();
            }
        }
    }
}
