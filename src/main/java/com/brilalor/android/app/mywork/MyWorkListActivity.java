/*
 * Shows the My Work list screen. The list fragment receives a refresh flag read from the launching
 * intent. The toolbar carries a single overflow item whose icon and behaviour depend on
 * mShowOverFlowMenuButton. Callers change that flag through showOverflowMenuButton. The call
 * invalidates the menu, so onCreateOptionsMenu runs again and picks the matching icon.
 */
package com.brilalor.android.app.mywork;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.fragment.MyWorkListFragment;
import com.zenry.android.app.R;

public class MyWorkListActivity extends WBSuperActivity {

    /**
     * A caller puts true under this key to make the fragment refresh its data. If the extra is
     * absent, or there is no intent, the value stays false.
     */
    public static final String KEY_REFRESH_MY_WORK_LIST_DATA = "key_refresh_data";
    private MyWorkListFragment mFragment;
    private boolean mShowOverFlowMenuButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_mywork_list);
        setUpToolbar();
        boolean refreshApiCall = false;
        if (getIntent() != null) {
            refreshApiCall = getIntent().getBooleanExtra(KEY_REFRESH_MY_WORK_LIST_DATA, false);
        }
        // On a first launch there is no saved state, so the lookup is skipped and mFragment is
        // still null, which leads to a new fragment being added. On recreation the restored
        // fragment is found by tag and reused.
        if (savedInstanceState != null) {
            mFragment = (MyWorkListFragment) getSupportFragmentManager().findFragmentByTag(MyWorkListFragment.class.getSimpleName());
        }
        if (mFragment == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            mFragment = MyWorkListFragment.newInstance(refreshApiCall);
            transaction.add(R.id.root_layout_frag, mFragment, MyWorkListFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_work_list, menu);
        // While the flag is false, the item shows the logo drawable instead of the overflow icon.
        if (mShowOverFlowMenuButton)
            menu.findItem(R.id.action_overflow_button).setIcon(R.drawable.action_overflow);
        else
            menu.findItem(R.id.action_overflow_button).setIcon(R.drawable.workboardlogobugmini);
        return true;
    }

    /**
     * invalidateOptionsMenu rebuilds the menu through onCreateOptionsMenu, so the icon follows the
     * new value. onOptionsItemSelected also reads the flag when deciding whether to open the
     * pop-up.
     */
    public void showOverflowMenuButton(boolean visible) {
        this.mShowOverFlowMenuButton = visible;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.action_overflow_button:
                // When the flag is false, the click is still consumed (true is returned) but
                // nothing opens.
                if (mShowOverFlowMenuButton)
                    mFragment.displayPopMenu();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText("My Work");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }
}
