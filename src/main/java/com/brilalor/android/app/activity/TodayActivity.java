/*
 * Home screen that adds NewTodayFragment once and starts the background refresh and push
 * registration on each creation. It keeps a flag that decides both the add action's icon and
 * whether tapping it reaches the fragment. The fragment drives that flag through showAddButton,
 * which rebuilds the menu.
 */
package com.brilalor.android.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.RegistrationIntentService;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.today.NewTodayFragment;
import com.zenry.android.app.R;

/**
 * The home screen (drawer index 1): hosts NewTodayFragment and routes the menu's add action to it.
 */
public class TodayActivity extends WBSuperActivity {

    private NewTodayFragment mFragment;
    /**
     * Set only by showAddButton; read when the menu is built and when the item is tapped.
     */
    private boolean mShowAddButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_today);

        // A recreated activity finds the fragment the system restored under its class-name tag, so
        // that fragment is reused instead of a second one being added.
        mFragment = (NewTodayFragment) getSupportFragmentManager()
                .findFragmentByTag(NewTodayFragment.class.getSimpleName());
        if (mFragment == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            mFragment = new NewTodayFragment();
            ft.add(R.id.root_layout_frag, mFragment, NewTodayFragment.class.getSimpleName());
            ft.commit();
        }
        setUpToolbar();
        // Every signed-in start (splash, log-in, company log-in, sign-up) arrives here: start the
        // background refreshes (cancelled again by logout's clearData) and the push registration.
        ((BrilaLorApplication) getApplication()).initBackGroundTasks();
        RegistrationIntentService.enqueueWork(this, new Intent(this, RegistrationIntentService.class));
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(getString(R.string.today));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_today, menu);
        // The flag starts false, so until the fragment calls showAddButton(true) the item shows
        // the logo instead of the add icon.
        if (mShowAddButton) {
            menu.findItem(R.id.action_add_button).setIcon(R.drawable.add);
        } else {
            menu.findItem(R.id.action_add_button).setIcon(R.drawable.workboardlogobugmini);
        }
        return true;
    }

    public void showAddButton(boolean visible) {
        mShowAddButton = visible;
        // Makes the system call onCreateOptionsMenu again, so the icon follows the new flag.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_button:
                // A tap while the flag is false is still consumed (returns true) but does nothing.
                if (mShowAddButton) {
                    mFragment.onClickAddButton();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
