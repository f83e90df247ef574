/*
 * Base activity for screens reached from the navigation drawer. It sets up the drawer, records
 * which menu index this screen represents, and switches screens when a drawer item is chosen. Each
 * such screen registers a KillActivityReceiver under its index string. Switching sends a kill
 * broadcast for the current index and starts the target with KEY_FROM_INDEX set, so the new screen
 * knows its own index. A click passes through DelayedScreenSwitchThread and ScreenSwitchRunnable
 * before openSelectedScreen and startIntent run. Screens opened from a URI notification, or with
 * the drawer hidden, skip all of this.
 */
package com.brilalor.android.app.common;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.torvozo.corelibrary.view.SuperActivity;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.activity.NotificationActivity;
import com.brilalor.android.app.activity.SelectBadgeActivity;
import com.brilalor.android.app.boards.BoardListActivity;
import com.brilalor.android.app.delegate.DelegateActivity;
import com.brilalor.android.app.fragment.MenuFragment;
import com.brilalor.android.app.help.HelpActivity;
import com.brilalor.android.app.listener.MenuItemClickListener;
import com.brilalor.android.app.meeting.MeetingActivity;
import com.brilalor.android.app.mywork.MyBrilaLorActivity;
import com.brilalor.android.app.mywork.MyWorkListActivity;
import com.brilalor.android.app.objectives.ObjectivesActivity;
import com.brilalor.android.app.search.SearchActivity;
import com.brilalor.android.app.settings.SettingsActivity;
import com.brilalor.android.app.teamwork.TeamsActivity;
import com.zenry.android.app.R;

public class WBSuperActivity extends SuperActivity implements MenuItemClickListener {

    public static final String KEY_FROM_INDEX = "from_index";
    /**
     * This screen's own menu index, read from KEY_FROM_INDEX. A value of -1 means no index was
     * given, or drawer setup was skipped.
     */
    public int mIndex = -1;
    /**
     * The most recently chosen menu position. It starts at 1, the today position, and startIntent
     * reads it to decide whether to start anything.
     */
    private int currSelectedIndex = 1;

    /**
     * Fragment managing the behaviors, interactions and presentation of the
     * navigation drawer.
     */
    private MenuFragment mNavigationDrawerFragment;

    /**
     * Registered only when onCreate finds a menu index. When a matching kill broadcast arrives, it
     * finishes this activity.
     */
    private BroadcastReceiver mKillActivityReceiver = new KillActivityReceiver(this);

    private boolean mFromURI;
    private boolean mHideNavigationDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableToolBar();

        // Both flags default to false when the launching intent lacks the extras.
        mFromURI = getIntent().getBooleanExtra("is_for_uri_to_app_notification", false);
        mHideNavigationDrawer = getIntent().getBooleanExtra("hide_navigation_drawer", false);

        // These screens show a back button instead of the drawer. Returning here leaves
        // mNavigationDrawerFragment null, mIndex at -1 and no kill receiver registered.
        if (mFromURI || mHideNavigationDrawer) {
            setBackEnabled(true);
            disableNavigationDrawer();
            return;
        }

        // The drawer fragment is looked up only after this container layout is added, because it
        // is declared inside that layout.
        addToSideBarContainer(R.layout.side_menu_fragment_container);
        mNavigationDrawerFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        mNavigationDrawerFragment.addMenuItemClickListener(this);
        // Set up the drawer.
        mNavigationDrawerFragment.setUp(getSideBarLayoutId(), getDrawerLayout(), getToolbar());

        mIndex = getIntent().getIntExtra(KEY_FROM_INDEX, -1);
        if (mIndex != -1) {
            mNavigationDrawerFragment.setSelectedItemIndex(mIndex);

            // Registering under the index string lets sendKillEvent(String.valueOf(n)) finish
            // every open screen for menu index n. For example, "6" finishes the teams screens.
            registerKillReceiver(String.valueOf(mIndex));
        }
    }

    public void hideNavigationDrawer() {
        disableToolbar();
        disableNavigationDrawer();
    }

    /**
     * Listens for exactly one action, the given string, on the in-process LocalBroadcastManager.
     */
    private void registerKillReceiver(String s) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(s);
            LocalBroadcastManager.getInstance(this).registerReceiver(mKillActivityReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void unregisterKillReceiver() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mKillActivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered only inside this app through LocalBroadcastManager. Every KillActivityReceiver
     * registered for action s finishes its activity.
     */
    public void sendKillEvent(String s) {
        Intent intent = new Intent(s);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs whether or not the receiver was ever registered. Any exception from unregistering
        // is printed, not thrown.
        unregisterKillReceiver();
    }

    @Override
    public void onMenuItemClick(int index) {
        // The drawer starts closing first. The screen switch follows on the UI thread after
        // DelayedScreenSwitchThread's 200 ms pause.
        mNavigationDrawerFragment.closeDrawer();

        new DelayedScreenSwitchThread(this, index).start();
    }

    /**
     * Positions: 0 notifications, 1 today, 2 my work, 3 boards, 4 objectives, 5 meetings, 6 teams,
     * 7 badges, 8 settings, 9 help, 10 delegated, 100 search. Reselecting the current index does
     * nothing. Other values only update currSelectedIndex.
     */
    final void openSelectedScreen(int position)
    {
        // mIndex is this screen's own index, so picking the current screen is ignored. A screen
        // with mIndex -1 matches no position and always switches.
        if (position == mIndex) {
            return;
        }
        // Set before dispatch because startIntent reads it. For the today position, the value 1
        // makes startIntent skip starting an activity.
        currSelectedIndex = position;

        if (100 == position) {
            setSearchScreenLayout();

        } else if (position == 0) {
            setNotificationsScreenLayout();

        } else if (6 == position) {
            setTeamsScreenLayout();

        } else if (3 == position) {
            setBoardsScreenLayout();

        } else if (2 == position) {
            setMyWorkScreenLayout();

        } else if (8 == position) {
            setSettingsScreenLayout();

        } else if (9 == position) {
            setUserResourcesScreenLayout();

        } else if (1 == position) {
            setTodayScreenLayout();

        } else if (7 == position) {
            setGiveBadgeScreenLayout();

        } else if (10 == position) {
            setDelegatedScreenLayout();

        }
        else if (4 == position) {
            setObjectiveScreenLayout();

        } else if (5 == position) {
            setMeetingScreenLayout();

        }
    }

    private void setSearchScreenLayout() {
        Intent intent = new Intent(this, SearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(WBSuperActivity.KEY_FROM_INDEX, 100);
        intent.putExtras(bundle);
        startIntent(intent);
    }

    private void setTeamsScreenLayout() {
        Intent intent = new Intent(this, TeamsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(WBSuperActivity.KEY_FROM_INDEX, 6);
        intent.putExtras(bundle);
        startIntent(intent);
    }

    private void setBoardsScreenLayout() {
        Intent intent = new Intent(this, BoardListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(WBSuperActivity.KEY_FROM_INDEX, 3);
        intent.putExtras(bundle);
        startIntent(intent);
    }

    private void setNotificationsScreenLayout() {
        Intent intent = new Intent(this, NotificationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(WBSuperActivity.KEY_FROM_INDEX, 0);
        intent.putExtras(bundle);
        startIntent(intent);
    }

    private void setTodayScreenLayout() {
        // This empty intent is never started, because currSelectedIndex is 1 on this path and
        // startIntent then only sends the kill broadcast.
        Intent intent = new Intent();
        startIntent(intent);
    }

    public void setMyWorkScreenLayout() {
        Intent intent;
        // A preference value of 1 selects MyBrilaLorActivity, and any other value selects
        // MyWorkListActivity. Both are tagged with index 2.
        if (BrilaLorApplication.getApp().getWSViewPreferenceType() == 1) {
            intent = new Intent(this, MyBrilaLorActivity.class);
        }
        else {
            intent = new Intent(this, MyWorkListActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(WBSuperActivity.KEY_FROM_INDEX, 2);
        intent.putExtras(bundle);
        startIntent(intent);
    }

    private void setDelegatedScreenLayout() {
        Intent intent = new Intent(this, DelegateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(WBSuperActivity.KEY_FROM_INDEX, 10);
        intent.putExtras(bundle);
        startIntent(intent);
    }


    private void setObjectiveScreenLayout() {
        Intent intent = new Intent(this, ObjectivesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(WBSuperActivity.KEY_FROM_INDEX, 4);
        intent.putExtras(bundle);
        startIntent(intent);
    }

    private void setTeamWorkScreenLayout() {

    }


    private void setMeetingScreenLayout() {
        Intent intent = new Intent(this, MeetingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(WBSuperActivity.KEY_FROM_INDEX, 5);
        intent.putExtras(bundle);
        startIntent(intent);
    }

    private void setGiveBadgeScreenLayout() {
        Intent intent = new Intent(this, SelectBadgeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(WBSuperActivity.KEY_FROM_INDEX, 7);
        intent.putExtras(bundle);
        startIntent(intent);
    }

    private void setSettingsScreenLayout() {
        Intent intent = new Intent(this, SettingsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(WBSuperActivity.KEY_FROM_INDEX, 8);
        intent.putExtras(bundle);
        startIntent(intent);
    }

    private void setUserResourcesScreenLayout() {
        Intent intent = new Intent(this, HelpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(WBSuperActivity.KEY_FROM_INDEX, 9);
        intent.putExtras(bundle);
        startIntent(intent);
    }

    private void startIntent(Intent intent) {

        // Choosing today (1) only finishes the screens for the current index and starts nothing.
        // From teams (6), this broadcasts "6".
        if (currSelectedIndex == 1) {
            sendKillEvent(String.valueOf(mIndex));
        } else {
            // When the current screen is today (1), the target starts without a kill broadcast, so
            // the today screen stays open.
            if (mIndex == 1) {
                startActivity(intent);
            } else {
                // Any other current screen is finished by index before the target starts. For
                // example, teams (6) choosing boards (3) broadcasts "6" and starts
                // BoardListActivity with from_index 3.
                sendKillEvent(String.valueOf(mIndex));
                startActivity(intent);
            }
        }
    }

    public boolean isMenuShowing() {
        // Only valid once onCreate has set up the drawer, because in the early-return case the
        // fragment is null. onBackPressed checks for that before calling this.
        return mNavigationDrawerFragment.isSideMenuVisible();
    }

    @Override
    public void onBackPressed() {
        // Screens without a drawer use the default back behaviour.
        if (mNavigationDrawerFragment == null) {
            super.onBackPressed();
            return;
        }

        // When the drawer is open, back only closes it and stays on this screen.
        if (isMenuShowing()) {
            mNavigationDrawerFragment.closeDrawer();
            return;
        }
        super.onBackPressed();
    }

    public int getIndex() {
        return mIndex;
    }

    public void logoutUser() {
        // Safe to call from any thread, because the dialog is built and shown on the UI thread.
        runOnUiThread(new LogoutRunnable(this));
    }

}
