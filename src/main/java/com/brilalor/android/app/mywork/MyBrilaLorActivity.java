/*
 * Shows the My Work board screen. It inflates the board layout into the base activity's container
 * and attaches one board fragment, tagged with its class name. It then styles the toolbar. The
 * objective menu item is forwarded to that fragment's pop-up menu, which is why onCreate must set
 * mFragment before any menu click can arrive.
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
import com.zenry.android.app.R;

public class MyBrilaLorActivity extends WBSuperActivity {

    private MyBrilaLorViewFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_mywork_board);
        // Looking up by tag first means that after the activity is recreated, the fragment the
        // FragmentManager restored is reused rather than a second copy being added.
        mFragment = (MyBrilaLorViewFragment) getSupportFragmentManager().findFragmentByTag(MyBrilaLorViewFragment.class.getSimpleName());
        if (mFragment == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            boolean isFlowSet = false;
            // The flow flag passed to the fragment is always false on this screen.
            mFragment = MyBrilaLorViewFragment.newInstance(isFlowSet);
            transaction.add(R.id.root_layout_frag, mFragment, MyBrilaLorViewFragment.class.getSimpleName());

            transaction.commit();
        }
        setUpToolbar();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_objective, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.action_my_objective:
                // mFragment is assigned on both paths in onCreate, so it is set by the time a menu
                // item can be clicked.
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
