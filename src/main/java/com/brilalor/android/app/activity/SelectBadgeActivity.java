/*
 * Hosts GiveBadgeFragment in a toolbar screen. onCreate passes it the user, team and action item
 * ids from the intent, each defaulting to 0 when missing, and then commits the fragment. Menu
 * creation inflates the logo menu, and item selection is left to the superclass.
 */
package com.brilalor.android.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.fragment.GiveBadgeFragment;
import com.zenry.android.app.R;

public class SelectBadgeActivity extends WBSuperActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_select_badge);
        setUpToolbar();

        Intent intent = getIntent();
        int userId = intent.getIntExtra("user_id", 0);
        int teamId = intent.getIntExtra("team_id", 0);
        int actionItemId =intent.getIntExtra("action_item_id", 0);


        // The ids are set before the commit, so the fragment already has them when it is attached.
        GiveBadgeFragment fragment = new GiveBadgeFragment();
        fragment.setUserId(userId);
        fragment.setTeamId(teamId);
        fragment.setActionItemId(actionItemId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The tag lets the fragment be found later with findFragmentByTag.
        fragmentTransaction.replace(R.id.main_frame_select_badge, fragment, "FragmentTagBadge");
        fragmentTransaction.commit();
        // Runs the commit at once, so the fragment is attached before onCreate returns instead of
        // on a later pass of the main loop.
        fragmentManager.executePendingTransactions();
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_give_badge));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(),
                R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_brilalor_logo, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
