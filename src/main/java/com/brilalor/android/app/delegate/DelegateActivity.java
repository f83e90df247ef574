/*
 * Screen that hosts a DelegatedFragment under a styled toolbar with a single add menu item. The
 * fragment calls showAddMenuButton to switch the item's icon and, when enabled, taps on the item
 * are forwarded to the fragment's addActionItem.
 */
package com.brilalor.android.app.delegate;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.fragment.DelegatedFragment;
import com.zenry.android.app.R;

public class DelegateActivity extends WBSuperActivity {
	private boolean mShowAddMenuButton;
	private DelegatedFragment mFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addToContainer(R.layout.activity_delegate);
		setUpToolbar();
		// Looks up the fragment by tag first, because after the activity is recreated the fragment
		// manager already holds one. Adding another would stack a duplicate fragment in the
		// container.
		mFragment = (DelegatedFragment) getSupportFragmentManager().findFragmentByTag("DelegateFragment");
		if (mFragment == null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			mFragment= new DelegatedFragment();
			fragmentTransaction.add(R.id.root_layout_frag, mFragment, "DelegateFragment");
			fragmentTransaction.commit();
		}
	}


	/* the add button's icon depends on mShowAddMenuButton */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_delegate, menu);
		// Runs again after each invalidateOptionsMenu, so the icon always follows the current
		// flag.
		if (mShowAddMenuButton)
			menu.findItem(R.id.action_add_button).setIcon(R.drawable.add);
		else
			menu.findItem(R.id.action_add_button).setIcon(R.drawable.workboardlogobugmini);
		return true;
	}

	public void showAddMenuButton(boolean showAddMenuButton) {
		mShowAddMenuButton = showAddMenuButton;
		// Makes the system rebuild the menu so onCreateOptionsMenu applies the new icon.
		invalidateOptionsMenu();
	}


	/*overriding  onOptionsItemSelected to  get selected item */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The add item is consumed even when the flag is false, so taps then do nothing and never
		// reach super.
		if (id == R.id.action_add_button) {
			if (mShowAddMenuButton)
				mFragment.addActionItem();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sets up the toolbar title and colors.
	 */
	private void setUpToolbar() {
		enableToolBar();
		setToolbarTitleText(getString(R.string.title_delegated));
		setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
		setToolbarTitleTextColor(Color.parseColor("#ffffff"));
	}
}
