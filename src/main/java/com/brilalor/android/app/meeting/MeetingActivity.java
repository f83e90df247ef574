/*
 * Hosts MeetingFragment under a toolbar and forwards the meetings menu action to it. The fragment
 * is held in mFragment, which onOptionsItemSelected uses.
 */
package com.brilalor.android.app.meeting;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.zenry.android.app.R;

public class MeetingActivity extends WBSuperActivity {

    private MeetingFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_meeting);
        // On first creation the fragment is added under the tag "MeetingFragment". After
        // recreation the fragment manager restores it, so it is looked up by that same tag instead
        // of being added a second time.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            mFragment = new MeetingFragment();
            transaction.add(R.id.root_layout_frag, mFragment, "MeetingFragment");
            transaction.commit();
        } else {
            mFragment = (MeetingFragment) getSupportFragmentManager().findFragmentByTag("MeetingFragment");
        }
        setUpToolbar();
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_meeting));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_meetings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The meetings action opens the fragment's pop-up menu; every other item falls through to
        // the superclass.
        if (id == R.id.action_meetings) {
            mFragment.displayPopMenu();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
