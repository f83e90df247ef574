/*
 * Shows the user resources help screen: it adds its layout to the base activity's container,
 * places a UserResourcesFragment there once, and styles the toolbar.
 */
package com.brilalor.android.app.help;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.fragment.UserResourcesFragment;
import com.zenry.android.app.R;

public class HelpActivity extends WBSuperActivity
{
    private UserResourcesFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addToContainer(R.layout.activity_help);

        // A null bundle means a fresh start; after recreation the fragment manager restores the
        // fragment itself, so adding again would stack a second copy.
        if (savedInstanceState == null)
        {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            mFragment = new UserResourcesFragment();
            ft.add(R.id.root_layout_frag, mFragment, "Help Fragment");
            ft.commit();
        }
        else
        {
            // Recovered by the same tag used when adding; the two strings must match or this
            // yields null.
            mFragment = (UserResourcesFragment) getSupportFragmentManager().findFragmentByTag("Help Fragment");
        }
        setUpToolbar();
    }

    /**
     * Enables the toolbar first, then sets its title, background color and white title text.
     */
    private void setUpToolbar()
    {
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_user_resources));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }
}
