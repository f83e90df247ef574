/*
 * Hosts NotificationsFragment and adapts the menu to it. The fragment is created on first launch
 * and looked up by tag after recreation. showAddMenuButton stores an owner flag and rebuilds the
 * menu, which switches the add item's icon. The clear and add menu items forward to the fragment.
 */
package com.brilalor.android.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.fragment.NotificationsFragment;
import com.zenry.android.app.R;

public class NotificationActivity extends WBSuperActivity {

    private NotificationsFragment mFragment;
    private boolean mShowAddMenuButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_notification);

        // Only a fresh launch adds the fragment; after recreation the fragment manager restores
        // it, so it is found by the same tag string instead.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            mFragment = new NotificationsFragment();
            ft.add(R.id.root_layout_frag, mFragment, "Notification Fragment");
            ft.commit();
        } else {
            mFragment = (NotificationsFragment) getSupportFragmentManager()
                    .findFragmentByTag("Notification Fragment");
        }
        setUpToolbar();
    }

    private void setUpToolbar(){
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_notifications));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(),R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notification, menu);

        // The item is always present; the flag only changes its icon between the add graphic and
        // the logo.
        if (mShowAddMenuButton) {
            menu.findItem(R.id.action_add_button).setIcon(R.drawable.add);
        } else {
            menu.findItem(R.id.action_add_button).setIcon(R.drawable.workboardlogobugmini);
        }
        return true;
    }

    public void showAddMenuButton(boolean isOwner) {
        mShowAddMenuButton = isOwner;
        // Invalidating the menu makes onCreateOptionsMenu run again with the new flag.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_clear_button:
                if (mFragment != null) {
                    mFragment.clearAllNotifications();
                }
                return true;
            case R.id.action_add_button:
                // Without the flag the tap is still consumed but does nothing.
                if (mShowAddMenuButton) {
                    mFragment.addActionItem();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
