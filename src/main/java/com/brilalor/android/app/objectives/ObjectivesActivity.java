/*
 * Shows an objectives screen by hosting a single ObjectiveFragment and dressing the toolbar around
 * it. The user id is read from the launching intent first, because the fragment, the toolbar title
 * and the options menu all branch on it. An empty or absent id means the current user's own
 * objectives: the title reads "My Objectives" and a menu is inflated whose item asks the fragment
 * to show its pop-up menu. Any other id gets the plain "Objectives" title and no menu.
 */
package com.brilalor.android.app.objectives;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.zenry.android.app.R;

public class ObjectivesActivity extends WBSuperActivity {

    /**
     * Intent extra key under which callers pass the id of the user whose objectives are shown.
     */
    public static final String KEY_USER_ID = "user_id";

    private ObjectiveFragment mFragment;
    /**
     * getStringExtra returns null when the extra is missing; TextUtils.isEmpty treats null like
     * "", so both mean the current user's own objectives.
     */
    private String mUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must run before the fragment is created, because newInstance receives mUserId.
        fetchIntentContent();
        addToContainer(R.layout.activity_objectives);

        FragmentTransaction mFragmentTransaction;
        FragmentManager mFragmentManager = getSupportFragmentManager();
        // After a configuration change the FragmentManager restores the fragment under this tag,
        // so looking it up first keeps a second copy from being added.
        mFragment = (ObjectiveFragment) mFragmentManager.findFragmentByTag("ObjectiveFragment");
        if (mFragment == null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragment = ObjectiveFragment.newInstance(mUserId);
            mFragmentTransaction.add(R.id.root_layout_frag, mFragment, "ObjectiveFragment");
            mFragmentTransaction.commit();
        }

        setUpToolbar();
    }

    private void fetchIntentContent() {
        if (getIntent() != null) {
            mUserId = getIntent().getStringExtra(KEY_USER_ID);
        }
    }

    private void setUpToolbar() {
        enableToolBar();

        if (TextUtils.isEmpty(mUserId)) {
            setToolbarTitleText("My Objectives");
        } else {
            setToolbarTitleText("Objectives");
        }

        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false leaves the menu unshown, so another user's objectives get no options
        // menu.
        if (TextUtils.isEmpty(mUserId)) {
            getMenuInflater().inflate(R.menu.menu_my_objective, menu);
            return true;
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // mFragment is always assigned in onCreate, either found by tag or newly created,
            // before this menu can be shown.
            case R.id.action_my_objective:
                mFragment.displayPopMenu();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

}
