/*
 * Hosts the teams screen. It adds its layout, places one NewTeamsFragment in it, styles the
 * toolbar and forwards the teams menu action to that fragment's pop menu.
 */
package com.brilalor.android.app.teamwork;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.zenry.android.app.R;

/**
 * Team work listing activity
 */
public class TeamsActivity extends WBSuperActivity {

    private NewTeamsFragment mFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_teams);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Looking up the tag first means a recreated activity reuses the fragment the
        // FragmentManager restored, instead of adding a second one.
        mFragment = (NewTeamsFragment) supportFragmentManager.findFragmentByTag("Teams Fragment");
        if (mFragment == null) {
            mFragment = new NewTeamsFragment();
            FragmentTransaction fragmentTransaction = supportFragmentManager
                    .beginTransaction();
            // R.id.root_layout_frag has to be in the view hierarchy when this transaction runs,
            // and addToContainer runs before it.
            fragmentTransaction.add(R.id.root_layout_frag, mFragment, "Teams Fragment");
            fragmentTransaction.commit();
        }

        // Setting up the toolbar
        setUpToolbar();
    }

    /**
     * Sets up the toolbar
     */
    private void setUpToolbar() {
        // Shows the toolbar with the teams title in white (#ffffff) on the header_background
        // color.
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_teams));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the actions bar if it is present.
        getMenuInflater().inflate(R.menu.menu_teams, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // mFragment is set in onCreate, whether it was found or newly added, so it is not null
        // when the menu action arrives.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_teams) {
            // Display the pop menu of the fragment
            mFragment.displayPopMenu();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
