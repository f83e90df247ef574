package com.brilalor.android.app.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.fragment.SettingsFragment;
import com.zenry.android.app.R;

/**
 * Activity to hold SettingsFragment.
 */
public class SettingsActivity extends WBSuperActivity {

    private SettingsFragment mFragment;

    /**
     * Override onCreate to set custom layout & configure toolbar with actions like background color and text
     * @param savedInstanceState saved data telling activity is in suspend state or not
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment goes into root_layout_frag, so the layout holding that view is added before
        // the transaction.
        addToContainer(R.layout.activity_settings);

        if (savedInstanceState == null) {
            FragmentTransaction transaction;
            transaction = getSupportFragmentManager().beginTransaction();
            mFragment = new SettingsFragment();
            transaction.add(R.id.root_layout_frag, mFragment, "Settings Fragment");
            // commit() runs the transaction later on the main thread, not immediately.
            transaction.commit();
        }
        setUpToolbar();
    }

    /**
     * Update initial toolbar settings
     */
    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_settings));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        // Title text is white over the header_background toolbar colour.
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }
}//end of class
